// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.javascript.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

public class JSPredefinedLibraryProvider {
  public static final Key<Boolean> BUNDLED_LIBRARY_FILE = Key.create("JS.BUNDLED_LIBRARY_FILE");

  public ScriptingLibraryModel[] getPredefinedLibraries(Project project) {
    return ScriptingLibraryModel.EMPTY_ARRAY;
  }
}
