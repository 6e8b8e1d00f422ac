// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class FileTypeIndex {
  /** Whether a file of the type is in the scope. */
  public static boolean containsFileOfType(com.intellij.openapi.fileTypes.FileType type, GlobalSearchScope scope) {
    return false;
  }

  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getFiles(com.intellij.openapi.fileTypes.LanguageFileType p0, com.intellij.psi.search.GlobalSearchScope p1) {
    return new java.util.ArrayList<>();
  }

  /** Gives the processor each file of the type in the scope (the stand-in indexes none); false where it stopped. */
  public static boolean processFiles(com.intellij.openapi.fileTypes.FileType fileType, com.intellij.util.Processor<? super com.intellij.openapi.vfs.VirtualFile> processor, GlobalSearchScope scope) {
    return true;
  }
}
