// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

public class ImplicitVariableImpl implements PsiVariable {
  protected PsiManager myManager;
  protected PsiIdentifier myNameIdentifier;
  private final PsiType myType;
  private final boolean myWritable;
  private final PsiElement myScope;

  public ImplicitVariableImpl(PsiManager manager, PsiIdentifier nameIdentifier, PsiType type, boolean writable, PsiElement scope) {
    myManager = manager;
    myNameIdentifier = nameIdentifier;
    myType = type;
    myWritable = writable;
    myScope = scope;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public PsiIdentifier getNameIdentifier() {
    return myNameIdentifier;
  }

  @Override
  public String getName() {
    return myNameIdentifier != null ? myNameIdentifier.getText() : null;
  }

  @Override
  public PsiType getType() {
    return myType;
  }

  public PsiElement getDeclarationScope() {
    return myScope;
  }

  /**
   * Here the project comes from the scope, so a variable with no scope gives null; the platform's
   * light elements take the project from their manager.
   */
  @Override
  public com.intellij.openapi.project.Project getProject() {
    return myScope != null ? myScope.getProject() : null;
  }

  public boolean isWritable() {
    return myWritable;
  }
}
