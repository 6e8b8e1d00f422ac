// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

import com.intellij.openapi.project.Project;

public class SemContributor {
  public void registerSemProviders(SemRegistrar registrar, Project project) {
  }

  public void registerSemProviders(SemRegistrar registrar) {
  }
}
