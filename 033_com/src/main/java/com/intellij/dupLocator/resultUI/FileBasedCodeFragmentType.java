/*
 * Two instances are equal when their files are equal (two null files also count as equal); the
 * project plays no part. hashCode uses the file alone to agree with equals, and toString gives the
 * file name, or "" for a null file.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

/**
 * A fragment of a file, told apart only by its file.
 */
public class FileBasedCodeFragmentType implements CodeFragmentType {
  private final VirtualFile myFile;
  private final Project myProject;

  public FileBasedCodeFragmentType(VirtualFile file, Project project) {
    myFile = file;
    myProject = project;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FileBasedCodeFragmentType && Objects.equals(myFile, ((FileBasedCodeFragmentType)o).myFile);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myFile);
  }

  @Override
  public String toString() {
    return myFile != null ? myFile.getName() : "";
  }
}
