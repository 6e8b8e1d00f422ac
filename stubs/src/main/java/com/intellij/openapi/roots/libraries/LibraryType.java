// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent;
import com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

/** A type of library of a kind: how the host makes and edits one. */
public abstract class LibraryType<P extends LibraryProperties> {
  private final PersistentLibraryKind<P> myKind;

  protected LibraryType(PersistentLibraryKind<P> kind) {
    myKind = kind;
  }

  public PersistentLibraryKind<P> getKind() {
    return myKind;
  }

  public String getCreateActionName() {
    return null;
  }

  public NewLibraryConfiguration createNewLibrary(JComponent parentComponent, VirtualFile contextDirectory, Project project) {
    return null;
  }

  public LibraryPropertiesEditor createPropertiesEditor(LibraryEditorComponent<P> editorComponent) {
    return null;
  }
}
