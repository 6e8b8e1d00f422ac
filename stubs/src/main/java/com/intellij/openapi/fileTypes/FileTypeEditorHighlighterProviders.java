// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public class FileTypeEditorHighlighterProviders {
  public static final FileTypeEditorHighlighterProviders INSTANCE = new FileTypeEditorHighlighterProviders();

  public void addExplicitExtension(FileType key, EditorHighlighterProvider provider) {
  }
}
