/*
 * Registers and creates GoOptimizeImportsHighlightingPass for each editor; the factory does no
 * file-type filtering, so the pass itself checks for a GoFile.
 */
package com.selradex.highlighting;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoOptimizeImportsHighlightingPassFactory implements TextEditorHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar {
  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    // Registers this factory so its pass runs after the pass with id 4 completes, with no start
    // dependencies and no intentions pass afterwards.
    registrar.registerTextEditorHighlightingPass(this, new int[]{4}, null, false, -1);
  }

  @Nullable
  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    // Every file and editor gets a new pass; for non-Go files the pass returns early in
    // doApplyInformationToEditor.
    return new GoOptimizeImportsHighlightingPass(file, editor);
  }
}
