package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.integration.JSAnnotationError;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** What a compile gave: the errors, the files it read and the files it wrote. */
public class JSLanguageServiceResultContainer {
  public final List<JSAnnotationError> results;
  public final List<String> processedFiles;
  public final List<String> emittedFiles;

  public JSLanguageServiceResultContainer(@NotNull List<JSAnnotationError> results, @NotNull List<String> processedFiles,
                                          @NotNull List<String> emittedFiles) {
    this.results = results;
    this.processedFiles = processedFiles;
    this.emittedFiles = emittedFiles;
  }
}
