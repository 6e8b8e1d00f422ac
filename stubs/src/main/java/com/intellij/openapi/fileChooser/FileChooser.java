// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

public class FileChooser {
  public static void chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect, Consumer<? super VirtualFile> callback) {
  }

  public static VirtualFile chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect) {
    return null;
  }

  public static void chooseFiles(FileChooserDescriptor descriptor, Project project, java.awt.Component parent, VirtualFile toSelect,
                                 Consumer<? super java.util.List<VirtualFile>> callback) {
  }

  /** The stand-in shows no chooser: nothing is chosen. */
  public static VirtualFile chooseFile(FileChooserDescriptor descriptor, java.awt.Component parent, Project project, VirtualFile toSelect) {
    return null;
  }

  /** The stand-in shows no chooser: nothing is chosen, so the callback is not called. */
  public static void chooseFiles(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect,
                                 Consumer<? super java.util.List<VirtualFile>> callback) {
  }

  /** The stand-in shows no chooser: nothing is chosen. */
  public static VirtualFile[] chooseFiles(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect) {
    return new VirtualFile[0];
  }
}
