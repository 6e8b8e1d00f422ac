// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

import com.intellij.psi.xml.XmlFile;

/**
 * Unless a caller overrides them, this stub's file getters return null, whereas the platform's
 * descriptors resolve their actual files.
 */
public interface ConfigFile {
  default XmlFile getPsiFile() {
    return null;
  }

  default ConfigFileMetaData getMetaData() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  default XmlFile getXmlFile() {
    return getPsiFile();
  }

  default boolean isValid() {
    return getVirtualFile() != null && getVirtualFile().isValid();
  }

  default String getUrl() {
    com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
    return file == null ? "" : file.getUrl();
  }
}
