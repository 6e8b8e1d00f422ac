// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

import com.intellij.openapi.project.Project;

import java.util.List;

public class ProjectExtensionPointName<T> {
  private final ExtensionPointName<T> myName;

  public ProjectExtensionPointName(String name) {
    myName = new ExtensionPointName<>(name);
  }

  public String getName() {
    return myName.getName();
  }

  public ExtensionPoint<T> getPoint(Project project) {
    return new ExtensionPoint<>(myName);
  }

  public List<T> getExtensions(Project project) {
    return myName.getExtensionList();
  }

  public List<T> getExtensionList(Project project) {
    return myName.getExtensionList();
  }
}
