package com.intellij.lang.javascript.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

public class JSPredefinedLibraryProvider {
  public static final Key<Boolean> BUNDLED_LIBRARY_FILE = Key.create("JS.BUNDLED_LIBRARY_FILE");
  /** The providers, registered under this type's name. */
  public static final com.intellij.openapi.extensions.ExtensionPointName<JSPredefinedLibraryProvider> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create(JSPredefinedLibraryProvider.class.getName(), JSPredefinedLibraryProvider.class);

  public ScriptingLibraryModel[] getPredefinedLibraries(Project project) {
    return ScriptingLibraryModel.EMPTY_ARRAY;
  }

  /** The library files whose global declarations are offered everywhere. */
  public java.util.Set<com.intellij.openapi.vfs.VirtualFile> getFilesForGlobalsProcessing() {
    return java.util.Collections.emptySet();
  }

  /** The library files that are indexed though no project holds them. */
  public java.util.Set<com.intellij.openapi.vfs.VirtualFile> getRequiredLibraryFilesToIndex() {
    return java.util.Collections.emptySet();
  }

  /** The library files that the project's names resolve to. */
  public java.util.Set<com.intellij.openapi.vfs.VirtualFile> getRequiredLibraryFilesForResolve(Project project) {
    return java.util.Collections.emptySet();
  }
}
