/*
 * Holds one error a language service reported, as values fixed at construction, and serves them
 * through JSAnnotationError so the highlighting pass and reporters can read it. buildError wraps a
 * single error that has no file and all positions at zero.
 */
package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import org.jetbrains.annotations.Nullable;

/** An error a language service reported: text, file, category and range (lines and columns as the service gives them). */
public class JSLanguageServiceAnnotationResult implements JSAnnotationError {
  private final String myDescription;
  private final String myTooltipText;
  private final String myAbsoluteFilePath;
  private final String myCategory;
  /**
   * Start and end are stored as passed, with no check that the end follows the start; the
   * highlighting pass clamps them to the document.
   */
  private final int myLine;
  private final int myColumn;
  private final int myEndLine;
  private final int myEndColumn;

  public JSLanguageServiceAnnotationResult(String description, @Nullable String tooltipText, @Nullable String absoluteFilePath,
                                           @Nullable String category, int line, int column, int endLine, int endColumn) {
    myDescription = description;
    myTooltipText = tooltipText;
    myAbsoluteFilePath = absoluteFilePath;
    myCategory = category;
    myLine = line;
    myColumn = column;
    myEndLine = endLine;
    myEndColumn = endColumn;
  }

  /** One error of the service as a whole, with no file or place. */
  public static ImmutableList<JSAnnotationError> buildError(String message) {
    // Category "Error" makes the highlighting pass show it as an error, since that pass compares
    // the category ignoring case. With a null path and zero positions, toString gives "Error
    // null:0:0 " followed by the message.
    return ContainerUtil.immutableList(new JSLanguageServiceAnnotationResult(message, null, null, "Error", 0, 0, 0, 0));
  }

  @Override public int getLine() { return myLine; }
  @Override public int getColumn() { return myColumn; }
  public int getEndLine() { return myEndLine; }
  public int getEndColumn() { return myEndColumn; }
  @Override public String getDescription() { return myDescription; }
  @Override public String getCategory() { return myCategory; }
  @Override public String getAbsoluteFilePath() { return myAbsoluteFilePath; }
  /**
   * A missing tooltip falls back to the description, so the tooltip is null only when the
   * description is null too.
   */
  @Override public String getTooltipText() { return myTooltipText != null ? myTooltipText : myDescription; }

  @Override
  public String toString() {
    return myCategory + " " + myAbsoluteFilePath + ":" + myLine + ":" + myColumn + " " + myDescription;
  }
}
