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

  /**
   * The project is ignored here and the point gives the registered list, while the platform gives
   * that project's own point.
   */
  public ExtensionPoint<T> getPoint(Project project) {
    return new ExtensionPoint<>(myName);
  }

  private static final java.util.Map<Project, java.util.Map<String, List<?>>> perProject = new java.util.WeakHashMap<>();

  /** The registered extensions; for another project than the start's, that project's own of those made with a project. */
  @SuppressWarnings("unchecked")
  public List<T> getExtensions(Project project) {
    List<T> registered = myName.getExtensionList();
    if (project == null || project == host.Registry.project()) return registered;
    synchronized (perProject) {
      return (List<T>)perProject.computeIfAbsent(project, p -> new java.util.HashMap<>()).computeIfAbsent(getName(), name -> {
        List<Object> own = new java.util.ArrayList<>();
        for (T extension : registered) {
          Object made = host.Launcher.takesProject(extension.getClass()) ? host.Launcher.instantiate(extension.getClass(), project) : null;
          own.add(made != null ? made : extension);
        }
        return own;
      });
    }
  }

  public List<T> getExtensionList(Project project) {
    return getExtensions(project);
  }
}
