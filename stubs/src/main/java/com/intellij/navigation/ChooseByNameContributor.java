// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

import com.intellij.openapi.project.Project;

/** Gives the names and the items of a go-to list. */
public interface ChooseByNameContributor {
  String[] getNames(Project project, boolean includeNonProjectItems);

  NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
