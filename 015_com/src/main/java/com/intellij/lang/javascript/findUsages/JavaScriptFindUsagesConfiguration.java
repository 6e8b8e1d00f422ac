/*
 * Creates the project's find-usages options on first request and hands back that same object on
 * later calls, so changes made to it last while the project is open.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project's JavaScript find-usages options, kept while the project is open (a project service). */
public class JavaScriptFindUsagesConfiguration {
  private JSFindUsagesOptions myOptions;

  public static @NotNull JSFindUsagesOptions getFindUsagesOptions(@NotNull Project project, @Nullable DataContext dataContext) {
    JavaScriptFindUsagesConfiguration configuration = project.getService(JavaScriptFindUsagesConfiguration.class);
    // Only the data context of the first call seeds the options; later contexts are ignored.
    if (configuration.myOptions == null) configuration.myOptions = new JSFindUsagesOptions(project, dataContext);
    return configuration.myOptions;
  }
}
