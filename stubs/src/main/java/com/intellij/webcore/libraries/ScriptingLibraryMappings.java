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
}
