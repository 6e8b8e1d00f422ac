/*
 * Acts as a renameable target for a named parameter in a REST path literal. It places itself at
 * the parameter's offset inside that literal and reports the literal as its parent.
 */
package com.intellij.ws.rest.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PathParamPsiElement extends RenameableFakePsiElement {
  private final PsiElement myPathLiteral;
  private final String myName;
  private final TextRange myRange;

  protected PathParamPsiElement(PsiElement pathLiteral, String name, TextRange range) {
    super(pathLiteral);
    myPathLiteral = pathLiteral;
    myName = name;
    myRange = range;
  }

  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return myPathLiteral;
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    // Navigation stays on this element, whose offset points into the literal.
    return this;
  }

  @Override
  public int getTextOffset() {
    // The range is relative to the literal, so a literal at 100 with range start 5 gives offset
    // 105.
    return myPathLiteral.getTextRange().getStartOffset() + myRange.getStartOffset();
  }

  @Override
  public int getTextLength() {
    // The length is taken from the name, not from the stored range.
    return myName.length();
  }

  public String getTypeName() {
    return "REST Path parameter";
  }

  public Icon getIcon() {
    return PlatformIcons.VARIABLE_ICON;
  }
}
