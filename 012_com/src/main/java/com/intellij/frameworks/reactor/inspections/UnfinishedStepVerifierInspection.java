/*
 * Flags calls whose result is discarded when they return StepVerifier or its Step, FirstStep or
 * LastStep types, all with one shared message. The offered fix depends on the type: the three step
 * types get the fix from newAddVerifyCompleteQuickFix, and a bare StepVerifier gets the fix from
 * newAddVerifyQuickFix.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.frameworks.reactor.ReactorCoreBundle;
import com.intellij.frameworks.reactor.intention.ReactorFinishStepVerifierQuickFix;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class UnfinishedStepVerifierInspection extends ReactorUnusedCallResultInspectionBase {
  private static final Map<String, String> PROBLEM_DESCRIPTIONS_BY_RETURN_TYPE;
  private static final Set<String> STEPS_CLASSES;
  private static final LocalQuickFix[] ADD_VERIFY;
  private static final LocalQuickFix[] ADD_VERIFY_COMPLETE;

  static {
    // All four keys share the same message; a return type outside these four yields null and is
    // not reported.
    final ContainerUtil.ImmutableMapBuilder<String, String> problems = ContainerUtil.<String, String>immutableMapBuilder()
      .put("reactor.test.StepVerifier.Step", ReactorCoreBundle.message("inspections.unfinished.step.verifier.description"))
      .put("reactor.test.StepVerifier.FirstStep", ReactorCoreBundle.message("inspections.unfinished.step.verifier.description"))
      .put("reactor.test.StepVerifier.LastStep", ReactorCoreBundle.message("inspections.unfinished.step.verifier.description"))
      .put("reactor.test.StepVerifier", ReactorCoreBundle.message("inspections.unfinished.step.verifier.description"))
      ;
    PROBLEM_DESCRIPTIONS_BY_RETURN_TYPE = problems.build();

    // These are the map keys minus StepVerifier itself; a type added to the map but not handled
    // here would be reported without a fix.
    STEPS_CLASSES = ContainerUtil.newHashSet(
      "reactor.test.StepVerifier.Step",
      "reactor.test.StepVerifier.FirstStep",
      "reactor.test.StepVerifier.LastStep"
    );

    // The single-fix arrays are built once and shared by every report.
    ADD_VERIFY = new LocalQuickFix[]{ReactorFinishStepVerifierQuickFix.newAddVerifyQuickFix()};
    ADD_VERIFY_COMPLETE = new LocalQuickFix[]{ReactorFinishStepVerifierQuickFix.newAddVerifyCompleteQuickFix()};
  }

  @Override
  protected String getProblemDescriptionsByReturnType(String returnType) {
    return PROBLEM_DESCRIPTIONS_BY_RETURN_TYPE.get(returnType);
  }

  @Override
  @NotNull
  protected LocalQuickFix[] getLocalQuickFixesByReturnType(String returnType) {
    // For example, a discarded call returning reactor.test.StepVerifier.Step gets
    // ADD_VERIFY_COMPLETE, while one returning reactor.test.StepVerifier gets ADD_VERIFY.
    if (STEPS_CLASSES.contains(returnType)) {
      return ADD_VERIFY_COMPLETE;
    }
    else if ("reactor.test.StepVerifier".equals(returnType)) {
      return ADD_VERIFY;
    }

    return LocalQuickFix.EMPTY_ARRAY;
  }
}
