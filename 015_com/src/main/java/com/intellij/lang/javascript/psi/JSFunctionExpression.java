package com.intellij.lang.javascript.psi;

/**
 * A function written as an expression.
 */
public interface JSFunctionExpression extends JSFunction, JSExpression {
  /** The name written after {@code function} ({@code f} of {@code function f() {}}), seen only inside it; null for none. */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getOwnNameIdentifier() {
    boolean afterKeyword = false;
    for (com.intellij.lang.ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == com.intellij.lang.javascript.JSTokenTypes.FUNCTION_KEYWORD) afterKeyword = true;
      else if (child.getElementType() == com.intellij.lang.javascript.JSTokenTypes.LPAR) return null;
      else if (afterKeyword && com.intellij.lang.javascript.JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) return child.getPsi();
    }
    return null;
  }

  /**
   * The declaration the function is the value of: the variable {@code var f = function() {}}, the property
   * {@code {f: function() {}}} or the assigned {@code a.f = function() {}}; null for none.
   */
  default @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement getElementAssignedTo() {
    com.intellij.psi.PsiElement parent = getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    if (parent instanceof JSVariable || parent instanceof JSProperty) return (com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement)parent;
    return parent instanceof JSAssignmentExpression ? ((JSAssignmentExpression)parent).getDefinitionExpression() : null;
  }
}
