package com.intellij.database.ide;

import com.intellij.openapi.application.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Where the database IDE keeps its projects: one folder, a project a subfolder. */
public final class DataGripProjectUtil {
  private DataGripProjectUtil() {
  }

  /** The folder of the projects: "projects" in the configuration folder. */
  public static String getProjectsPath() {
    return PathManager.getConfigPath() + File.separator + "projects";
  }

  /** The names of the projects in the folder: its subfolders that hold a project's settings (.idea). */
  public static List<String> getExistingProjectNames() {
    List<String> names = new ArrayList<>();
    File[] children = new File(getProjectsPath()).listFiles();
    if (children != null) {
      for (File child : children) {
        if (new File(child, ".idea").isDirectory()) names.add(child.getName());
      }
    }
    return names;
  }
}
