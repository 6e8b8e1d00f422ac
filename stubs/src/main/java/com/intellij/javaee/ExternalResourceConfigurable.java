// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** The settings page of the external resources, opened with new mappings to add. */
public class ExternalResourceConfigurable implements Configurable {
  private final Project myProject;
  private final List<NameLocationPair> myNewResources;

  public ExternalResourceConfigurable(Project project, List<NameLocationPair> newResources) {
    myProject = project;
    myNewResources = new ArrayList<>(newResources);
  }

  /** The mappings the page was opened to add. */
  public List<NameLocationPair> getNewResources() {
    return myNewResources;
  }
}
