// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.impl;

public class CompletionServiceImpl extends com.intellij.codeInsight.completion.CompletionService {
  public com.intellij.codeInsight.completion.CompletionParameters createCompletionParameters(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor,
                                                                                          com.intellij.openapi.editor.Caret caret, int invocationCount,
                                                                                          com.intellij.codeInsight.completion.CompletionType completionType,
                                                                                          com.intellij.openapi.Disposable parentDisposable) {
    // Ignores every argument and gives bare parameters; the platform builds them from the editor,
    // caret, invocation count and completion type.
    return new com.intellij.codeInsight.completion.CompletionParameters();
  }

  public com.intellij.codeInsight.completion.CompletionLookupArranger createLookupArranger(com.intellij.codeInsight.completion.CompletionParameters parameters) {
    return new com.intellij.codeInsight.completion.CompletionLookupArranger();
  }

  /** Hands each completion result to the consumer; the stand-in host has no contributors that give any. */
  public void performCompletion(com.intellij.codeInsight.completion.CompletionParameters parameters, com.intellij.util.Consumer<? super com.intellij.codeInsight.completion.CompletionResult> consumer) {
  }

  public void handleCompletionItemSelected(com.intellij.codeInsight.completion.CompletionParameters parameters, com.intellij.codeInsight.lookup.LookupElement item,
                                           com.intellij.codeInsight.completion.PrefixMatcher matcher, String additionalPrefix, char completionChar) {
  }
}
