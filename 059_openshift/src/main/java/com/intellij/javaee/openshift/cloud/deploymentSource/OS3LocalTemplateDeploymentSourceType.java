/*
 * Persists local template sources under the id "localTemplate" as a single "path" attribute,
 * written with independent separators and converted to the platform's form on load.
 */
package com.intellij.javaee.openshift.cloud.deploymentSource;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class OS3LocalTemplateDeploymentSourceType extends DeploymentSourceType<OS3LocalTemplateDeploymentSource>{

  private static final String PATH_ATTRIBUTE = "path";

  protected OS3LocalTemplateDeploymentSourceType() {
    super("localTemplate");
  }

  @NotNull
  @Override
  public OS3LocalTemplateDeploymentSource load(@NotNull Element tag, @NotNull Project project) {
    // Save writes absolute paths, so the constructor's base-path fallback only comes into play for
    // relative stored values.
    return new OS3LocalTemplateDeploymentSource(project,
                                                           new File(FileUtil.toSystemDependentName(tag.getAttributeValue(PATH_ATTRIBUTE))));
  }

  @Override
  public void save(@NotNull OS3LocalTemplateDeploymentSource source, @NotNull Element tag) {
    // Independent separators make the stored path read the same on every OS.
    tag.setAttribute(PATH_ATTRIBUTE, FileUtil.toSystemIndependentName(source.getFilePath()));
  }
}
