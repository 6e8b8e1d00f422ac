/*
 * Validates a const declaration group: first its overall shape, then each spec's type,
 * initializers and name count. If checkStructure reports any problem, the per-spec checks are
 * skipped. For each spec, an explicit type that GoTypeUtil does not accept as constant is flagged.
 * Each expression that GoExpressionUtil passes back as non-constant is flagged. The count of names
 * is then compared with the count of initializers.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @see GoConstDeclaration
 */
public class GoConstDeclarationSpecChecker extends GoSpecCheckerBase<GoConstDeclaration> {

  public GoConstDeclarationSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoConstDeclaration constDeclaration) {
    if (!checkStructure(constDeclaration)) return;
    for (GoConstSpec spec : constDeclaration.getConstSpecList()) {
      GoType type = spec.getType();
      if (type != null && !GoTypeUtil.isConstantType(type, spec)) {
        myHolder.newErrorAnnotation(type, GoInspectionMessageWithI18n.message("go.error.annotator.invalid.constant.type")).create();
      }
      List<GoExpression> initializers = spec.getExpressionList();
      initializers.forEach(
        i -> GoExpressionUtil.processNonConstantExpressions(i, expression -> {
          GoInspectionMessageWithI18n message = GoInspectionMessageWithI18n
            .message("go.error.annotator.const.initializer.is.not.a.constant", GoInspectionUtil.getPresentableText(expression));
          myHolder.newErrorAnnotation(expression, message).create();
          return true;
        }));
      GoSpecCheckerUtil.checkAssignmentCountMismatch(spec, spec.getConstDefinitionList(), initializers, myHolder);
    }
  }

  private boolean checkStructure(@NotNull GoConstDeclaration constDeclaration) {
    boolean noProblems = true;
    List<GoConstSpec> constSpecs = constDeclaration.getConstSpecList();
    GoConstSpec first = ContainerUtil.getFirstItem(constSpecs);
    // Only the first spec is required to have values, because later empty specs reuse the values
    // of an earlier one.
    if (first != null && first.getExpressionList().isEmpty()) {
      myHolder
        .newErrorAnnotation(first, GoInspectionMessageWithI18n.message("go.error.annotator.missing.value.in.const.declaration"))
        .create();
      noProblems = false;
    }

    // A value of -1 marks that no spec has been seen yet. After each spec it holds the
    // expression count of the last non-empty spec.
    int prevExprCount = -1;
    for (GoConstSpec spec : constSpecs) {
      int exprCount = spec.getExpressionList().size();
      // For const ( a, b = 1, 2; c ), the count is 2 when c is reached, and c has no values and
      // one name, so c is flagged. A following spec written d, e would pass.
      if (prevExprCount >= 0 && exprCount == 0 && spec.getConstDefinitionList().size() != prevExprCount) {
        myHolder
          .newErrorAnnotation(spec, GoInspectionMessageWithI18n.message("go.error.annotator.extra.expression.in.const.declaration"))
          .create();
        noProblems = false;
      }
      // Empty specs never overwrite the count, so consecutive empty specs are each compared with
      // the last spec that had values. The first spec sets the count even when it is empty. In
      // that case the count is 0, and each later empty spec with names is flagged as well as the
      // missing-value error.
      if (exprCount > 0 || prevExprCount < 0) prevExprCount = exprCount;
    }
    return noProblems;
  }
}
