/*
 * Holds a problem with the file as a whole rather than at a position, with a message, a severity
 * and the standard fixes to offer. All of these are set at construction and only read afterwards.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.lang.annotation.HighlightSeverity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A linter's problem with the whole file (its setup), with its fixes. */
public class JSLinterFileLevelAnnotation {
  private final @Nullable Throwable myError;
  private final @NotNull String myMessage;
  private final @NotNull HighlightSeverity mySeverity;
  private final @NotNull JSLinterStandardFixes myFixes;

  public JSLinterFileLevelAnnotation(@NotNull String message) {
    // A bare message means no cause, a warning severity and a new fixes object that holds no
    // actions.
    this(null, message, HighlightSeverity.WARNING, new JSLinterStandardFixes());
  }

  public JSLinterFileLevelAnnotation(@Nullable Throwable error, @NotNull String message, @NotNull HighlightSeverity severity,
                                     @NotNull JSLinterStandardFixes fixes) {
    myError = error;
    myMessage = message;
    mySeverity = severity;
    myFixes = fixes;
  }

  public @NotNull String getMessage() {
    return myMessage;
  }

  public @NotNull HighlightSeverity getSeverity() {
    return mySeverity;
  }

  public @NotNull JSLinterStandardFixes getFixes() {
    return myFixes;
  }
}
