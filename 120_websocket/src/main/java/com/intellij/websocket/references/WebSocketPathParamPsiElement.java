/*
 * Represents one variable of a WebSocket path template as a renameable fake PSI element, anchored
 * inside the path string literal. Its offset is the literal's start plus the variable's range
 * inside the literal, its length is the name's length, and it navigates to itself. Two instances
 * are equal when they share the literal and the range, whatever their names.
 */
package com.intellij.websocket.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class WebSocketPathParamPsiElement extends RenameableFakePsiElement {

  private final PsiElement myPathLiteral;
  private final String myName;
  private final TextRange myRange;

  protected WebSocketPathParamPsiElement(PsiElement pathLiteral, String name, TextRange range) {
    super(pathLiteral);
    myPathLiteral = pathLiteral;
    myName = name;
    myRange = range;
  }

  @Override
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
    return this;
  }

  @Override
  public int getTextOffset() {
    // Example: for a literal starting at file offset 100 with the variable at range 3..7, the
    // element reports offset 103.
    return myPathLiteral.getTextRange().getStartOffset() + myRange.getStartOffset();
  }

  @Override
  public int getTextLength() {
    return myName.length();
  }

  @Override
  public String getTypeName() {
    return "Websocket Path Parameter";
  }

  @Override
  public Icon getIcon() {
    return PlatformIcons.VARIABLE_ICON;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    WebSocketPathParamPsiElement that = (WebSocketPathParamPsiElement)o;

    if (!myPathLiteral.equals(that.myPathLiteral)) return false;
    if (!myRange.equals(that.myRange)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myPathLiteral.hashCode();
    result = 31 * result + myRange.hashCode();
    return result;
  }
}
