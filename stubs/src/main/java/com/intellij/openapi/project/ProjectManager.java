// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

public class ProjectManager {
  private static final ProjectManager instance = new ProjectManager();
  /** Projects opening and closing, published on the application's bus. */
  public static final com.intellij.util.messages.Topic<ProjectManagerListener> TOPIC = new com.intellij.util.messages.Topic<>(ProjectManagerListener.class);

  public static ProjectManager getInstance() {
    return instance;
  }

  /** The stand-in host's one project. */
  public Project[] getOpenProjects() {
    Project project = host.Registry.project();
    return project == null ? new Project[0] : new Project[]{project};
  }

  /** The stand-in host's one project stands for the default one too. */
  public Project getDefaultProject() {
    return host.Registry.project();
  }

  private final java.util.List<ProjectManagerListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addProjectManagerListener(ProjectManagerListener listener) {
    myListeners.add(listener);
  }

  public void removeProjectManagerListener(ProjectManagerListener listener) {
    myListeners.remove(listener);
  }
}
