/*
 * Asks the registered Docker server type's configurator for its deployment sources, in a fixed
 * order. It then checks how one settings object is validated for two of them: the image source
 * needs an image tag, and the Dockerfile source needs its file to exist.
 */
package com.intellij.docker;

import com.intellij.docker.deploymentSource.DockerDeploymentConfigurator;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered Docker server type offers its three deployments, each checking the settings it needs before it runs. */
class DockerDeploymentSourcesTest {
  @Test
  void eachSourceChecksItsSettings(@TempDir Path folder) throws Exception {
    // Loading returns one report per part; this part must have loaded with no failures, and the
    // report doubles as the assertion message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("016_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    DockerCloudType docker = ServerType.EP_NAME.findExtension(DockerCloudType.class);
    Project project = Registry.project();
    DockerDeploymentConfigurator configurator = docker.createDeploymentConfigurator(project);

    List<DeploymentSource> sources = configurator.getAvailableDeploymentSources();
    // The order matters, because the indexes below pick the Dockerfile and Docker Image sources.
    assertEquals(List.of("Dockerfile", "Docker Image", "Docker Compose"), sources.stream().map(DeploymentSource::getPresentableName).toList());
    DeploymentSource dockerfile = sources.get(0);
    DeploymentSource image = sources.get(1);

    DockerDeploymentConfiguration settings = configurator.createDefaultConfiguration(image);
    // Fresh default settings have no image tag, so the check fails until one is set.
    assertThrows(RuntimeConfigurationException.class, () -> settings.checkConfiguration(null, image, project));
    settings.setTheOnlyImageTag("busybox:latest");
    settings.checkConfiguration(null, image, project);

    Path file = folder.resolve("Dockerfile");
    settings.setSourceFilePath(file.toString());
    // The same settings are checked for the Dockerfile source. The path does not exist yet and the
    // message must name it; once the file is written, the check passes.
    RuntimeConfigurationException missing =
      assertThrows(RuntimeConfigurationException.class, () -> settings.checkConfiguration(null, dockerfile, project));
    assertTrue(missing.getMessage().contains(file.toString()), missing.getMessage());
    Files.writeString(file, "FROM busybox\n");
    settings.checkConfiguration(null, dockerfile, project);
  }
}
