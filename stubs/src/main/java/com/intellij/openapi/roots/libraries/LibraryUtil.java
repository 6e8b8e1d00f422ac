// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

/** Finds libraries. */
public class LibraryUtil {
  /** The project's library that holds the class (the stand-in's project keeps no libraries: none). */
  public static Library findLibraryByClass(String qualifiedName, com.intellij.openapi.project.Project project) {
    return null;
  }

  /** The order entry of the library that holds the file (the stand-in's project keeps no libraries: none). */
  public static com.intellij.openapi.roots.OrderEntry findLibraryEntry(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    return null;
  }
}
