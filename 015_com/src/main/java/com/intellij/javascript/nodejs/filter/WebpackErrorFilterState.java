package com.intellij.javascript.nodejs.filter;

import com.intellij.execution.filters.FileHyperlinkRawData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * What {@link WebpackErrorLinkFinder#findWithState} makes of one line of webpack's output: the file its error lines refer to
 * (a line that names a file sets it, the lines below keep it) and the line's links.
 */
public class WebpackErrorFilterState {
  private final String myFilePath;
  private final List<FileHyperlinkRawData> myHyperlinks;

  public WebpackErrorFilterState(@NotNull String line,
                                 @Nullable String filePath,
                                 @Nullable WebpackErrorFilterState prevState,
                                 @NotNull List<FileHyperlinkRawData> hyperlinks) {
    myFilePath = filePath;
    myHyperlinks = hyperlinks;
  }

  @Nullable
  public String getFilePath() {
    return myFilePath;
  }

  @NotNull
  public List<FileHyperlinkRawData> getHyperlinks() {
    return myHyperlinks;
  }
}
