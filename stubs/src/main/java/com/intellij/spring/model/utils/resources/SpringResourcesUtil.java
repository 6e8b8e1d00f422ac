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
}
