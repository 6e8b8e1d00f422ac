// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.options;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.Validator;
import com.intellij.openapi.compiler.options.ExcludesConfiguration;
import com.intellij.openapi.project.Project;

/** The project's validation settings: which validators run on a build (the stand-in enables none) and the files they skip. */
public class ValidationConfiguration {
  private static final ExcludesConfiguration ourExcludes = new ExcludesConfiguration();

  public static boolean shouldValidate(Validator validator, Project project) {
    return false;
  }

  public static boolean shouldValidate(Validator validator, CompileContext context) {
    return shouldValidate(validator, context.getProject());
  }

  public static ExcludesConfiguration getExcludedEntriesConfiguration(Project project) {
    return ourExcludes;
  }
}
