// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.util.Condition;

public class FileChooserDescriptor {
  /** Whether the chooser shows the file: hidden ones only where asked. */
  public boolean isFileVisible(com.intellij.openapi.vfs.VirtualFile file, boolean showHiddenFiles) {
    return showHiddenFiles || !file.getName().startsWith(".");
  }

  /**
   * Every flag is dropped here, so isFileSelectable takes any non-null file, whereas the
   * platform's descriptor rejects, say, a folder when only files may be chosen.
   */
  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
  }

  /** A copy of the given descriptor. */
  public FileChooserDescriptor(FileChooserDescriptor descriptor) {
    myRoots.addAll(descriptor.myRoots);
  }

  public void validateSelectedFiles(VirtualFile[] files) throws Exception {
  }

  /**
   * The filter is dropped here, so isFileVisible never consults it, unlike the platform's
   * descriptor.
   */
  public FileChooserDescriptor withFileFilter(Condition<? super VirtualFile> filter) {
    return this;
  }

  private final java.util.List<VirtualFile> myRoots = new java.util.ArrayList<>();

  public void setRoots(VirtualFile... roots) {
    myRoots.clear();
    myRoots.addAll(java.util.Arrays.asList(roots));
  }

  public java.util.List<VirtualFile> getRoots() {
    return java.util.Collections.unmodifiableList(myRoots);
  }

  public void setShowFileSystemRoots(boolean showFileSystemRoots) {
  }

  public void setTitle(String title) {
  }

  public FileChooserDescriptor withHideIgnored(boolean hideIgnored) {
    return this;
  }

  public FileChooserDescriptor withTreeRootVisible(boolean visible) {
    return this;
  }

  public FileChooserDescriptor withTitle(String title) {
    setTitle(title);
    return this;
  }

  public FileChooserDescriptor withDescription(String description) {
    setDescription(description);
    return this;
  }

  public void setDescription(String description) {
  }

  public void setHideIgnored(boolean hideIgnored) {
  }

  public FileChooserDescriptor withShowHiddenFiles(boolean showHidden) {
    return this;
  }

  public void setRoots(java.util.List<? extends VirtualFile> roots) {
    setRoots(roots.toArray(new VirtualFile[0]));
  }

  public FileChooserDescriptor withShowFileSystemRoots(boolean showFileSystemRoots) {
    return this;
  }

  public boolean isFileSelectable(VirtualFile file) {
    return file != null;
  }

  private final java.util.Map<com.intellij.openapi.actionSystem.DataKey<?>, Object> myUserData = new java.util.HashMap<>();

  public <T> void putUserData(com.intellij.openapi.actionSystem.DataKey<T> key, T value) {
    myUserData.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.actionSystem.DataKey<T> key) {
    return (T)myUserData.get(key);
  }
}
