/*
 * Checks each spec of a var declaration in turn, passing its declared names and its initializer
 * expressions to a shared helper that compares their counts.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoVariableDeclarationSpecChecker extends GoSpecCheckerBase<GoVarDeclaration> {
  public GoVariableDeclarationSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoVarDeclaration varDeclaration) {
    for (GoVarSpec varSpec : varDeclaration.getVarSpecList()) {
      checkVarSpec(varSpec, varSpec.getDefinitionList(), varSpec.getExpressionList(), myHolder);
    }
  }

  /**
   * Public and static so that code holding only a spec and its two lists can run the same check;
   * left holds the declared names and right the initializer expressions, both passed on unchanged.
   */
  public static void checkVarSpec(@NotNull GoVarSpec varSpec, @NotNull List<GoVarDefinition> left, @NotNull List<GoExpression> right,
                                  @NotNull GoAnnotationHolder holder) {
    GoSpecCheckerUtil.checkAssignmentCountMismatch(varSpec, left, right, holder);
  }
}
