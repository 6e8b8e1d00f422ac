/*
 * Flags calls whose Flux or Mono result is discarded, each with its own localized message; any
 * other return type maps to null and is not reported.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.frameworks.reactor.ReactorCoreBundle;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

public class UnassignedFluxMonoInstanceInspection extends ReactorUnusedCallResultInspectionBase {
  private static final Map<String, String> PROBLEM_DESCRIPTIONS_BY_RETURN_TYPE;

  static {
    // Messages are resolved once, when the class is initialized, and keyed by exact fully
    // qualified name, so subclasses of Flux or Mono do not match.
    final ContainerUtil.ImmutableMapBuilder<String, String> mapBuilder = ContainerUtil.<String, String>immutableMapBuilder()
      .put("reactor.core.publisher.Flux", ReactorCoreBundle.message("inspections.unassigned.flux.problem.description"))
      .put("reactor.core.publisher.Mono", ReactorCoreBundle.message("inspections.unassigned.mono.problem.description"));

    PROBLEM_DESCRIPTIONS_BY_RETURN_TYPE = mapBuilder.build();
  }

  @Override
  protected String getProblemDescriptionsByReturnType(String returnType) {
    return PROBLEM_DESCRIPTIONS_BY_RETURN_TYPE.get(returnType);
  }
}
