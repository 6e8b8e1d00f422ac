/*
 * Opens a project on a temporary folder, runs the Dockerfile detector's post-startup activity, and
 * waits for its notification. The notification must list the two files named exactly Dockerfile
 * and leave out a lookalike. Following a link in it creates and selects a Docker run configuration
 * for that file, with the Dockerfile source and a path relative to the project folder.
 */
package com.intellij.docker;

import com.intellij.docker.deploymentSource.DockerFileDeploymentSourceType;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.notification.Notification;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;
import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** On opening a project, the registered Dockerfile detector offers run configurations for its Dockerfiles; a link makes one. */
class DockerFileDetectorTest {
  @Test
  void offersARunConfigurationForEachDockerfile(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve("Dockerfile"), "FROM busybox\n");
    Files.writeString(Files.createDirectories(folder.resolve("api")).resolve("Dockerfile"), "FROM busybox\n");
    // Same folder but a different file name, so it must not be offered.
    Files.writeString(folder.resolve("api/Dockerfile.txt"), "not a Dockerfile\n");
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", false);

    // The activity is run directly instead of through project startup; its notification is polled
    // for below.
    ExtensionPointName.<StartupActivity>create("com.intellij.postStartupActivity")
      .findExtension(DockerFileDetector.PostStartup.class).runActivity(project);

    Notification notification = null;
    // Polls the registered notifications every 50 ms, up to about a minute, for one with the
    // detector's title.
    for (int i = 0; i < 1200 && notification == null; i++) {
      notification = Registry.<Notification>extensions("notifications").stream()
        .filter(n -> "Dockerfiles found".equals(n.getTitle())).findFirst().orElse(null);
      if (notification == null) Thread.sleep(50);
    }
    assertNotNull(notification);
    // Files appear as link texts with paths relative to the project folder.
    assertTrue(notification.getContent().contains(">Dockerfile<") && notification.getContent().contains(">api/Dockerfile<") &&
               !notification.getContent().contains("Dockerfile.txt"), notification.getContent());

    // Activates the link whose description ends in 1; the configuration it creates is the
    // api/Dockerfile one.
    notification.getListener().hyperlinkUpdate(notification, new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null,
                                                                                 "aux://whatever/1"));

    // The new configuration becomes the selected one and is named by the file's relative path.
    RunnerAndConfigurationSettings created = RunManager.getInstance(project).getSelectedConfiguration();
    DeployToServerRunConfiguration<?, ?> runConfig = (DeployToServerRunConfiguration<?, ?>)created.getConfiguration();
    assertEquals("api/Dockerfile", created.getName());
    assertEquals(DockerFileDeploymentSourceType.getInstance(), runConfig.getDeploymentSource().getType());
    assertEquals("api/Dockerfile", ((DockerDeploymentConfiguration)runConfig.getDeploymentConfiguration()).getSourceFilePath());
  }
}
