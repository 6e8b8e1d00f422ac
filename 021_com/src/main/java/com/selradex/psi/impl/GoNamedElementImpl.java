package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.selradex.GoTypes;
import com.selradex.psi.GoNamedElement;

/** A Go element that declares a name: its name is its identifier's text. */
public class GoNamedElementImpl extends GoPsiElementImpl implements GoNamedElement {
  public GoNamedElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getIdentifier() {
    return token(GoTypes.IDENTIFIER);
  }

  @Override
  public PsiElement getNameIdentifier() {
    return getIdentifier();
  }

  @Override
  public String getName() {
    PsiElement identifier = getIdentifier();
    return identifier == null ? null : identifier.getText();
  }

  /** Writes the new name in place of its identifier, as a reference to it writes it. */
  @Override
  public PsiElement setName(String name) {
    PsiElement identifier = getIdentifier();
    if (identifier != null) identifier.replace(GoElementFactory.createIdentifierFromText(getProject(), name));
    return this;
  }

  @Override
  public int getTextOffset() {
    PsiElement identifier = getIdentifier();
    return identifier == null ? super.getTextOffset() : identifier.getTextOffset();
  }

  @Override
  public boolean isPublic() {
    String name = getName();
    return name != null && !name.isEmpty() && Character.isUpperCase(name.charAt(0));
  }

  @Override
  public boolean isBlank() {
    return "_".equals(getName());
  }
}
