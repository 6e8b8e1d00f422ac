// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The roots of a library being edited. */
public class LibraryRootsComponent implements Disposable {
  private final ExistingLibraryEditor myEditor;
  private final JPanel myPanel = new JPanel();

  public LibraryRootsComponent(Project project, ExistingLibraryEditor editor) {
    myEditor = editor;
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public void renameLibrary(String newName) {
    myEditor.setName(newName);
  }

  public void applyProperties() {
  }

  public void resetProperties() {
  }

  @Override
  public void dispose() {
  }
}
