// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class FileTypeIndex {

  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getFiles(com.intellij.openapi.fileTypes.LanguageFileType p0, com.intellij.psi.search.GlobalSearchScope p1) {
    return new java.util.ArrayList<>();
  }
}
