/*
 * Checks the CloudBees cloud type's deployment configurator: the container a deployment
 * configuration holds, how its editor and saved state carry that container, and which project
 * artifacts it offers. The first test copies the container from a default configuration into a
 * fresh one through the editor, then into a third through getState and loadState. The second adds
 * a war artifact and a jar artifact to the project and reads the offered sources.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.javaee.cloudbees.CBContainerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.impl.artifacts.JarArtifactType;
import com.intellij.remoteServer.configuration.deployment.ArtifactDeploymentSource;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class CBDeploymentConfigurationTest {
  /**
   * The registered CloudBees cloud type's deployment configuration: a new deployment runs in the Tomcat container (the agent is
   * given its id), its editor shows and keeps the chosen container, and a loaded state brings it back.
   */
  @Test
  void deploymentConfigurationKeepsItsContainer() throws Exception {
    Launcher.load();
    CBCloudType type = CBCloudType.getInstance();
    // The type must be registered once the host is loaded, or getInstance gives null here.
    assertNotNull(type);
    // An empty anonymous source: the default configuration is made from it with no artifact behind
    // it.
    DeploymentSource source = new DeploymentSource() {
    };
    CBDeploymentConfigurator configurator = (CBDeploymentConfigurator)type.createDeploymentConfigurator(Registry.project());
    CBDeploymentConfiguration deployment = configurator.createDefaultConfiguration(source);
    assertEquals(CBContainerType.TOMCAT, deployment.getContainerType());
    assertEquals("tomcat", deployment.getContainerType().getId());

    CBDeploymentConfiguration edited = new CBDeploymentConfiguration();
    // A fresh configuration starts with no container, which the editor has to fill.
    assertNull(edited.getContainerType());
    // The editor gets a null second argument; resetFrom then applyTo moves the container from
    // deployment into edited.
    var editor = configurator.createEditor(source, null);
    editor.resetFrom(deployment);
    editor.applyTo(edited);
    assertEquals(CBContainerType.TOMCAT, edited.getContainerType());

    CBDeploymentConfiguration loaded = new CBDeploymentConfiguration();
    // The state of edited is loaded into a fresh object, so the container must survive the saved
    // form.
    loaded.loadState(edited.getState());
    assertEquals(CBContainerType.TOMCAT, loaded.getContainerType());
  }

  /** The registered type's deployment configurator offers the project's war artifacts, and no jar. */
  @Test
  void deploymentSourcesAreTheProjectsWarArtifacts() throws Exception {
    Launcher.load();
    ArtifactManager artifacts = ArtifactManager.getInstance(Registry.project());
    // contains is used below rather than equality, as the project may also hold artifacts added by
    // other tests.
    Artifact war = artifacts.addArtifact("cb-shop:war", WarArtifactType.getInstance(), null);
    Artifact jar = artifacts.addArtifact("cb-tool:jar", JarArtifactType.getInstance(), null);
    var offered = CBCloudType.getInstance().createDeploymentConfigurator(Registry.project()).getAvailableDeploymentSources().stream()
      .map(source -> ((ArtifactDeploymentSource)source).getArtifact()).toList();
    assertTrue(offered.contains(war), offered.toString());
    // The jar artifact is left out, so the offer is limited by artifact type.
    assertFalse(offered.contains(jar));
  }
}
