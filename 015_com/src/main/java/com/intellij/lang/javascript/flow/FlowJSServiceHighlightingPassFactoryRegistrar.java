/*
 * Registers, for each project, an editor highlighting pass factory fed by the Flow language
 * service, resolving the service separately for every file.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.highlighting.JSLanguageServiceHighlightingPassFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class FlowJSServiceHighlightingPassFactoryRegistrar implements TextEditorHighlightingPassFactoryRegistrar {
  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    new JSLanguageServiceHighlightingPassFactory(project, registrar) {
      @Override
      protected @Nullable JSLanguageService getService(@NotNull PsiFile file) {
        // The manager's overload with false supplies the service; a null result leaves that file
        // without service highlighting.
        return FlowJSServerManager.getService(file, false);
      }
    };
  }
}
