// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** The project's context that layout elements resolve in. */
public class DefaultPackagingElementResolvingContext implements PackagingElementResolvingContext {
  private final Project myProject;

  public DefaultPackagingElementResolvingContext(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }
}
