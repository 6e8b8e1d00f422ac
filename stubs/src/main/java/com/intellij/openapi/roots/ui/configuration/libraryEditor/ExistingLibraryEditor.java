// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

import com.intellij.openapi.roots.libraries.Library;

/** Edits a library: its name and roots, applied by {@link #commit()}. */
public class ExistingLibraryEditor implements com.intellij.openapi.Disposable {
  private final Library myLibrary;
  private String myName;

  public ExistingLibraryEditor(Library library, Object listener) {
    myLibrary = library;
    myName = library == null ? null : library.getName();
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public boolean hasChanges() {
    return myLibrary != null && myName != null && !myName.equals(myLibrary.getName());
  }

  public void commit() {
  }

  public Library getLibrary() {
    return myLibrary;
  }

  @Override
  public void dispose() {
  }
}
