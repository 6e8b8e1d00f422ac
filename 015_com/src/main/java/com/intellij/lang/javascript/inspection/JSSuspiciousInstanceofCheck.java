/*
 * Flags TypeScript `x instanceof C` checks, under strictNullChecks, whose outcome the static type
 * of the left reference already decides. checkInstanceOfGuard resolves and normalizes both operand
 * types, then tests subtyping in both directions with one shared context. If the left type is a
 * subtype of the constructed right type, it reports a redundant guard with a simplify fix, unless
 * checkInherits finds that the pair resolves to distinct, unrelated classes. If neither side, nor
 * any union member of the left, is related either way to the right, it reports a suspicious guard
 * instead.
 */
package com.intellij.lang.javascript.inspection;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class JSSuspiciousInstanceofCheck {
  static void checkInstanceOfGuard(@NotNull ProblemsHolder holder,
                                   @NotNull JSBinaryExpression expression,
                                   @NotNull ProblemHighlightType highlightType) {
    // Nothing is reported outside TypeScript, or when strictNullChecks is off for this
    // expression's config.
    if (!DialectDetector.isTypeScript(expression) || !TypeScriptConfigUtil.strictNullChecks(expression)) return;

    JSExpression lOperand = expression.getLOperand();
    JSExpression rOperand = expression.getROperand();
    if (!(lOperand instanceof JSReferenceExpression) || rOperand == null) return;
    // The token after the left operand, past whitespace, serves only as a presence check; if
    // nothing follows, the check stops.
    PsiElement element = lOperand.getNextSibling();
    PsiElement instanceOf = PsiTreeUtil.skipWhitespacesForward(element);
    if (instanceOf == null) return;

    JSType lType = JSResolveUtil.getExpressionJSType(lOperand);
    lType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(lType);
    // An unresolved or any-typed left operand leaves nothing to compare against.
    if (lType == null || JSTypeUtils.isAnyType(lType)) return;
    // Type parameters are rewritten through getGenericConstraintSelfOrAny, and a type that still
    // holds a foreign generic parameter is skipped.
    lType = lType.transformTypeHierarchy(JSSuspiciousTypeUtil::getGenericConstraintSelfOrAny);
    if (JSTypeUtils.hasForeignGenericParameter(lType)) return;
    JSType rType = JSResolveUtil.getExpressionJSType(rOperand);
    rType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(rType);
    if (!(rType instanceof JSTypeImpl)) return;
    // The right operand is a constructor expression, so its type is mapped to the constructed
    // type, and that type's generic parameters become any before the comparison.
    rType = JSSuspiciousTypeUtil.getConstructedType(rType, rOperand);
    rType = rType.transformTypeHierarchy(TypeScriptTypeRelations.genericParametersToAnyTransformer());
    ProcessingContext context = JSTypeComparingContextService.createSubtypingProcessingContext(expression);
    if (TypeScriptTypeRelations.isTypeSubtypeOf(lType, rType, context)) {
      Ref<Boolean> inheritor = Ref.create(false);
      // A true result means the types are distinct classes with no parent link, so structural
      // subtyping alone does not make this guard redundant.
      if (checkInherits(lType, rType, inheritor)) return;
      // For a union on the left, any member that resolves to a class unrelated to the right type
      // also suppresses the report.
      if (lType instanceof JSUnionType) {
        for (JSType part : ((JSUnionType)lType).getTypes()) {
          if (checkInherits(part, rType, inheritor)) return;
        }
      }
      // The inheritor flag selects the message key; checkInherits sets it whenever both sides were
      // resolvable and were not unrelated classes.
      holder.registerProblem(expression, JavaScriptBundle
                               .message(inheritor.get() ? "typescript.redundant.instanceof.inheritor.guard" : "typescript.redundant." +
                                                                                                              "instanceof.guard",
                                        ((JSReferenceExpression)lOperand).getReferenceName(),
                                        rType.getTypeText(JSType.TypeTextFormat.PRESENTABLE)), highlightType,
                             JSSuspiciousTypeUtil.getSimplifyFix(expression, false));
      return;
    }

    // Right being a subtype of left is ordinary narrowing, so nothing is reported.
    if (TypeScriptTypeRelations.isTypeSubtypeOf(rType, lType, context)) return;
    // One related union member is enough: with left `string | Foo` and right `Bar extends Foo`,
    // Bar is a subtype of Foo, so no report.
    if (lType instanceof JSUnionType) {
      for (JSType part : ((JSUnionType)lType).getTypes()) {
        if (TypeScriptTypeRelations.isTypeSubtypeOf(part, rType, context) ||
            TypeScriptTypeRelations.isTypeSubtypeOf(rType, part, context)) {
          return;
        }
      }
    }
    holder.registerProblem(expression, JavaScriptBundle.message("typescript.suspicious.instanceof.guard", ((JSReferenceExpression)lOperand).getReferenceName(),
                                                                rType.getTypeText(JSType.TypeTextFormat.PRESENTABLE)), highlightType);
  }

  // True when both types resolve to distinct, unrelated classes; otherwise marks resolvable pairs as inheritors.
  private static boolean checkInherits(@NotNull JSType lType, @NotNull JSType rType, @NotNull Ref<Boolean> inheritor) {
    rType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(rType);
    lType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(lType);
    JSResolvableType rRsolvable = ObjectUtils.tryCast(rType, JSResolvableType.class);
    JSResolvableType lRsolvable = ObjectUtils.tryCast(lType, JSResolvableType.class);
    // Non-resolvable types return false and leave the flag untouched.
    if (lRsolvable == null || rRsolvable == null) return false;
    JSClass lClass = lRsolvable.resolveType().getDeclarationOfType(JSClass.class);
    JSClass rClass = rRsolvable.resolveType().getDeclarationOfType(JSClass.class);
    // True only when both sides declare classes, the classes differ, and isParentClass(lClass,
    // rClass) is false.
    if (lClass != null && rClass != null && lClass != rClass && !JSInheritanceUtil.isParentClass(lClass, rClass)) return true;
    // Reached when a side has no class declaration, the classes are the same, or they are related.
    inheritor.set(true);
    return false;
  }
}
