/*
 * Adds a project settings page for JavaScript libraries. It reuses
 * LangScriptingContextConfigurable with a JavaScript context provider, takes its title from the
 * bundle and uses its help topic as its search id.
 */
package com.intellij.lang.javascript.library.ui;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.webcore.libraries.LangScriptingContextConfigurable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSScriptingContextConfigurable extends LangScriptingContextConfigurable implements SearchableConfigurable, Configurable.NoScroll {

  public JSScriptingContextConfigurable(Project project) {
    // JavaScript-specific library handling comes entirely from the provider passed here.
    super(project, new JSScriptingContextProvider());
  }

  @Override
  @Nls
  public String getDisplayName() {
    return JavaScriptBundle.message("js.library.configurable.name");
  }

  @Override
  @NotNull
  public String getHelpTopic() {
    return "JavaScript.Libraries";
  }

  @Override
  @NotNull
  public String getId() {
    // The settings id and the help topic are the same string, "JavaScript.Libraries".
    return getHelpTopic();
  }
}
