package com.intellij.javaee.run.configuration;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/**
 * The warning of a local run with nothing to deploy, naming the first artifact the server can deploy where there is one.
 * Its fix is the host's: it runs from the configuration editor, which has the configuration to mark the artifact in.
 */
public class MarkArtifactForDeploymentQuickFix implements Runnable {
  private final Project myProject;
  private final DeploymentProvider myProvider;

  public MarkArtifactForDeploymentQuickFix(Project project, DeploymentProvider provider) {
    myProject = project;
    myProvider = provider;
  }

  public String getWarningMessage() {
    List<Artifact> artifacts = DeploymentManager.getInstance(myProject).getSupportedArtifacts(myProvider);
    return artifacts.isEmpty() ? J2EEBundle.message("warning.text.no.artifacts.for.deployment")
                               : J2EEBundle.message("warning.text.no.artifacts.marked.for.deployment", artifacts.get(0).getName());
  }

  @Override
  public void run() {
  }
}
