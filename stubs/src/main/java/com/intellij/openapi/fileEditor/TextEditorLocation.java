// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

/** A place in a text editor, by offset. */
public class TextEditorLocation implements FileEditorLocation {
  private final int myOffset;
  private final TextEditor myEditor;

  public TextEditorLocation(int offset, TextEditor editor) {
    myOffset = offset;
    myEditor = editor;
  }

  @Override
  public FileEditor getEditor() {
    return myEditor;
  }

  public int getOffset() {
    return myOffset;
  }
}
