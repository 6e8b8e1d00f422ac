// Stand-in for the host platform: only what the parts call.
package com.selradex.configuration;

import com.intellij.openapi.project.Project;

public class GoLibrariesConfigurableProvider {
  /** Opens the Go libraries (GOPATH) settings page; the stand-in host shows no settings dialog. */
  public static void showModulesConfigurable(Project project) {
  }
}
