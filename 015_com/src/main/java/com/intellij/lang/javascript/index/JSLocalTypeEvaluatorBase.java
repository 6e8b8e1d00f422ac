/*
 * Computes a JSType for a JavaScript expression from its own syntax: evaluate checks for a type
 * given in an inline comment first, then dispatches on the expression's PSI class to one per-kind
 * method. Several of those methods are protected and return null here, so a subclass that
 * overrides them adds those cases. Call-like expressions evaluate their callee through evaluate
 * and hand this evaluator to getArgumentTypes, so argument typing runs through the same dispatch.
 * Many results are deferred types such as JSApplyCallType, JSUnwrapPromiseType or
 * JSStubBasedExpressionType, which wrap an inner type or element rather than holding a computed
 * result.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.evaluation.JSExpressionTypeFactory;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSWidenType;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyCallType;
import com.intellij.lang.javascript.psi.types.evaluable.JSRequireCallExpressionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSStubBasedExpressionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSUnwrapPromiseType;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUintType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.SmartList;

import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLocalTypeEvaluatorBase implements JSExpressionTypeFactory {

  @Override
  @Nullable
  public JSType evaluate(@Nullable JSExpression expression) {
    // A type from an inline comment overrides every syntactic rule below; the null guard exists
    // because evaluateTypeFromInlineComment takes a non-null expression, and a null expression
    // later falls through to the JSUndefinedType branch.
    if (expression != null) {
      JSType typeFromComment = evaluateTypeFromInlineComment(expression);
      if (typeFromComment != null) return typeFromComment;
    }

    if (expression instanceof JSPrefixExpression) {
      // A literal with a sign, such as -1, is typed like a plain constant rather than as a unary
      // operation.
      if (JSSymbolUtil.isLiteralOrLiteralWithSign(expression)) {
        return JSTypeEvaluator.getTypeFromConstant(expression);
      }
      else if (((JSPrefixExpression)expression).getOperationSign() == JSTokenTypes.AWAIT_KEYWORD) {
        // For await x, the operand's type is wrapped in JSUnwrapPromiseType so the promise
        // unwrapping is deferred; if the operand or its type is null, control drops to the
        // PSI-based hook below.
        JSExpression awaitedExpr = ((JSPrefixExpression)expression).getExpression();

        if (awaitedExpr != null) {
          JSType awaitedType = evaluate(awaitedExpr);

          if (awaitedType != null) {
            return new JSUnwrapPromiseType(awaitedType, createTypeSource(expression));
          }
        }
      }
      // Other prefix operators, and await cases that found no operand type, go to the PSI-based
      // hook, which yields null in this class.
      return getPsiBasedExpressionType(expression);
    } else if (expression instanceof JSLiteralExpression) {
      return getLiteralExpressionType(expression);
    } else if (expression instanceof JSArrayLiteralExpression) {
      return getArrayLiteralExpressionType((JSArrayLiteralExpression)expression);
    } else if (expression instanceof JSObjectLiteralExpression) {
      return getObjectLiteralExpressionType((JSObjectLiteralExpression)expression);
    } else if (expression instanceof JSConditionalExpression) {
      return getConditionalExpressionType((JSConditionalExpression)expression);
    } else if (expression instanceof JSParenthesizedExpression) {
      // Parentheses are transparent; if the inner expression is null, the recursive call returns
      // JSUndefinedType through the null branch.
      return evaluate(((JSParenthesizedExpression)expression).getInnerExpression());
    } else if (expression instanceof JSAssignmentExpression) {
      return getAssignmentExpressionType((JSAssignmentExpression)expression);
    } else if (expression instanceof JSIndexedPropertyAccessExpression) {
      return getIndexedPropertyAccessExpressionType((JSIndexedPropertyAccessExpression)expression);
    }
    else if (expression == null) return new JSUndefinedType(createTypeSource(null));
    else if (expression instanceof JSNewExpression) {
      return getNewExpressionType((JSNewExpression)expression);
    }
    else if (expression instanceof JSCallExpression) {
      return getCallExpressionType((JSCallExpression)expression);
    }
    else if (expression instanceof ES6TaggedTemplateExpression) {
      return getTaggedTemplateExpressionType((ES6TaggedTemplateExpression) expression);
    }
    else if (expression instanceof JSReferenceExpression) {
      return getReferenceExpressionType((JSReferenceExpression)expression);
    }
    else if (expression instanceof JSFunctionExpression) {
      return getFunctionExpressionType((JSFunctionExpression)expression);
    }
    else if (expression instanceof JSThisExpression) {
      return getThisExpressionType(expression);
    }
    else if (expression instanceof JSBinaryExpression) {
      return getBinaryExpressionType((JSBinaryExpression)expression);
    }
    else if (expression instanceof JSClassExpression) {
      return getClassExpression((JSClassExpression)expression);
    }
    else if (expression instanceof ES6ImportCall) {
      return getImportCallType((ES6ImportCall)expression);
    }

    // Any expression kind not matched above reaches the same PSI-based hook.
    return getPsiBasedExpressionType(expression);
  }

  @Nullable
  public JSType getPsiBasedExpressionType(@NotNull JSExpression expression) {
    // Returns null here, so prefix operators other than literals and await, and unmatched kinds,
    // stay untyped unless a subclass overrides this.
    return null;
  }

  @Nullable
  protected JSType getTaggedTemplateExpressionType(@NotNull ES6TaggedTemplateExpression expression) {
    JSExpression tag = expression.getTag();
    // A tagged template such as tag`text` is typed as a call whose callee is the tag expression.
    return getCallLikeExpressionType(expression, tag);
  }

  @Nullable
  protected JSType getCallExpressionType(@NotNull JSCallExpression expression) {
    JSExpression methodExpression = expression.getMethodExpression();
    return getCallLikeExpressionType(expression, methodExpression);
  }

  @Nullable
  protected JSType getAssignmentExpressionType(@NotNull JSAssignmentExpression expression) {
    // An assignment takes the type of its right side, so a = 5 yields the number literal's type.
    return evaluate(expression.getROperand());
  }

  @Nullable
  protected JSType getLiteralExpressionType(@NotNull final JSExpression expression) {
    return JSTypeEvaluator.getTypeFromConstant( expression);
  }

  protected JSType getClassExpression(@NotNull JSClassExpression expression) {
    // Only stub-based class expressions get a type; the result wraps the element itself rather
    // than a computed class type.
    if (expression instanceof StubBasedPsiElement) {
      return new JSStubBasedExpressionType((StubBasedPsiElement)expression, createTypeSource(expression));
    }

    return null;
  }

  @Nullable
  protected JSType getBinaryExpressionType(@NotNull JSBinaryExpression expression) {
    ASTNode node = expression.getOperationNode();
    // An expression with no operator node cannot be classified and yields null.
    if (node == null) return null;
    IElementType sign = node.getElementType();
    if (JSTokenTypes.BOOLEAN_RESULT_OPERATIONS.contains(sign)) {
      // Operators in BOOLEAN_RESULT_OPERATIONS yield boolean without evaluating either operand.
      return new JSBooleanType(true, createTypeSource(expression), JSTypeContext.INSTANCE);
    }
    else if (sign == JSTokenTypes.PLUS) {
      JSExpression lOperand = expression.getLOperand();
      // The left operand is evaluated first so that a string on the left, as in "a" + x, returns
      // string without evaluating the right side.
      JSType lType = evaluate(lOperand);
      if (lType instanceof JSStringType) return createPrimitiveStringType(expression);
      JSExpression rOperand = expression.getROperand();
      JSType rType = evaluate(rOperand);
      // Otherwise both operand types are combined by the plus rules; a combination those rules do
      // not cover falls through to null.
      JSType type = evaluatePlusForExpandedTypes(expression, lType, rType);
      if (type != null) return type;
    }

    // Operators other than plus and the boolean-result set are not typed here.
    return null;
  }

  @NotNull
  private static JSStringType createPrimitiveStringType(@NotNull final JSBinaryExpression expression) {
    return new JSStringType(true, createTypeSource(expression), JSTypeContext.INSTANCE);
  }

  @Nullable
  private static JSType getFunctionExpressionType(@NotNull final JSFunctionExpression expression) {
    if (expression instanceof StubBasedPsiElement) {
      return new JSStubBasedExpressionType((StubBasedPsiElement)expression, createTypeSource(expression));
    }

    return null;
  }

  @NotNull
  protected static JSTypeSource createTypeSource(@Nullable PsiElement context) {
    // Every type this evaluator creates gets its source through this one helper, anchored at the
    // given element.
    return JSTypeSourceFactory.createTypeSource(context, true);
  }

  @Nullable
  protected JSType getThisExpressionType(@NotNull JSExpression expression) {
    return null;
  }

  @Nullable
  protected JSType getNewExpressionType(@NotNull final JSNewExpression expression) {
    return null;
  }

  @Nullable
  protected JSType getReferenceExpressionType(@NotNull final JSReferenceExpression expression) {
    return null;
  }

  @Nullable
  protected JSType getIndexedPropertyAccessExpressionType(@NotNull final JSIndexedPropertyAccessExpression expression) {
    return null;
  }

  @Nullable
  protected JSType getObjectLiteralExpressionType(@NotNull JSObjectLiteralExpression expression) {
    if (expression instanceof StubBasedPsiElement) {
      return new JSStubBasedExpressionType((StubBasedPsiElement)expression, createTypeSource(expression));
    }

    return null;
  }

  @Nullable
  protected JSType getArrayLiteralExpressionType(@NotNull final JSArrayLiteralExpression expression) {
    return null;
  }

  @Nullable
  protected JSType getConditionalExpressionType(@NotNull final JSConditionalExpression expression) {
    return null;
  }

  @Nullable
  protected JSType getCallLikeExpressionType(@NotNull JSCallLikeExpression expression, @Nullable JSExpression methodExpression) {
    // require calls skip callee evaluation and are typed from their first argument instead.
    if (expression instanceof JSCallExpression && ((JSCallExpression)expression).isRequireCall()) return qetRequireCallType((JSCallExpression)expression);

    JSType innerType = methodExpression != null ? evaluate(methodExpression) : null;
    // A callee typed as any gives no information, so the call stays untyped rather than wrapping
    // JSAnyType.
    if (innerType != null && !(innerType instanceof JSAnyType)) {
      // Argument types are computed with this evaluator, so each argument goes through evaluate as
      // well.
      List<JSType> argumentTypes = expression.getArgumentTypes(this);

      // The call's type is kept as a deferred application of the callee type to the argument
      // types.
      return new JSApplyCallType(innerType, argumentTypes, createTypeSource(expression));
    }

    return null;
  }

  @Nullable
  private JSType qetRequireCallType(@NotNull JSCallExpression requireCall) {
    // Repeats the require check, so a non-require call passed here yields null.
    if (!requireCall.isRequireCall()) return null;

    List<JSType> arguments = requireCall.getArgumentTypes(this);
    // Only the first argument's type is used; with no arguments, or when the first type is null,
    // the result is null.
    if (arguments.size() >= 1) {
      JSType module = arguments.get(0);
      if (module != null) return new JSRequireCallExpressionType(module, JSTypeSourceFactory.createTypeSource(requireCall, true));
    }
    return null;
  }

  @Nullable
  public static JSType evaluatePlusForExpandedTypes(@NotNull PsiElement context, @Nullable JSType lProcType, @Nullable JSType rProcType) {
    // A string on either side makes the sum a string, so "x" + 1 and 1 + "x" both give string.
    if (lProcType instanceof JSStringType || rProcType instanceof JSStringType) return new JSStringType(true, createTypeSource(context), JSTypeContext.INSTANCE);
    // int or uint on both sides gives int, for example int + uint gives int.
    if ((lProcType instanceof JSIntType || lProcType instanceof JSUintType) &&
        (rProcType instanceof JSIntType || rProcType instanceof JSUintType))
      return new JSIntType(true, createTypeSource(context), JSTypeContext.INSTANCE);
    // This is reached only when the int rule failed, so a mix such as int + number gives number.
    if ((lProcType instanceof JSNumberType || lProcType instanceof JSIntType || lProcType instanceof JSUintType) &&
        (rProcType instanceof JSNumberType || rProcType instanceof JSIntType || rProcType instanceof JSUintType))
      return new JSNumberType(true, createTypeSource(context), JSTypeContext.INSTANCE);
    // bigint only combines with bigint; bigint + number, or any boolean operand, reaches null.
    if (lProcType instanceof JSBigIntType && rProcType instanceof JSBigIntType)
      return new JSBigIntType(true, createTypeSource(context), JSTypeContext.INSTANCE);
    return null;
  }

  @Nullable
  protected List<JSType> getArrayNestedTypes(@NotNull JSArrayLiteralExpression expression, int limit, boolean widen) {
    List<JSType> types = new SmartList<>();
    // Elements are visited in source order, so the returned types line up with element positions.
    for (JSExpression element : StreamEx.of(expression.getExpressionStream())) {
      // A spread element makes the element list unknown, so [1, ...xs] returns null for the whole
      // array.
      if (element instanceof JSSpreadExpression) return null;

      JSType evaluate = evaluate(element);
      // With widen set, each element type is passed through JSWidenType.createWidening before it
      // is stored.
      JSType locallyEvaluatedType = widen ? JSWidenType.createWidening(evaluate, null) : evaluate;
      // One untypable element makes the whole result null rather than a partial list.
      if (locallyEvaluatedType == null) {
        return null;
      }
      types.add(locallyEvaluatedType);
      // The size is checked after adding, so up to limit elements pass: with limit 2, [1, 2]
      // returns two types and [1, 2, 3] returns null; an empty array returns an empty list.
      if (types.size() > limit) return null;
    }

    return types;
  }

  @Nullable
  protected JSType evaluateTypeFromInlineComment(@NotNull JSExpression expression) {
    // Delegates to JSDocumentationUtils; a null result lets evaluate continue with its
    // syntax-based rules.
    return JSDocumentationUtils.findTypeFromInlineComment(expression);
  }

  @Nullable
  protected JSType getImportCallType(@NotNull ES6ImportCall expression) {
    // Returns null here, so dynamic import() calls stay untyped unless a subclass overrides this.
    return null;
  }
}
