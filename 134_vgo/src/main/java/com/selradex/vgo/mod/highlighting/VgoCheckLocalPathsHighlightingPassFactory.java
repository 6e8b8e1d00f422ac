/*
 * Registers and creates the highlighting pass that warns about local filesystem paths in
 * replacement targets. Both creation routes, with or without an editor, build the same pass from
 * the file and its document.
 */
package com.selradex.vgo.mod.highlighting;

import com.intellij.codeHighlighting.MainHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfoProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoCheckLocalPathsHighlightingPassFactory implements MainHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar {
  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    // The pass waits for the pass with id 4 to complete and does not wait on any pass merely
    // starting. It requests no intentions pass afterwards, and the -1 lets the registrar assign
    // the pass id itself.
    registrar.registerTextEditorHighlightingPass(this, new int[]{4}, null, false, -1);
  }

  @Override
  public @Nullable TextEditorHighlightingPass createMainHighlightingPass(@NotNull PsiFile file,
                                                                         @NotNull Document document,
                                                                         @NotNull HighlightInfoProcessor highlightInfoProcessor) {
    // This is the editor-less variant. The highlight info processor is ignored, because the pass
    // hands back its results through getInfos.
    return new VgoLocalPathsHighlightingPass(file, document);
  }

  @Override
  public @Nullable TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    // The editor is used only to reach its document.
    return new VgoLocalPathsHighlightingPass(file, editor.getDocument());
  }
}
