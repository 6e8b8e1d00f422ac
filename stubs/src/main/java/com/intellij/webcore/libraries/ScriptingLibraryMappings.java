// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Which libraries each folder uses; a null folder is the whole project. */
public class ScriptingLibraryMappings {
  private final Map<VirtualFile, Set<String>> myMappings = new HashMap<>();

  public synchronized void associate(VirtualFile file, String libraryName) {
    myMappings.computeIfAbsent(file, f -> new LinkedHashSet<>()).add(libraryName);
  }

  /** Whether the library is given to the whole project. */
  public synchronized boolean isAssociatedWithProject(String libraryName) {
    Set<String> names = myMappings.get(null);
    return names != null && names.contains(libraryName);
  }

  public void associateWithProject(String libraryName) {
    associate(null, libraryName);
  }

  public void associate(VirtualFile file, String libraryName, boolean isPredefined) {
    associate(file, libraryName);
  }

  public synchronized void disassociate(VirtualFile file, String libraryName) {
    Set<String> names = myMappings.get(file);
    if (names != null) names.remove(libraryName);
  }

  /** Whether the library is given to this file or folder itself. */
  public synchronized boolean isAssociatedWith(VirtualFile file, String libraryName) {
    Set<String> names = myMappings.get(file);
    return names != null && names.contains(libraryName);
  }

  /** Whether the library is given to the file, a folder above it or the whole project. */
  public synchronized boolean isLibraryInScopeFor(VirtualFile file, String libraryName) {
    for (VirtualFile each = file; each != null; each = each.getParent()) {
      if (isAssociatedWith(each, libraryName)) return true;
    }
    return isAssociatedWithProject(libraryName);
  }

  /** The libraries that one folder uses, as one model. */
  public static class CompoundLibrary extends ScriptingLibraryModel {
    private final java.util.List<ScriptingLibraryModel> myLibraries;

    public CompoundLibrary(java.util.List<ScriptingLibraryModel> libraries) {
      super("");
      myLibraries = java.util.List.copyOf(libraries);
    }

    public java.util.List<ScriptingLibraryModel> getLibraries() {
      return myLibraries;
    }
  }
}
