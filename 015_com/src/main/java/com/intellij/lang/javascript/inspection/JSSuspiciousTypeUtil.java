/*
 * Helpers for JavaScript and TypeScript type inspections: choosing a quick fix for a condition
 * that always evaluates one way, testing whether a type falls under TypeScript strict null
 * checking, widening a generic parameter to its constraint, and computing the instance type a
 * constructor call yields. The methods share no state and can be called in any order.
 */
package com.intellij.lang.javascript.inspection;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.impl.ES6ReferenceListImpl;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptJSFunctionTypeImpl;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.sixrr.inspectjs.confusing.PointlessBooleanExpressionJSInspection;
import com.sixrr.inspectjs.control.JSSimplifyIfStatementFix;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSuspiciousTypeUtil {

  /**
   * The fix depends on position: if the expression is exactly an if statement's condition, the
   * whole if is simplified; anywhere else the expression is replaced by the matching literal, so
   * alwaysFalse=true gives "false".
   */
  public static LocalQuickFix getSimplifyFix(@NotNull JSExpression expression, boolean alwaysFalse) {
    PsiElement parent = expression.getParent();
    if (parent instanceof JSIfStatement && ((JSIfStatement)parent).getCondition() == expression) {
      return new JSSimplifyIfStatementFix(alwaysFalse);
    }
    return new PointlessBooleanExpressionJSInspection.BooleanLiteralComparisonFix(alwaysFalse ? "false" : "true");
  }

  /**
   * True only when all three hold: the type is non-null, comes from strict TypeScript source, and
   * the configuration around context enables strictNullChecks; a null type gives false.
   */
  public static boolean isTypeWithStrictNullability(@Nullable JSType expressionJSType, @NotNull PsiElement context) {
    return expressionJSType != null && expressionJSType.isTypeScript() && expressionJSType.isSourceStrict() &&
           TypeScriptConfigUtil.strictNullChecks(context);
  }

  /**
   * return constraint type (or itself if unconstrained) for a generic parameter, otherwise the type itself or AnyType for null
   */
  @NotNull
  public static JSType getGenericConstraintSelfOrAny(@Nullable JSType jsType) {
    if (jsType instanceof JSGenericParameterImpl) {
      JSType constraintType = ((JSGenericParameterImpl)jsType).getConstraintType();
      return constraintType == null ? jsType : constraintType;
    }
    // A null input never escapes; it becomes the any type with an empty TypeScript source.
    return jsType == null ? JSAnyType.get(JSTypeSource.EMPTY_TS) : jsType;
  }

  /**
   * Requires type to be a JSTypeImpl, since both fallback paths cast it before recasting it with
   * JSContext.INSTANCE.
   */
  @NotNull
  public static JSType getConstructedType(@NotNull JSType type, @Nullable JSExpression context) {
    if (context == null) return ((JSTypeImpl)type).copyWithJSContext(JSContext.INSTANCE);
    // The context's parent is handed to signature resolution as the call's bracket element, with
    // no extra arguments.
    PsiElement brackets = context.getParent();

    ES6ReferenceListImpl.ClassExpressionResolve resolve =
      ES6ReferenceListImpl.resolveConstructorSignatures(type, brackets, ContainerUtil.emptyList(), ContainerUtil.emptyList());
    // A resolution with an error, or one that found no signatures, falls through to the fallback.
    if (!resolve.hasError() && resolve.constructorFunctions.size() > 0) {
      List<JSType> types = new ArrayList<>(resolve.constructorFunctions.size());
      for (JSType cType : resolve.constructorFunctions) {
        // Only TypeScript function signatures with a known return type contribute, so the list can
        // still end up empty.
        if (cType instanceof TypeScriptJSFunctionTypeImpl) {
          JSType retType = ((TypeScriptJSFunctionTypeImpl)cType).getReturnType();
          if (retType != null) types.add(retType);
        }
      }
      // Returns are merged into one union sourced from context and simplified; signatures
      // returning A and B give A | B.
      if (types.size() > 0) return JSCompositeTypeImpl.optimizeTypeIfComposite(
        JSCompositeTypeFactory.createUnionType(JSTypeSourceFactory.createTypeSource(context, true), types)
      );
    }
    return ((JSTypeImpl)type).copyWithJSContext(JSContext.INSTANCE);
  }
}
