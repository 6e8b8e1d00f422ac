/*
 * Flags Go type conversions that look unnecessary and offers a quick fix that deletes them. A
 * visitor handles three shapes (ordinary calls, builtin calls and explicit conversion expressions)
 * by extracting a target type and an operand and passing both to one shared check. That check
 * reports at once when the two types are identical. Otherwise it skips cgo types, untyped
 * numerics, nil, numeric conversions that change sign, floatness, size or fixed-size kind, and
 * contexts expecting interfaces or untyped builtins. A flag set for float or complex operands
 * selects a weaker message and a differently named fix, which replaces the enclosing conversion
 * node with its operand text.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoSizes;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.selradex.util.GoTargetSystem;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoRedundantConversionInspection extends GoInspectionBase
{
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session)
  {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr o)
      {
        // getTypeIfConversion decides whether this call is a conversion at all; when it yields
        // null, checkConversion returns without reporting. Only the first argument is taken as the
        // operand.
        checkConversion(o, o.getExpression(),
                        GoPsiUtil.getTypeIfConversion(o),
                        ContainerUtil.getFirstItem(o.getArgumentList().getExpressionList()));
      }

      @Override
      public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr o)
      {
        GoBuiltinArgumentList argumentList = o.getBuiltinArgumentList();
        GoType type = argumentList.getType();

        // When the builtin argument list holds a type, the operand checked is whatever that type
        // reference resolves to. A resolve target that is not a GoTypeOwner becomes null, and
        // nothing is reported.
        if (type != null) {
          GoTypeReferenceExpression expression = type.getTypeReferenceExpression();
          PsiElement resolve = expression != null ? expression.resolve(null) : null;
          checkConversion(o, o.getExpression(),
                          GoPsiUtil.getTypeIfConversion(o),
                          ObjectUtils.tryCast(resolve, GoTypeOwner.class));
        }
        else {
          checkConversion(o, o.getExpression(),
                          GoPsiUtil.getTypeIfConversion(o),
                          ContainerUtil.getFirstItem(argumentList.getExpressionList()));
        }
      }

      @Override
      public void visitConversionExpr(@NotNull GoConversionExpr o)
      {
        // The written type is both the element highlighted and the target type of the conversion.
        checkConversion(o, o.getType(),
                        o.getType(),
                        o.getExpression());
      }

      private void checkConversion(
        @NotNull final GoExpression expression,
        @NotNull final PsiElement elementToReport,
        @Nullable final GoType conversionType,
        @Nullable final GoTypeOwner typeOwner)
      {
        // Without a target type or an operand there is nothing to compare.
        if (conversionType == null || typeOwner == null) return;

        // relax check for many cgo usages
        if (GoTypeUtil.isCType(conversionType, expression)) return;

        GoType expressionType = typeOwner.getGoType(null);
        if (expressionType == null || GoTypeUtil.isCType(expressionType, expression)) return;
        // Identical types are reported before any context filter, so even var a = int(n) with n an
        // int is flagged. For float64(x) with x a float64 the flag is true, giving a weak warning
        // and the side-effect fix name; for int(n) it is false.
        if (isIdentical(conversionType, expressionType, expression)) {
          registerProblem(elementToReport, isFloatingType(expressionType, expression));
          return;
        }

        // An untyped var or const spec takes its type from this conversion, so dropping a
        // non-identical conversion would change the declared type.
        if (isInVarSpecWithoutType(expression)) {
          return;
        }

        // untyped numeric operands are not reported
        if (expressionType instanceof GoLightType.LightUntypedNumericType) {
          return;
        }

        if (GoExpressionUtil.isNil(typeOwner)) {
          return;
        }

        GoType underlyingExpressionType = expressionType.getUnderlyingType(typeOwner);
        GoType underlyingConversionType = conversionType.getUnderlyingType(typeOwner);

        // Numeric pairs are skipped unless widening within the same family: int64 to int32 fails
        // the size test (4 < 8), uint8 to int fails the sign test, float64 to int fails the float
        // test, and int32 to int fails the fixed-size test.
        if (GoTypeUtil.isNumericType(underlyingExpressionType, typeOwner) &&
            GoTypeUtil.isNumericType(underlyingConversionType, typeOwner)) {
          if (GoTypeUtil.isUintType(underlyingExpressionType, typeOwner) != GoTypeUtil.isUintType(underlyingConversionType, typeOwner)) {
            return ;
          }
          if (GoTypeUtil.isFloatType(underlyingExpressionType, typeOwner) && !GoTypeUtil.isFloatType(underlyingConversionType, typeOwner)) {
            return;
          }
          // Sizes come from the target system of the element's module, so results can differ
          // between targets.
          GoSizes sizes = GoSizes.forTarget(GoTargetSystem.forModule(GoUtil.module(typeOwner)));
          if (sizes.sizeOf(underlyingConversionType,  typeOwner) < sizes.sizeOf(underlyingExpressionType, typeOwner)) {
            return;
          }
          if (sizes.isBasicTypeWithFixedSize(underlyingConversionType, typeOwner) != sizes.isBasicTypeWithFixedSize(underlyingExpressionType,typeOwner)) {
            return;
          }
        }

        GoExpectedTypes expectedTypes = GoTypeUtil.getExpectedTypes(expression);
        ResolveState resolveState = GoPsiImplUtil.createContextOnElement(typeOwner);

        // Where the context expects an interface or an untyped builtin, the converted type is what
        // the context receives, so the conversion is kept.
        if (expectedTypes.containInterfaceType(resolveState) || expectedTypes.containUntypedBuiltinType(resolveState)) {
          return;
        }

        // the unconverted expression must still fit the expected types
        if (!expectedTypes.areCompatibleWith(expressionType, typeOwner, true, false, resolveState)) {
          return;
        }

        // Only non-identical conversions that pass every filter reach here, and they always get
        // the plain message.
        registerProblem(elementToReport, false);
      }

      private boolean isIdentical(
        @NotNull GoType conversionType,
        @NotNull GoType expressionType,
        @NotNull PsiElement context)
      {
        if (!GoTypeUtil.identical(conversionType, expressionType, true, context)) {
          return false;
        }

        // Inside a const spec, an untyped operand is not treated as identical, because const c =
        // int(1) gives the constant a type that the bare 1 would not.
        boolean isInConstant = PsiTreeUtil.getParentOfType(context, GoConstSpec.class) != null;

        return !isInConstant || !(expressionType instanceof GoLightType.LightUntypedType);
      }

      private boolean isFloatingType(@NotNull GoType type, @Nullable GoTypeOwner context)
      {
        return GoTypeUtil.isComplexType(type, context) || GoTypeUtil.isFloatType(type, context);
      }

      private boolean isInVarSpecWithoutType(@NotNull GoExpression expression)
      {
        // The search stops at a function literal, call or index/slice expression, so only a
        // conversion directly in a spec's initializer counts; one nested inside such an expression
        // does not.
        GoCompositeElement parent = PsiTreeUtil.getParentOfType(expression,
                                                                GoFunctionLit.class,
                                                                GoCallExpr.class,
                                                                GoIndexOrSliceExpr.class,
                                                                GoVarOrConstSpec.class);
        if (parent instanceof GoVarOrConstSpec) {
          // A spec with an explicit type fixes the variable's type regardless of the conversion.
          return ((GoVarOrConstSpec)parent).getType() == null;
        }

        return false;
      }

      private void registerProblem(@NotNull PsiElement e, boolean changesSemantics)
      {
        // The flag picks both the message and the highlight: a weak warning for possibly redundant
        // float or complex conversions, and unused-symbol styling otherwise.
        GoInspectionMessage message =
          changesSemantics ?
          message("go.inspection.problem.possibly.redundant.type.conversion") :
          message("go.inspection.problem.redundant.type.conversion");

        ProblemHighlightType symbol =
          changesSemantics ?
          nonDefaultHighlightingType(ProblemHighlightType.WEAK_WARNING, e) :
          ProblemHighlightType.LIKE_UNUSED_SYMBOL;

        // The fix receives the same flag so that its name matches the message.
        holder.registerProblem(e, message, symbol, new Fix(changesSemantics));
      }
    };
  }

  /**
   * Deletes a reported conversion, keeping the operand.
   */
  private static class Fix implements LocalQuickFix
  {
    /**
     * True when the operand was float or complex, which only changes the displayed fix name.
     */
    private final boolean myChangesSemantics;

    protected Fix(boolean changesSemantics)
    {
      myChangesSemantics = changesSemantics;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getName()
    {
      return myChangesSemantics ? GoBundle.message("go.fix.delete.conversion.with.side.effects.name") :
             GoBundle.message("go.fix.delete.conversion.name");
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName()
    {
      // The family name ignores the flag, so both variants are grouped as one fix family.
      return GoBundle.message("go.fix.delete.conversion.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor)
    {
      PsiElement startElement = descriptor.getStartElement();
      // The reported element may have been invalidated by edits made since the problem was
      // registered.
      if (!startElement.isValid()) {
        return;
      }

      // The highlighted element is the call's callee or the written type, so the fix looks for the
      // enclosing conversion node to replace.
      PsiElement e = PsiTreeUtil.getParentOfType(startElement, GoCallExpr.class, GoBuiltinCallExpr.class, GoConversionExpr.class);
      if (e == null || !e.isValid()) {
        return;
      }

      if (e instanceof GoCallExpr) {
        GoExpression replacement = ContainerUtil.getFirstItem(((GoCallExpr)e).getArgumentList().getExpressionList());
        if (replacement != null) {
          e.replace(GoElementFactory.createExpression(project, getReplacementText(e, replacement)));
        }
      }
      else if (e instanceof GoBuiltinCallExpr) {
        GoBuiltinArgumentList argumentList = ((GoBuiltinCallExpr)e).getBuiltinArgumentList();
        GoType type = argumentList.getType();
        if (type != null) {
          // For a builtin whose argument is a type, the whole call is replaced by that type's
          // text.
          e.replace(GoElementFactory.createExpression(project, type.getText()));
        }
        else {
          GoExpression replacement = ContainerUtil.getFirstItem(argumentList.getExpressionList());
          if (replacement != null) {
            e.replace(GoElementFactory.createExpression(project, getReplacementText(e, replacement)));
          }
        }
      }
      else if (e instanceof GoConversionExpr) {
        GoExpression replacement = ((GoConversionExpr)e).getExpression();
        if (replacement != null) {
          e.replace(GoElementFactory.createExpression(project, getReplacementText(e, replacement)));
        }
      }
    }

    public String getReplacementText(PsiElement host, GoExpression replacement)
    {
      // Parentheses are added when the operand would otherwise bind differently in its new
      // position, for example int(a+b)*2 becoming (a+b)*2.
      return GoExpressionUtil.needParentheses(host, replacement) ? "(" + replacement.getText() + ")" : replacement.getText();
    }
  }
}
