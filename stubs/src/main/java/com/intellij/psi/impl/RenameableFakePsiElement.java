// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

/** A fake element that lives in a file and can be renamed. */
public abstract class RenameableFakePsiElement extends FakePsiElement {
  private final PsiFile myContainingFile;

  protected RenameableFakePsiElement(PsiFile containingFile) {
    myContainingFile = containingFile;
  }

  /** An element under the parent (in the parent's file). */
  protected RenameableFakePsiElement(com.intellij.psi.PsiElement parent) {
    this(parent == null ? null : parent instanceof PsiFile ? (PsiFile)parent : parent.getContainingFile());
  }

  @Override
  public PsiFile getContainingFile() {
    return myContainingFile;
  }

  public abstract String getTypeName();

  public abstract Icon getIcon();

  @Override
  public PsiElement setName(String name) throws IncorrectOperationException {
    return this;
  }
}
