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

  /** The registered library type of the kind (none where no type of it is registered). */
  public static LibraryType<?> findByKind(PersistentLibraryKind<?> kind) {
    for (Object type : host.Registry.extensions("com.intellij.library.type")) {
      if (type instanceof LibraryType<?> libraryType && libraryType.getKind() == kind) return libraryType;
    }
    return null;
  }

  /** Whether a library of the type serves the module with its facets (the stand-in's types limit none). */
  public boolean isSuitableModule(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ui.configuration.FacetsProvider facetsProvider) {
    return true;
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
