// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;

public class FileEditorWithProvider {
  private final FileEditor myFileEditor;
  private final FileEditorProvider myProvider;

  public FileEditorWithProvider(FileEditor fileEditor, FileEditorProvider provider) {
    myFileEditor = fileEditor;
    myProvider = provider;
  }

  public FileEditor getFileEditor() {
    return myFileEditor;
  }

  public FileEditorProvider getProvider() {
    return myProvider;
  }
}
