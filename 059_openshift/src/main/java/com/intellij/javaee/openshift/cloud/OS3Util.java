/*
 * Gives a file's path relative to the project base directory for display, or the file's absolute
 * path when the project has no base path or no relative path can be formed.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

public class OS3Util {
  public static String getRelativeToProjectPath(final Project project, final File file) {
    String projectPath = project.getBasePath();
    String relativePath = projectPath == null ? null : FileUtil.getRelativePath(new File(projectPath), file);

    if (relativePath == null) {
      relativePath = file.getAbsolutePath();
    }

    return relativePath;
  }
}
