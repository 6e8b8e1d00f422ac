/*
 * Writes a Compose file and an override file into a temporary project folder and loads the Docker
 * server type through the ServerType extension point. It takes the configurator's deployment
 * source at index 2 and creates its editor. A configuration filled in directly is pushed into the
 * page with resetFrom. applyTo then copies the page's state into a fresh default configuration,
 * and the two are compared field by field, so every value has to survive the round trip through
 * the UI.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.deploymentSource.DockerDeploymentConfigurator;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered Docker server type's Compose deployment page shows a configuration's files, services and variables and writes them back. */
class DockerComposeDeploymentEditorTest {
  @Test
  void composeSettingsGoThroughThePage(@TempDir Path folder) throws Exception {
    Path compose = Files.writeString(folder.resolve("docker-compose.yml"), "services: {web: {image: nginx}, db: {image: postgres}}\n");
    Path override = Files.writeString(folder.resolve("docker-compose.override.yml"), "services: {}\n");
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", false);
    DockerDeploymentConfigurator configurator = ServerType.EP_NAME.findExtension(DockerCloudType.class).createDeploymentConfigurator(project);
    DeploymentSource source = configurator.getAvailableDeploymentSources().get(2);
    SettingsEditor<DockerDeploymentConfiguration> page = configurator.createEditor(source, null);

    DockerDeploymentConfiguration settings = configurator.createDefaultConfiguration(source);
    // The first file becomes the source file and the rest become secondary files, as the checks
    // after applyTo show: exactly one secondary file, the override.
    DockerDeploymentConfiguration.ProjectAwareHelper.setManySourceFiles(project, settings, List.of(compose.toFile(), override.toFile()));
    settings.setServices(List.of("web", "db"));
    settings.setEnvVars(List.of(new DockerEnvVarImpl("TAG", "1.2")));
    page.resetFrom(settings);

    // Starting from a fresh default means any value that matches afterwards came from the page and
    // not from the original settings object.
    DockerDeploymentConfiguration written = configurator.createDefaultConfiguration(source);
    page.applyTo(written);
    assertEquals(settings.getSourceFilePath(), written.getSourceFilePath());
    assertEquals(1, written.getSecondarySourceFiles().size());
    assertEquals(settings.getSecondarySourceFiles(), written.getSecondarySourceFiles());
    assertEquals(List.of("web", "db"), written.getServices());
    // Env vars are compared as NAME=value strings rather than as objects.
    assertEquals(List.of("TAG=1.2"), written.getEnvVars().stream().map(v -> v.getName() + "=" + v.getValue()).toList());
  }
}
