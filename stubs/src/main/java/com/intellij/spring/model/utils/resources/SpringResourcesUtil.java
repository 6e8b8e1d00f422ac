// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils.resources;

import com.intellij.psi.PsiReference;
import host.Registry;

public class SpringResourcesUtil {
  public static SpringResourcesUtil getInstance() {
    return Registry.service(SpringResourcesUtil.class);
  }

  public PsiReference[] getClassPathReferences(SpringResourcesBuilder builder) {
    return PsiReference.EMPTY_ARRAY;
  }

  public PsiReference[] getReferences(SpringResourcesBuilder builder) {
    return PsiReference.EMPTY_ARRAY;
  }

  /** The files and folders that the references resolve to and that pass the filter. */
  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getResourceItems(PsiReference[] references,
                                                                                   com.intellij.openapi.util.Condition<? super com.intellij.psi.PsiFileSystemItem> filter) {
    java.util.List<com.intellij.psi.PsiFileSystemItem> items = new java.util.ArrayList<>();
    for (PsiReference reference : references) {
      if (reference.resolve() instanceof com.intellij.psi.PsiFileSystemItem item && filter.value(item)) items.add(item);
    }
    return items;
  }
}
