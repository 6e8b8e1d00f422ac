package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.ui.Messages;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an artifact to the deployments of the settings panel: the artifacts of the types the server deploys that the
 * panel does not hold yet; one is added at once, of several the user picks one.
 */
public class AddArtifactToDeployActionRunnable implements AnActionButtonRunnable {
  private final DeploymentSettingsPanel myPanel;

  public AddArtifactToDeployActionRunnable(DeploymentSettingsPanel panel) {
    myPanel = panel;
  }

  public List<Artifact> getAvailableArtifacts() {
    List<Artifact> result = new ArrayList<>(DeploymentManager.getInstance(myPanel.getProject()).getSupportedArtifacts(myPanel.getDeploymentProvider()));
    result.removeAll(myPanel.getAddedArtifacts());
    return result;
  }

  @Override
  public void run(AnActionButton button) {
    run();
  }

  public void run() {
    List<Artifact> artifacts = getAvailableArtifacts();
    if (artifacts.size() == 1) {
      myPanel.markForDeployment(artifacts.get(0));
    }
    else if (!artifacts.isEmpty()) {
      String[] names = artifacts.stream().map(Artifact::getName).toArray(String[]::new);
      int chosen = Messages.showChooseDialog(myPanel.getProject(), "Select an artifact to deploy", "Add Artifact to Deploy", null, names, names[0]);
      if (chosen >= 0) {
        myPanel.markForDeployment(artifacts.get(chosen));
      }
    }
  }
}
