package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Destructuring: array and object literals written as the target of an assignment, as in [a, , b] = list.
 */
public final class JSDestructuringUtil {
  /** The nodes that a destructuring target is built of, around the element. */
  private static final TokenSet TARGET_PARTS = TokenSet.create(JSElementTypes.ARRAY_LITERAL_EXPRESSION,
                                                               JSStubElementTypes.OBJECT_LITERAL_EXPRESSION,
                                                               JSStubElementTypes.PROPERTY,
                                                               JSStubElementTypes.SPREAD_EXPRESSION);

  private JSDestructuringUtil() {
  }

  /** Whether the element is a pattern that takes a value apart: an object or array pattern, or a property of one. */
  public static boolean isDestructuring(@Nullable PsiElement element) {
    return element instanceof JSDestructuringContainer || element instanceof JSDestructuringProperty;
  }

  /** Whether the element is, or lies within the literals of, the left side of an assignment. */
  public static boolean parentIsDestructuringAssignmentLHS(JSElement element) {
    ASTNode node = element.getNode();
    ASTNode parent = node.getTreeParent();
    while (parent != null && TARGET_PARTS.contains(parent.getElementType())) {
      parent = parent.getTreeParent();
    }
    return parent != null && parent.getElementType() == JSStubElementTypes.DEFINITION_EXPRESSION;
  }

  /**
   * The value taken apart where the element lies within the literals of the left side of an assignment: {@code x} for
   * {@code a} in {@code [a, b] = x}; null elsewhere (a plain {@code a = x} among them).
   */
  public static @Nullable JSExpression getDestructuringAssignmentSource(@NotNull JSElement element) {
    ASTNode parent = element.getNode().getTreeParent();
    boolean inLiteral = false;
    while (parent != null && TARGET_PARTS.contains(parent.getElementType())) {
      inLiteral = true;
      parent = parent.getTreeParent();
    }
    if (!inLiteral || parent == null || parent.getElementType() != JSStubElementTypes.DEFINITION_EXPRESSION) return null;
    ASTNode assignment = parent.getTreeParent();
    if (assignment == null || assignment.getElementType() != JSStubElementTypes.ASSIGNMENT_EXPRESSION) return null;
    for (ASTNode child = assignment.getLastChildNode(); child != null && child != parent; child = child.getTreePrev()) {
      if (child.getPsi() instanceof JSExpression) return (JSExpression)child.getPsi();
    }
    return null;
  }

  /**
   * The value a variable takes: its own initializer, or for a variable within a destructuring pattern the initializer
   * of the declaration the pattern belongs to ({@code require("m")} for {@code a} in {@code const {a} = require("m")}).
   */
  public static @Nullable JSExpression getNearestInitializerStubSafely(@NotNull JSVariable variable) {
    JSExpression initializer = variable.getInitializerOrStub();
    if (initializer != null) return initializer;
    PsiElement parent = variable.getParent();
    while (isDestructuring(parent)) parent = parent.getParent();
    return parent != variable.getParent() && parent instanceof JSInitializerOwner ? ((JSInitializerOwner)parent).getInitializerOrStub() : null;
  }

  /** For a variable within a destructuring pattern, the initializer of the declaration the pattern belongs to; null for others. */
  public static @Nullable JSExpression getNearestDestructuringInitializer(@NotNull JSVariable variable) {
    PsiElement parent = variable.getParent();
    while (isDestructuring(parent)) parent = parent.getParent();
    return parent != variable.getParent() && parent instanceof JSInitializerOwner ? ((JSInitializerOwner)parent).getInitializer() : null;
  }

  /** Whether the array literal is written as a pattern: within the left side of an assignment ({@code [a, b] = x}). */
  public static boolean arrayLiteralCorrespondsToDestructuringArray(@NotNull JSArrayLiteralExpression literal) {
    ASTNode parent = literal.getNode().getTreeParent();
    return parent != null && parent.getElementType() == JSStubElementTypes.DEFINITION_EXPRESSION || parentIsDestructuringAssignmentLHS(literal);
  }

  /** The element's parent above the destructuring patterns that hold it (a var statement, a parameter list). */
  public static @Nullable PsiElement getParentSkippingDestructuring(@NotNull JSElement element) {
    PsiElement parent = element.getParent();
    while (parent instanceof JSDestructuringContainer || parent instanceof JSDestructuringProperty ||
           parent instanceof com.intellij.lang.javascript.psi.JSDestructuringElement) {
      parent = parent.getParent();
    }
    return parent;
  }
}
