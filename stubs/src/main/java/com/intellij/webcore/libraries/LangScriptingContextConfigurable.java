// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

/** A scripting language's libraries page. */
public class LangScriptingContextConfigurable implements Configurable {
  public LangScriptingContextConfigurable(Project project, LangScriptingContextProvider provider) {
  }
}
