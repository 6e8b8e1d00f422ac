/*
 * Toolbar button that opens the artifact settings for the deployment source selected in the panel,
 * then refreshes the panel's deployment models. The button is enabled only when the current
 * selection resolves to an artifact.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.ui.AnActionButton;
import com.intellij.util.IconUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenArtifactEditorAction extends AnActionButton {
  private final DeploymentSettingsPanel myPanel;

  public OpenArtifactEditorAction(DeploymentSettingsPanel deploymentSettingsPanel) {
    super("Edit Artifact", null, IconUtil.getEditIcon());
    myPanel = deploymentSettingsPanel;
  }

  public boolean isEnabled() {
    return getSelectedArtifact() != null;
  }

  @Nullable
  private Artifact getSelectedArtifact() {
    List<DeploymentSource> sources = myPanel.getSelectedSources();
    // An artifact is returned only when exactly one source is selected and it is an artifact
    // source. No selection, several selected sources, or one source of another kind all give null.
    if (sources.size() == 1) {
      DeploymentSource source = sources.get(0);
      if (source instanceof ArtifactDeploymentSource) {
        return ((ArtifactDeploymentSource)source).getArtifact();
      }
    }
    return null;
  }

  public void actionPerformed(@NotNull AnActionEvent e) {
    ModulesConfigurator.showArtifactSettings(myPanel.getProject(), getSelectedArtifact());
    // This runs after the settings call returns, so the panel's models are rebuilt once the
    // settings have been shown.
    myPanel.updateDeploymentModels();
  }
}
