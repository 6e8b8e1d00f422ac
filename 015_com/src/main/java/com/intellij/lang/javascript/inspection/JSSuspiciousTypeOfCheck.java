/*
 * Checks `typeof x == "…"` guards against the declared type of x. checkTypeofGuard extracts the
 * reference under typeof and normalizes its type. It continues only for the literals string,
 * number, bigint and boolean. validateTypeOfType then requires evidence that the value cannot be
 * null or undefined. When the whole type is that primitive, it reports a redundant guard, or an
 * always-false one for `!=` and `!==`. Otherwise it walks the expanded type members and reports a
 * suspicious guard when none can produce the tested name. The two reports pass opposite boolean
 * arguments to the simplify fix.
 */
package com.intellij.lang.javascript.inspection;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSuspiciousTypeOfCheck {
  static void checkTypeofGuard(@NotNull ProblemsHolder holder,
                               @NotNull JSBinaryExpression expression,
                               @NotNull JSPrefixExpression typeOfExpr,
                               @NotNull JSLiteralExpression literal,
                               @NotNull IElementType sign,
                               @NotNull ProblemHighlightType problemHighlightType) {
    // Only a reference candidate found under the typeof operand is checked; anything else ends the
    // check.
    JSExpression target = JSTypeGuardUtil.getReferenceCandidate(typeOfExpr.getExpression());
    if (!(target instanceof JSReferenceExpression)) return;
    JSType expressionJSType = JSResolveUtil.getExpressionJSType(target);
    // getExactType may yield null, which ends the check.
    expressionJSType = JSTypeGuardChecker.getExactType(expressionJSType);
    if (expressionJSType == null) return;
    expressionJSType = expressionJSType.transformTypeHierarchy(JSSuspiciousTypeUtil::getGenericConstraintSelfOrAny);
    // Composite types are optimized before the any check, so a union that reduces to any is
    // skipped.
    expressionJSType = JSCompositeTypeImpl.optimizeTypeIfComposite(expressionJSType);
    if (JSTypeUtils.isAnyType(expressionJSType)) return;
    if (JSTypeUtils.hasForeignGenericParameter(expressionJSType)) return;

    String value = literal.getStringValue();
    // Other typeof names such as "object" or "undefined" are ignored, as is a literal whose string
    // value is null.
    if (!isLiteralValue(value)) return;

    validateTypeOfType(holder, expression, expressionJSType, value, literal, (JSReferenceExpression) target, sign,
                       problemHighlightType);
  }

  private static void validateTypeOfType(@NotNull ProblemsHolder holder,
                                         @NotNull JSBinaryExpression expression,
                                         @NotNull JSType expressionJSType,
                                         @NotNull String value,
                                         @NotNull JSLiteralExpression literal,
                                         @NotNull JSReferenceExpression target,
                                         @NotNull IElementType sign,
                                         @NotNull ProblemHighlightType problemHighlightType) {
    // Decorators are collected only for narrowable references; otherwise the set is empty, and
    // strictness must come from isTypeWithStrictNullability.
    Set<JSDecoratedType.TypeDecoration> decorators = JSTypeGuardChecker.isNarrowableReference(target) ?
                                                     JSTypeGuardChecker.getDecoratorsForExpression(target) : Collections.emptySet();
    boolean isStrictNotNull = decorators.containsAll(JSTypeGuardChecker.NOTNULL_UNDEFINED_PRIMITIVE) ||
                              JSSuspiciousTypeUtil.isTypeWithStrictNullability(expressionJSType, literal);
    // A report needs either the full not-null/undefined decorator set or a strictly non-nullable
    // type.
    if (!isStrictNotNull || JSTypeUtils.isAnyType(expressionJSType)) return;
    // Only `!==` and `!=` count as negative; `===` and `==` are treated as positive.
    boolean isNegative = sign == JSTokenTypes.NEQEQ || sign == JSTokenTypes.NE;
    // For `s: string`, `typeof s === "string"` is reported as redundant, and `typeof s !==
    // "string"` as falsy; the fix receives isNegative.
    if (isRedundantTypeOf(expressionJSType, value)) {
      holder.registerProblem(expression, JavaScriptBundle.message(isNegative ? "javascript.falsy.typeof.guard" : "javascript.redundant" +
                                                                                                                ".typeof.guard",
                                                                  target.getReferenceName(), value), problemHighlightType,
                             JSSuspiciousTypeUtil.getSimplifyFix(expression, isNegative));
      return;
    }
    // The flag records whether any expanded member can produce the tested typeof name.
    Ref<Boolean> hadOurType = Ref.create(false);
    JSTypeUtils.processExpandedType(t -> {
      switch (value) {
        case "string":
          if (t instanceof JSStringType) {
            hadOurType.set(true);
          }
          if (t instanceof JSResolvableType) {
            final JSResolvedTypeInfo info = ((JSResolvableType)t).resolveType();
            // An enum literal ends this member's handling here, and sets the flag only when its
            // field's constant value is a string.
            if (info.isEnumLiteral()) {
              final TypeScriptEnumField field = info.getDeclarationOfType(TypeScriptEnumField.class);
              if (field != null) {
                final EnumConstantValue constantValue = field.getConstantValue();
                if (constantValue.getStringValue() != null) {
                  hadOurType.set(true);
                  return true;
                }
              }
              return true;
            }
          }
          break;
        case "number":
          if (t instanceof JSNumberType) {
            hadOurType.set(true);
          }
          if (t instanceof JSResolvableType) {
            final JSResolvedTypeInfo info = ((JSResolvableType)t).resolveType();
            // A whole enum counts as a number match regardless of its members, while a single enum
            // literal counts only if its constant has a numeric value.
            if (info.isEnum()) {
              hadOurType.set(true);
            }
            if (info.isEnumLiteral()) {
              final TypeScriptEnumField field = info.getDeclarationOfType(TypeScriptEnumField.class);
              if (field != null) {
                final EnumConstantValue constantValue = field.getConstantValue();
                if (constantValue.getNumericValue() != null) {
                  hadOurType.set(true);
                }
              }
            }
          }
          break;
        case "boolean":
          if (t instanceof JSBooleanType) {
            hadOurType.set(true);
          }
          break;
        case "bigint":
          if (t instanceof JSBigIntType) {
            hadOurType.set(true);
          }
          break;
      }
      return true;
    }, expressionJSType, false, true, true);
    // With `n: number`, `typeof n === "string"` matches no member and is reported; the fix
    // receives !isNegative, the opposite of the redundant case.
    if (!hadOurType.get()) {
      holder.registerProblem(expression,
                             JavaScriptBundle
                               .message("javascript.suspicious.typeof.guard", target.getReferenceName(), value),
                             problemHighlightType, JSSuspiciousTypeUtil.getSimplifyFix(expression, !isNegative));
    }
  }

  private static boolean isLiteralValue(@Nullable String value) {
    // getStringValue gives null for a non-string literal, which is rejected here.
    if (value == null) return false;
    return "string".equals(value) || "number".equals(value) || "bigint".equals(value) || "boolean".equals(value);
  }

  private static boolean isRedundantTypeOf(@Nullable JSType expressionJSType, @NotNull String value) {
    // Decorations are removed first, so isTypeOrUnionOf sees the bare type or union.
    expressionJSType = JSTypeUtils.unwrapDecorations(expressionJSType);
    switch (value) {
      case "string":
        return TypeScriptTypeRelations.isTypeOrUnionOf(expressionJSType, JSStringType.class);
      case "number":
        return TypeScriptTypeRelations.isTypeOrUnionOf(expressionJSType, JSNumberType.class);
      case "bigint":
        return TypeScriptTypeRelations.isTypeOrUnionOf(expressionJSType, JSBigIntType.class);
      case "boolean":
        return TypeScriptTypeRelations.isTypeOrUnionOf(expressionJSType, JSBooleanType.class);
    }
    // The only caller has already limited value to the four names, so the fallback false is
    // reached only for other values.
    return false;
  }
}
