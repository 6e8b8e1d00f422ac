/*
 * Represents a template file on disk as a deployment source. A relative path is resolved once,
 * against the project base directory, and that resolved file is used for the path, the display
 * name, equality and hashing. The matching type class stores the source as its absolute path.
 */
package com.intellij.javaee.openshift.cloud.deploymentSource;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.cloud.OS3Util;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import java.io.File;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3LocalTemplateDeploymentSource implements DeploymentSource {

  private final File myFile;
  private final Project myProject;

  public OS3LocalTemplateDeploymentSource(Project project, File file) {
    myProject = project;
    // A relative path is joined to the project base path, so "tpl/app.json" with base "/work/proj"
    // becomes "/work/proj/tpl/app.json"; an absolute path is kept unchanged.
    myFile = file.isAbsolute() ? file : new File(project.getBasePath(), file.getPath());
  }

  @NotNull
  @Override
  public File getFile() {
    return myFile;
  }

  @NotNull
  public String getFilePath() {
    return myFile.getAbsolutePath();
  }

  @NotNull
  @Override
  public String getPresentableName() {
    // The display name is the file's path relative to the project, computed by OS3Util from the
    // resolved file.
    return OS3Util.getRelativeToProjectPath(myProject, myFile);
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Json;
  }

  @Override
  public boolean isValid() {
    // The file's existence is not checked here.
    return true;
  }

  @Override
  public boolean isArchive() {
    return false;
  }

  /**
   * Returns the type instance registered at the extension point rather than a new object.
   */
  @NotNull
  @Override
  public DeploymentSourceType<?> getType() {
    //noinspection ConstantConditions
    return DeploymentSourceType.EP_NAME.findExtension(OS3LocalTemplateDeploymentSourceType.class);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof OS3LocalTemplateDeploymentSource)) return false;
    // Files are compared through FileUtil, and hashCode uses the matching FileUtil hash, so the
    // two methods stay consistent.
    return FileUtil.filesEqual(myFile, ((OS3LocalTemplateDeploymentSource)obj).myFile);
  }

  @Override
  public int hashCode() {
    return FileUtil.fileHashCode(myFile);
  }
}
