package com.intellij.lang.javascript.linter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a linter's run found: its problems, or a problem with the whole file (its setup). */
public final class JSLinterAnnotationResult {
  private final @NotNull List<JSLinterError> myErrors;
  private final @Nullable JSLinterFileLevelAnnotation myFileLevelError;

  public JSLinterAnnotationResult(@NotNull List<JSLinterError> errors, @Nullable JSLinterFileLevelAnnotation fileLevelError) {
    myErrors = errors;
    myFileLevelError = fileLevelError;
  }

  public @NotNull List<JSLinterError> getErrors() {
    return myErrors;
  }

  public @Nullable JSLinterFileLevelAnnotation getFileLevelError() {
    return myFileLevelError;
  }
}
