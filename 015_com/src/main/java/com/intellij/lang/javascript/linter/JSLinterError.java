/*
 * Holds a linter problem: a position, a text and a severity, none of which change once the object
 * is built. Of its two comparisons, the first orders problems by position alone; the second also
 * separates problems at the same spot by their text.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.lang.annotation.HighlightSeverity;

import org.jetbrains.annotations.NotNull;

/** A problem a linter reports at a line and column (1-based as linters print them). */
public class JSLinterError {
  private final int myLine;
  private final int myColumn;
  private final @NotNull String myDescription;
  private final @NotNull HighlightSeverity mySeverity;

  public JSLinterError(int line, int column, @NotNull String description) {
    // A problem given no severity is a warning.
    this(line, column, description, HighlightSeverity.WARNING);
  }

  public JSLinterError(int line, int column, @NotNull String description, @NotNull HighlightSeverity severity) {
    myLine = line;
    myColumn = column;
    myDescription = description;
    mySeverity = severity;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  public @NotNull HighlightSeverity getSeverity() {
    return mySeverity;
  }

  public @NotNull String getDescription() {
    return myDescription;
  }

  /** By line, then column. */
  public int compareLogicalPositionTo(@NotNull JSLinterError other) {
    return myLine != other.myLine ? Integer.compare(myLine, other.myLine) : Integer.compare(myColumn, other.myColumn);
  }

  /** By position, then description. */
  public int compareFully(@NotNull JSLinterError other) {
    int byPosition = compareLogicalPositionTo(other);
    // Problems at the same position are ordered by the description's case-sensitive string order,
    // so the result is zero only when position and text are both equal.
    return byPosition != 0 ? byPosition : myDescription.compareTo(other.myDescription);
  }
}
