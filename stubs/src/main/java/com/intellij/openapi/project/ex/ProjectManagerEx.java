// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public class ProjectManagerEx {
  public static ProjectManagerEx getInstanceEx() {
    return new ProjectManagerEx();
  }

  /** An open project in the folder; with a module, one module named as the project, rooted at the folder. */
  public Project newProject(Path file, String name, boolean withModule) {
    Project project = new ProjectEx() {
      private final java.util.Map<Class<?>, Object> myServices = new java.util.HashMap<>();
      private String myName = name;

      @Override
      public void setProjectName(String newName) {
        myName = newName;
      }

      /** As the host does, a service made with the project is this project's own; the others are the application's. */
      @Override
      public <T> T getService(Class<T> serviceClass) {
        // a service registered for an interface is made of its registered implementation
        Object registered = host.Registry.registeredService(serviceClass);
        Class<?> type = registered != null ? registered.getClass() : serviceClass;
        if (!host.Launcher.takesProject(type)) return host.Registry.service(serviceClass);
        synchronized (myServices) {
          Object service = myServices.get(serviceClass);
          if (service == null) {
            service = host.Launcher.instantiate(type, this);
            myServices.put(serviceClass, service);
          }
          return serviceClass.cast(service);
        }
      }

      @Override
      public String getBasePath() {
        return file.toString().replace('\\', '/');
      }

      @Override
      public VirtualFile getBaseDir() {
        return LocalFileSystem.getInstance().findFileByNioFile(file);
      }

      @Override
      public String getName() {
        return myName;
      }

      @Override
      public boolean isOpen() {
        return true;
      }
    };
    if (withModule) ModuleManager.getInstance(project).newModule(name, file);
    // as the host does on opening a project
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(com.intellij.openapi.project.ProjectManager.TOPIC).projectOpened(project);
    return project;
  }

  /**
   * Opens the project in the folder: the stand-in host makes a project there, without a module, runs the registered
   * startup activities on it, as the host does once a project is open, and gives it back.
   */
  public Project loadAndOpenProject(String filePath) {
    Path path = Path.of(filePath);
    Project project = newProject(path, String.valueOf(path.getFileName()), false);
    for (String point : new String[]{"com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity"}) {
      for (Object activity : host.Registry.extensions(point)) {
        if (activity instanceof com.intellij.openapi.startup.StartupActivity startup) startup.runActivity(project);
      }
    }
    return project;
  }

  public Project findOpenProjectByHash(String locationHash) {
    for (Project project : com.intellij.openapi.project.ProjectManager.getInstance().getOpenProjects()) {
      if (project.getLocationHash().equals(locationHash)) return project;
    }
    return null;
  }

  /** The stand-in host keeps its one project open. */
  public boolean closeAndDispose(Project project) {
    return false;
  }
}
