// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

/** The editors open for one file in a window's tab (the stand-in host opens none). */
public class EditorWithProviderComposite {
  private final VirtualFile myFile;
  private final FileEditor[] myEditors;
  private final FileEditorProvider[] myProviders;
  private final Map<FileEditor, String> myDisplayNames = new HashMap<>();

  public EditorWithProviderComposite(VirtualFile file, FileEditor[] editors, FileEditorProvider[] providers) {
    myFile = file;
    myEditors = editors;
    myProviders = providers;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public FileEditor[] getEditors() {
    return myEditors;
  }

  public void setDisplayName(FileEditor editor, String name) {
    myDisplayNames.put(editor, name);
  }

  /** The first editor with its provider. */
  public FileEditorWithProvider getSelectedWithProvider() {
    return new FileEditorWithProvider(myEditors.length == 0 ? null : myEditors[0], myProviders.length == 0 ? null : myProviders[0]);
  }
}
