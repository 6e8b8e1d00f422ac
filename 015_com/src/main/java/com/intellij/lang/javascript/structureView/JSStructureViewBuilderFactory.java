/*
 * Gives a tree-based structure view builder for files that are JSFile instances and null for any
 * other file. Each model the builder is asked for wraps that file as its root, together with the
 * editor it is shown for.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The structure view of a JavaScript or TypeScript file: its declarations (see JSStructureViewModel).
 */
public class JSStructureViewBuilderFactory implements PsiStructureViewFactory {
  @Override
  public @Nullable StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile psiFile) {
    if (!(psiFile instanceof JSFile)) return null;
    return new TreeBasedStructureViewBuilder() {
      @Override
      public @NotNull StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // A new model on every call; the cast is safe because of the check above.
        return new JSStructureViewModel((JSFile)psiFile, editor);
      }
    };
  }
}
