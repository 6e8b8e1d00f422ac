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
    Project project = new Project() {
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
        return name;
      }

      @Override
      public boolean isOpen() {
        return true;
      }
    };
    if (withModule) ModuleManager.getInstance(project).newModule(name, file);
    return project;
  }

  /** Opens the project in the folder: the stand-in host makes a project there, without a module, and gives it back. */
  public Project loadAndOpenProject(String filePath) {
    Path path = Path.of(filePath);
    return newProject(path, String.valueOf(path.getFileName()), false);
  }
}
