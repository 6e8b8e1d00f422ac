// Stand-in for the host platform: only what the parts call.
package com.intellij.find.findUsages;

/** What a usage search looks for. */
public class FindUsagesOptions {
  public boolean isUsages = true;

  public FindUsagesOptions() {
  }

  public FindUsagesOptions(com.intellij.openapi.project.Project project, com.intellij.openapi.actionSystem.DataContext dataContext) {
  }
}
