// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

/** Opens a file chooser for a component and writes the chosen file's text into it; the stand-in host shows no chooser. */
public class BrowseFolderRunnable<T extends JComponent> implements Runnable {
  private final T myComponent;
  private final TextComponentAccessor<? super T> myAccessor;

  public BrowseFolderRunnable(String title, String description, Project project, FileChooserDescriptor fileChooserDescriptor,
                              T component, TextComponentAccessor<? super T> accessor) {
    myComponent = component;
    myAccessor = accessor;
  }

  protected String getComponentText() {
    return myAccessor.getText(myComponent).trim();
  }

  protected String chosenFileToResultingText(VirtualFile chosenFile) {
    return chosenFile.getPresentableUrl();
  }

  protected VirtualFile getInitialFile() {
    return null;
  }

  @Override
  public void run() {
  }
}
