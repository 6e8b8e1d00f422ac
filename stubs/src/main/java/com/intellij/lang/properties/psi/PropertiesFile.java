// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi;

import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface PropertiesFile {
  default IProperty findPropertyByKey(String key) {
    return null;
  }

  default VirtualFile getVirtualFile() {
    return null;
  }

  default PsiFile getContainingFile() {
    return null;
  }

  /** The file's text. */
  default String getText() {
    PsiFile file = getContainingFile();
    return file == null ? "" : file.getText();
  }

  default java.util.List<IProperty> getProperties() {
    return new java.util.ArrayList<>();
  }

  /** The project of the file's view. */
  default com.intellij.openapi.project.Project getProject() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }
}
