// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ModuleManager {
  private static final Map<Project, ModuleManager> instances = new WeakHashMap<>();
  private final Project myProject;
  private final List<Module> myModules = new ArrayList<>();

  private ModuleManager(Project project) {
    myProject = project;
  }

  public static ModuleManager getInstance(Project project) {
    synchronized (instances) {
      return instances.computeIfAbsent(project, ModuleManager::new);
    }
  }

  public Module findModuleByName(String name) {
    for (Module module : getModules()) {
      if (module.getName().equals(name)) return module;
    }
    return null;
  }

  /** Removes the module from the project. */
  public synchronized void disposeModule(Module module) {
    myModules.remove(module);
  }

  public synchronized Module[] getModules() {
    return myModules.toArray(new Module[0]);
  }

  /** The stand-in's own, for a new project: a module of this project whose one content root is the folder. */
  public synchronized Module newModule(String name, Path contentRoot) {
    Module module = new Module() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public Project getProject() {
        return myProject;
      }
    };
    ModuleRootManager.getInstance(module).addContentRoot(LocalFileSystem.getInstance().findFileByNioFile(contentRoot));
    myModules.add(module);
    return module;
  }
}
