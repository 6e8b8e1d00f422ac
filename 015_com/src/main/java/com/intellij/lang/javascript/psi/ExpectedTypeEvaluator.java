package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Visits the parent of an element and finds the type that the parent expects of it
 * (see {@link com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory#findExpectedType}).
 */
public class ExpectedTypeEvaluator extends JSElementVisitor {
  protected final PsiElement myParent;
  protected final JSExpectedTypeKind myExpectedTypeKind;
  private JSType myResult;

  public ExpectedTypeEvaluator(PsiElement parent, JSExpectedTypeKind type) {
    myParent = parent;
    myExpectedTypeKind = type;
  }

  @Nullable
  public JSType getResult() {
    return myResult;
  }

  protected void setResult(@Nullable JSType result) {
    myResult = result;
  }

  @Override
  public void visitJSBinaryExpression(JSBinaryExpression node) {
    // The right operand of || is expected to have the type the whole expression is expected to have.
    if (node.getOperationSign() == JSTokenTypes.OROR && node.getROperand() == myParent) {
      PsiElement grandParent = node.getParent();
      JSType result = null;
      if (grandParent != null) {
        ExpectedTypeEvaluator outer = newNested(node);
        grandParent.accept(outer);
        result = outer.getResult();
      }
      setResult(fixResultForOrOrRightOp(result, node.getLOperand()));
    }
  }

  /** A variable's initializer is expected to have the variable's written type. */
  @Override
  public void visitJSVariable(JSVariable node) {
    if (node.getInitializer() == myParent && node.getTypeElement() != null) setResult(node.getJSType());
  }

  /** The condition of an if statement is expected to be a boolean. */
  @Override
  public void visitJSIfStatement(JSIfStatement node) {
    if (node.getCondition() == myParent) setResult(createBooleanType(node));
  }

  /** So is the condition of a loop. */
  @Override
  public void visitJSWhileStatement(JSWhileStatement node) {
    if (node.getCondition() == myParent) setResult(createBooleanType(node));
  }

  @Override
  public void visitJSDoWhileStatement(JSDoWhileStatement node) {
    if (node.getCondition() == myParent) setResult(createBooleanType(node));
  }

  @Override
  public void visitJSForStatement(JSForStatement node) {
    if (node.getCondition() == myParent) setResult(createBooleanType(node));
  }

  /** An expression in parentheses is expected to have the type the parentheses are expected to have. */
  @Override
  public void visitJSExpression(JSExpression node) {
    if (!(node instanceof JSParenthesizedExpression)) return;
    PsiElement grandParent = node.getParent();
    if (grandParent == null) return;
    ExpectedTypeEvaluator outer = newNested(node);
    grandParent.accept(outer);
    setResult(outer.getResult());
  }

  /** The operand of {@code !} is expected to be a boolean. */
  @Override
  public void visitJSPrefixExpression(JSPrefixExpression node) {
    if (node.getOperationSign() == JSTokenTypes.EXCL && node.getExpression() == myParent) setResult(createBooleanType(node));
  }

  private static JSType createBooleanType(@NotNull PsiElement context) {
    return new com.intellij.lang.javascript.psi.types.primitives.JSBooleanType(
      true, com.intellij.lang.javascript.psi.types.JSTypeSourceFactory.createTypeSource(context, true),
      com.intellij.lang.javascript.psi.types.JSTypeContext.INSTANCE);
  }

  /** For a dialect to visit a literal type that holds the element. */
  public void visitTypeScriptLiteralType(TypeScriptLiteralType node) {
  }

  private ExpectedTypeEvaluator newNested(@NotNull PsiElement element) {
    return JSDialectSpecificHandlersFactory.forElement(element)
      .newExpectedTypeEvaluator(element, myExpectedTypeKind);
  }

  protected JSType fixResultForOrOrRightOp(@Nullable JSType result, @Nullable JSExpression leftOp) {
    return result;
  }

  /** The element type at {@code index}: a tuple's type at that index, or an array's element type. */
  @Nullable
  public static JSType getArrayElementTypeForIndex(@Nullable JSType arrayType, long index, @Nullable JSTypeSource source) {
    if (arrayType instanceof JSTupleType) {
      return index > Integer.MAX_VALUE ? null : ((JSTupleType)arrayType).getTypeByIndex((int)index);
    }
    if (arrayType instanceof JSArrayType) {
      return ((JSArrayType)arrayType).getType();
    }
    return null;
  }

  /** Position of {@code argument} among the list's arguments, or -1. */
  public static int getParameterIndexInArgumentList(@Nullable JSArgumentList argumentList, @NotNull PsiElement argument) {
    if (argumentList == null) return -1;
    return ArrayUtil.indexOf(argumentList.getArguments(), argument);
  }
}
