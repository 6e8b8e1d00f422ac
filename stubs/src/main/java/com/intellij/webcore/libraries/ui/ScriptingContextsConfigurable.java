// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries.ui;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;

/** The page of the folders each JavaScript library is used in. */
public class ScriptingContextsConfigurable implements Configurable {
  public ScriptingContextsConfigurable(Project project, ScriptingLibraryMappings mappings) {
  }
}
