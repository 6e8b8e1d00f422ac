/*
 * Reports FreeMarker expressions whose inferred type does not fit where they are used. The checked
 * places are interpolations, multiplication and unary operands, `list` sources, namespace and node
 * expressions of `assign` and `visit`, `if` conditions, and macro calls. A single visitor
 * dispatches on the PSI class of each visited element. Where a check reads a type, a null type
 * produces no report, so only known mismatches are flagged. Messages come from `FreeMarkerBundle`,
 * and suppression comes from `FtlSuppressableInspection`.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlBinaryExpression;
import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlHashLiteral;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMarkupOutputType;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlUnaryExpression;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlIfDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlVisitDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlNamespaceType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FtlTypesInspection extends FtlSuppressableInspection {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
        @Override
        public void visitElement(PsiElement element) {
          if (element instanceof FtlInterpolation) {
            FtlInterpolation interpolation = (FtlInterpolation)element;
            FtlExpression expression = interpolation.getExpression();
            if (expression == null) {
              return;
            }
            FtlType expressionType = expression.getType();
            if (expressionType == null) {
              return;
            }
            // Numeric interpolations need a number; ordinary ones accept any scalar per
            // `isScalarType`. In both cases the problem is anchored on the interpolation's first
            // child rather than on the expression.
            if (interpolation.isNumeric()) {
              checkNumericType(interpolation.getFirstChild(), holder, expressionType);
            }
            else if (!isScalarType(expression, expressionType)) {
              holder.registerProblem(interpolation.getFirstChild(),
                                     FreeMarkerBundle.message("expression.should.have.scalar.type", expressionType.getPresentableText()));
            }
          }
          if (element instanceof FtlBinaryExpression) {
            FtlBinaryExpression expression = (FtlBinaryExpression)element;
            // Only multiplication is type-checked here. If the left operand is reported, the right
            // is skipped, so one product yields at most one problem.
            if (expression.getOperationSign() == FtlElementTypes.ASTERISK) {
              FtlExpression left = expression.getLeftOperand();
              if (left != null && checkNumericType(left, holder, left.getType())) {
                return;
              }
              FtlExpression right = expression.getRightOperand();
              if (right != null) {
                checkNumericType(right, holder, right.getType());
              }
            }
            // A binary expression never matches the later checks, so the visitor stops here for
            // every binary operator.
            return;
          }
          if (element instanceof FtlUnaryExpression) {
            FtlUnaryExpression expression = (FtlUnaryExpression)element;
            FtlExpression operand = expression.getOperand();
            if (operand == null) {
              return;
            }
            FtlType type = operand.getType();
            if (type == null) {
              return;
            }
            FtlTokenType operation = expression.getOperation();
            // Logical negation requires a boolean operand; every other unary operator requires a
            // number.
            if (operation == FtlElementTypes.EXCLAM) {
              checkBooleanType(operand, type, holder);
            }
            else if (operation != FtlElementTypes.EXCLAM) {
              checkNumericType(operand, holder, type);
            }
          }
          if (element instanceof FtlListDirective) {
            FtlListDirective directive = (FtlListDirective)element;
            FtlExpression expression = directive.getListExpression();
            if (expression == null) {
              return;
            }
            FtlType type = expression.getType();
            if (type == null) {
              return;
            }
            List<FtlLoopVariable> loopVariables = directive.getMainLoopVariables();
            // The loop variable count selects the expected shape: one variable needs a sequence or
            // collection, two need a hash (key and value). Other counts are not checked.
            if (loopVariables.size() == 1 && !FtlListDirective.isCollectionType(type)) {
              holder.registerProblem(expression,
                                     FreeMarkerBundle.message("expression.should.have.array.or.collection.type", type.getPresentableText()));
            }
            else if (loopVariables.size() == 2 && !FtlBuiltInDescriptor.HashBuiltIn.isHash(type)) {
              holder.registerProblem(expression, FreeMarkerBundle.message("expression.should.have.hash.type", type.getPresentableText()));
            }
          }
          if (element instanceof FtlAssignDirective) {
              // The namespace expression may be absent; `checkTypeClass` ignores a null
              // expression.
              checkTypeClass(((FtlAssignDirective)element).getNamespaceExpression(),
                                                      holder, FtlNamespaceType.class,
                                                      "expression.should.have.namespace.type");
          }
          if (element instanceof FtlVisitDirective) {
            FtlVisitDirective directive = (FtlVisitDirective)element;
            checkTypeClass(directive.getNodeExpression(), holder, FtlNodeType.class,
                           "expression.should.have.node.type");
            checkTypeClass(directive.getNamespaceExpression(), holder, FtlNamespaceType.class,
                           "expression.should.have.namespace.type");
          }
          if (element instanceof FtlIfDirective) {
            FtlExpression condition = ((FtlIfDirective)element).getCondition();
            if (condition != null) {
              FtlType type = condition.getType();
              if (type != null) {
                checkBooleanType(condition, type, holder);
              }
            }
          }
          if (element instanceof FtlMacro) {
            // Each macro reference must resolve to a callable that is a macro. A non-callable
            // type, or a callable for which `isMacro()` returns false, is reported with its
            // presentable type text.
            FtlExpression[] references = ((FtlMacro)element).getAllMacroReferences();
            for (FtlExpression reference : references) {
              FtlType type = reference.getType();
              if (type != null) {
                FtlCallableType callableType = FtlPsiUtil.asInstanceOf(type, FtlCallableType.class);
                if (callableType == null || !callableType.isMacro()) {
                  holder.registerProblem(reference,
                                         FreeMarkerBundle.message("expression.should.have.macro.type", type.getPresentableText()));
                }
              }
            }
          }
        }
      };
  }

  /**
   * Dates and markup output always count as scalar. Otherwise the type must wrap a Java type that
   * is not primitive `boolean`, and a hash literal is never scalar. For example, `${flag}` with a
   * `boolean` type returns false, so the interpolation is reported.
   */
  private static boolean isScalarType(FtlExpression expression, FtlType expressionType) {
    if (FtlPsiUtil.asInstanceOf(expressionType, FtlDateType.class) != null) {
      return true;
    }
    if (FtlPsiUtil.asInstanceOf(expressionType, FtlMarkupOutputType.class) != null) {
      return true;
    }
    FtlPsiType type = FtlPsiUtil.asInstanceOf(expressionType, FtlPsiType.class);
    if (type == null || expression instanceof FtlHashLiteral || PsiType.BOOLEAN.equals(type.getPsiType())) {
      return false;
    }
    return true;
  }

  private static void checkBooleanType(FtlExpression expression, FtlType type, ProblemsHolder holder) {
    FtlPsiType fpType = type.asInstanceOf(FtlPsiType.class);
    // A type that does not wrap a Java type fails this check too, and its message shows the text
    // "null" in place of a type name.
    if (fpType == null || !PsiType.BOOLEAN.isAssignableFrom(fpType.getPsiType())) {
      holder.registerProblem(expression,
                             FreeMarkerBundle.message("expression.should.have.boolean.type", fpType == null ? "null" : fpType.getPresentableText()));
    }
  }

  /**
   * Returns true only when a problem was registered, which lets the multiplication check stop
   * after the left operand; a null type counts as acceptable.
   */
  private static boolean checkNumericType(@NotNull PsiElement element, ProblemsHolder holder, FtlType type) {
    if (type != null && !FtlPsiUtil.isNumeric(type, element)) {
      holder.registerProblem(element, FreeMarkerBundle.message("expression.should.have.numeric.type", type.getPresentableText()));
      return true;
    }
    return false;
  }

  private static void checkTypeClass(FtlExpression expression, ProblemsHolder holder,
                                     final Class<? extends FtlType> aClass,
                                     @PropertyKey(resourceBundle = "messages.FreeMarkerBundle") String key) {

    if (expression != null) {
      FtlType type = expression.getType();
      // `asInstanceOf` accepts any type that can be viewed as the requested class, not only exact
      // instances.
      if (type != null && type.asInstanceOf(aClass) == null) {
        holder.registerProblem(expression, FreeMarkerBundle.message(key, type.getPresentableText()));
      }
    }
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return FreeMarkerBundle.message("ftl.types.inspection");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "FtlTypesInspection";
  }
}
