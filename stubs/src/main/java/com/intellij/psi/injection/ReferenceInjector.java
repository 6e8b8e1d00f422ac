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

  public abstract String getDisplayName();

  public Icon getIcon() {
    return null;
  }

  public abstract PsiReference[] getReferences(PsiElement element, ProcessingContext context, TextRange range);
}
