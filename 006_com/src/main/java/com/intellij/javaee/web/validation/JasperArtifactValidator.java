/*
 * A compiler Validator whose processing does no per-file work: it offers no processing items,
 * returns none from process, always accepts the configuration and builds no validity state.
 * Callers can mark a CompileScope through a user-data flag, and code in the same package records
 * path and file-name strings in two lists.
 */
package com.intellij.javaee.web.validation;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.FileProcessingCompiler;
import com.intellij.openapi.compiler.Validator;
import com.intellij.openapi.compiler.ValidityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.util.containers.ContainerUtil;

import java.io.DataInput;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JasperArtifactValidator implements Validator {

  /**
   * setRunValidation stores this flag on a scope and shouldRunValidation reads it back.
   */
  private static final Key<Boolean> RUN_VALIDATION_KEY = Key.create("RUN_VALIDATION_KEY");
  /**
   * Both lists only grow; duplicate strings are kept.
   */
  private final List<String> myValidatedPaths = new ArrayList<>(), myFileNamesWithComputedDependency = new ArrayList<>();

  void addValidatedPath(String path) {
    myValidatedPaths.add(path);
  }

  void addFileNameWithComputedDependency(String name) {
    myFileNamesWithComputedDependency.add(name);
  }

  /**
   * Searches the project's registered extensions under EP_NAME and returns the first one of this
   * class, or null if there is none.
   */
  public static JasperArtifactValidator getInstance(@NotNull final Project project) {
    return ContainerUtil.findInstance(EP_NAME.getExtensions(project), JasperArtifactValidator.class);
  }

  public static void setRunValidation(CompileScope scope) {
    scope.putUserData(RUN_VALIDATION_KEY, Boolean.TRUE);
  }

  static boolean shouldRunValidation(final CompileScope scope) {
    // Comparing against Boolean.TRUE yields false when the flag was never set, rather than failing
    // on null.
    return Boolean.TRUE.equals(scope.getUserData(RUN_VALIDATION_KEY));
  }

  @NotNull
  public String getDescription() {
    return "Jasper Validator";
  }

  @NotNull
  public FileProcessingCompiler.ProcessingItem[] getProcessingItems(CompileContext context) {
    return FileProcessingCompiler.ProcessingItem.EMPTY_ARRAY;
  }

  public FileProcessingCompiler.ProcessingItem[] process(CompileContext context, FileProcessingCompiler.ProcessingItem[] items) {
    return FileProcessingCompiler.ProcessingItem.EMPTY_ARRAY;
  }

  public boolean validateConfiguration(CompileScope scope) {
    return true;
  }

  public ValidityState createValidityState(DataInput in) {
    return null;
  }

}
