/*
 * Wraps one java.io.File and answers its name, icon, validity and archive kind from the file
 * system on each call.
 */
package com.intellij.javaee.deployment;

import com.intellij.icons.AllIcons;

import java.io.File;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** An archive or folder outside the project, deployed as it is. Two sources of one file are equal. */
public class ExternalFileDeploymentSource implements DeploymentSource {
  private final File myFile;

  public ExternalFileDeploymentSource(@NotNull File file) {
    myFile = file;
  }

  @Override
  public File getFile() {
    return myFile;
  }

  @Override
  public String getFilePath() {
    return myFile.getPath();
  }

  @Override
  public String getPresentableName() {
    return myFile.getName();
  }

  @Override
  public Icon getIcon() {
    // A missing path is not a directory, so it gets the archive icon.
    return myFile.isDirectory() ? AllIcons.Nodes.Folder : AllIcons.FileTypes.Archive;
  }

  @Override
  public boolean isValid() {
    return myFile.exists();
  }

  @Override
  public boolean isArchive() {
    // Only a regular file counts as an archive; a folder or a missing path gives false.
    return myFile.isFile();
  }

  @Override
  public boolean equals(Object o) {
    // File.equals compares paths as written, so relative and absolute forms differ.
    return o instanceof ExternalFileDeploymentSource && myFile.equals(((ExternalFileDeploymentSource)o).myFile);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myFile);
  }
}
