// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

/** Finds libraries. */
public class LibraryUtil {
  /** The library's name, else the name of its first class root. */
  public static String getPresentableName(Library library) {
    if (library.getName() != null) return library.getName();
    com.intellij.openapi.vfs.VirtualFile[] roots = library.getFiles(com.intellij.openapi.roots.OrderRootType.CLASSES);
    return roots.length > 0 ? roots[0].getName() : "";
  }

  /** The project's library that holds the class (the stand-in's project keeps no libraries: none). */
  public static Library findLibraryByClass(String qualifiedName, com.intellij.openapi.project.Project project) {
    return null;
  }

  /** The order entry of the library that holds the file (the stand-in's project keeps no libraries: none). */
  public static com.intellij.openapi.roots.OrderEntry findLibraryEntry(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    return null;
  }
}
