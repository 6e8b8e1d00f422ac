/*
 * Every override here gives an empty or null answer. The executor, definition, module, type and
 * highlight future are all null. Completion gives an empty map, errors and coverage give empty
 * lists, and `beforeCompletion` does nothing.
 */
package com.intellij.lang.javascript.flow.lsp;

import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.service.JSFileHighlightingInfo;
import com.intellij.lang.javascript.service.JSLanguageServiceExecutor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Flow over `flow lsp` (Flow 0.83 and later, where the registry asks for it). Its connection, `FlowJSLanguageServerConnector`,
 * is built, but no queue over it is in any file, so this service starts no process and answers nothing.
 */
public class FlowJSLspService extends FlowJSServerService {
  /**
   * The config, project and console id go to the base service unchanged.
   */
  public FlowJSLspService(@NotNull FlowJSConfig config, @NotNull Project project, @NotNull String consoleId) {
    super(config, project, consoleId);
  }

  @Override
  protected @Nullable JSLanguageServiceExecutor createLanguageServiceQueue() {
    // No executor is created here, whatever the configuration or project.
    return null;
  }

  @Override
  public @Nullable PsiElement getDefinitionOfElement(@NotNull Document document, @NotNull PsiElement queriedElement) {
    // No definition is found for any element, so none is offered.
    return null;
  }

  @Override
  public @Nullable PsiElement findModuleOfElement(@NotNull Document document, @NotNull PsiElement queriedElement) {
    return null;
  }

  @Override
  protected @Nullable String getTypeOfElement(@NotNull JSElement element) {
    // No type text is produced for any element.
    return null;
  }

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
  }

  @Override
  public @NotNull Map<String, String> getCompletionOfElement(@NotNull PsiFile file, @NotNull Document document,
                                                             @NotNull CompletionParameters parameters, @NotNull String coma) {
    // An empty map, so completion adds no entries for any element.
    return Map.of();
  }

  @Override
  public @NotNull List<JSAnnotationError> getAllErrors() {
    // Both the list of all errors and a file's coverage are always empty.
    return List.of();
  }

  @Override
  public @NotNull List<JSAnnotationError> getCoverageOfFile(@NotNull PsiFile psiFile) {
    return List.of();
  }

  @Override
  public @Nullable CompletableFuture<List<JSAnnotationError>> highlight(@NotNull PsiFile file, @Nullable JSFileHighlightingInfo info) {
    // Null is returned rather than a future, so there is no pending highlighting result to wait
    // on.
    return null;
  }
}
