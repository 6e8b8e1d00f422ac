// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** An editor of a file seen through its model: a form of named tabs over a DOM element. */
public abstract class PerspectiveFileEditor extends com.intellij.openapi.util.UserDataHolderBase
  implements com.intellij.openapi.fileEditor.FileEditor, com.intellij.openapi.Disposable {
  private final Project myProject;
  private final VirtualFile myFile;

  protected PerspectiveFileEditor(Project project, VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  public Project getProject() {
    return myProject;
  }

  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  /** Writes the form's values to the model. */
  public void commit() {
  }

  /** Reads the form's values from the model again. */
  public void reset() {
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  private javax.swing.JComponent myComponent;

  /** The editor's component: the one its subclass makes, once. */
  @Override
  public javax.swing.JComponent getComponent() {
    if (myComponent == null) myComponent = createCustomComponent();
    return myComponent;
  }

  /** Makes the editor's component. */
  protected javax.swing.JComponent createCustomComponent() {
    return new javax.swing.JPanel();
  }

  /** The DOM element the editor shows selected; null where none. */
  protected com.intellij.util.xml.DomElement getSelectedDomElement() {
    return null;
  }

  protected void setSelectedDomElement(com.intellij.util.xml.DomElement element) {
  }

  @Override
  public void dispose() {
  }
}
