// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/** The structure of the file shown in an editor. */
public class TextEditorBasedStructureViewModel implements StructureViewModel {
  private final Editor myEditor;
  private final PsiFile myFile;

  protected TextEditorBasedStructureViewModel(Editor editor, PsiFile file) {
    myEditor = editor;
    myFile = file;
  }

  protected PsiFile getPsiFile() {
    return myFile;
  }

  public Editor getEditor() {
    return myEditor;
  }
}
