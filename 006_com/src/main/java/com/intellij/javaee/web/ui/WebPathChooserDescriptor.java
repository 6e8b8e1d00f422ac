package com.intellij.javaee.web.ui;

import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

/** Chooses a file of a web application: only what stands in (or above, on the way to) one of its web roots is shown. */
public class WebPathChooserDescriptor extends FileChooserDescriptor {
  private final List<WebRoot> myWebRoots;

  public WebPathChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                                  boolean chooseJarContents, boolean chooseMultiple, List<WebRoot> webRoots) {
    super(chooseFiles, chooseFolders, chooseJars, chooseJarsAsFiles, chooseJarContents, chooseMultiple);
    myWebRoots = webRoots;
  }

  @Override
  public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
    for (WebRoot webRoot : myWebRoots) {
      VirtualFile root = webRoot.getFile();
      if (root != null && (VfsUtilCore.isAncestor(root, file, false) || VfsUtilCore.isAncestor(file, root, false))) {
        return super.isFileVisible(file, showHiddenFiles);
      }
    }
    return false;
  }
}
