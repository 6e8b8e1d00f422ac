package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the JavaScript refactorings and fixes. */
public final class JSRefactoringUtil {
  private JSRefactoringUtil() {
  }

  /** Deletes the element with the white space after it where that holds a line break. */
  public static void removeElementWithLinebreak(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    if (next instanceof com.intellij.psi.PsiWhiteSpace && next.getText().contains("\n")) next.delete();
    element.delete();
  }

  /** Puts copies of the decorators of one attribute list (none for null) at the start of another, in their order. */
  public static void copyDecorators(@Nullable JSAttributeList from, @NotNull JSAttributeList to) {
    if (from == null) return;
    ES6Decorator[] decorators = from.getDecorators();
    PsiElement anchor = to.getFirstChild();
    for (ES6Decorator decorator : decorators) {
      if (anchor != null) to.addBefore(decorator.copy(), anchor);
      else to.add(decorator.copy());
    }
  }

  /** Writes the type annotation `: type` after the variable's name. */
  public static void setType(@NotNull JSVariable variable, @NotNull String type) {
    JSVariable made = JSPsiElementFactory.createJSStatement("let " + variable.getName() + ": " + type + ";", variable,
                                                             JSVarStatement.class).getVariables()[0];
    PsiElement anchor = variable.getNameIdentifier().getNextSibling();
    for (PsiElement child = made.getNameIdentifier().getNextSibling(); child != null; child = child.getNextSibling()) {
      JSChangeUtil.doAddBefore(variable, child, anchor);
    }
  }

  /** Deletes the variable's initializer with its `=` and the white space before that. */
  public static void removeInitializer(@NotNull JSVariable variable) {
    JSExpression initializer = variable.getInitializer();
    if (initializer == null) return;
    ASTNode first = initializer.getNode();
    while (first.getTreePrev() != null && first.getElementType() != JSTokenTypes.EQ) first = first.getTreePrev();
    while (first.getTreePrev() != null && first.getTreePrev().getPsi() instanceof com.intellij.psi.PsiWhiteSpace) first = first.getTreePrev();
    variable.getNode().removeRange(first, initializer.getNode().getTreeNext());
  }

  /** Copies the decorators of one owner's attribute list to the other's. */
  public static void copyDecorators(@NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner from,
                                    @NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner to) {
    JSAttributeList list = to.getAttributeList();
    if (list != null) copyDecorators(from.getAttributeList(), list);
  }

  /** Whether the element's file may be changed (the host asks to make it writable). */
  public static boolean checkReadOnlyStatus(@NotNull PsiElement element, com.intellij.openapi.editor.Editor editor, String title) {
    return com.intellij.refactoring.util.CommonRefactoringUtil.checkReadOnlyStatus(element.getProject(), element);
  }
}
