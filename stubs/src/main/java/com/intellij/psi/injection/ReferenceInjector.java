// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.injection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;

import javax.swing.Icon;

/** Puts references of one kind into a string that the user marks for it. */
public abstract class ReferenceInjector {
  public abstract String getId();

  /** The registered reference injector of that id, or null. */
  public static ReferenceInjector findById(String id) {
    for (Object injector : host.Registry.extensions("com.intellij.referenceInjector")) {
      if (injector instanceof ReferenceInjector r && r.getId().equals(id)) return r;
    }
    return null;
  }

  public abstract String getDisplayName();

  public Icon getIcon() {
    return null;
  }

  public abstract PsiReference[] getReferences(PsiElement element, ProcessingContext context, TextRange range);
}
