/*
 * Hands the platform a tree-based builder whose model is made only when the builder asks for one,
 * for the file captured here and the given editor.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/**
 * The structure view of a template: the nested directives and macro calls (see FtlStructureViewModel).
 */
public class FtlStructureViewFactory implements PsiStructureViewFactory {
  @Override
  public StructureViewBuilder getStructureViewBuilder(PsiFile psiFile) {
    return new TreeBasedStructureViewBuilder() {
      @Override
      public StructureViewModel createStructureViewModel(Editor editor) {
        // Each call makes a fresh model for the captured file and the given editor.
        return new FtlStructureViewModel(psiFile, editor);
      }
    };
  }
}
