/*
 * Loads the Docker server type and takes its deployment sources at index 0 for a Dockerfile and
 * index 1 for an image, then drives each one's settings editor. A configuration filled in directly
 * goes into the Dockerfile page with resetFrom and comes out into a fresh one with applyTo. The
 * assertions check that the values survived and that the page's preview field shows matching
 * docker build and docker run commands. The written configuration then goes through the image
 * page, which clears the build arguments and previews only a run command.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.deploymentSource.DockerDeploymentConfigurator;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.ui.components.fields.ExpandableTextField;
import host.Launcher;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The registered Docker server type's page of a Dockerfile or an image writes the settings it shows back and previews the commands. */
class DockerDeploymentEditorTest {
  @Test
  void dockerfileAndImageSettingsGoThroughThePage(@TempDir Path folder) throws Exception {
    Path dockerfile = Files.writeString(Files.createDirectories(folder.resolve("app")).resolve("Dockerfile"), "FROM busybox\n");
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", false);
    DockerDeploymentConfigurator configurator = ServerType.EP_NAME.findExtension(DockerCloudType.class).createDeploymentConfigurator(project);
    DeploymentSource dockerfileSource = configurator.getAvailableDeploymentSources().get(0);
    SettingsEditor<DockerDeploymentConfiguration> page = configurator.createEditor(dockerfileSource, null);

    DockerDeploymentConfiguration settings = configurator.createDefaultConfiguration(dockerfileSource);
    // The file is given by its absolute path, and the page writes it back relative to the project
    // folder, as app/Dockerfile.
    DockerDeploymentConfiguration.ProjectAwareHelper.setSourceFile(project, settings, dockerfile.toFile());
    // Two tags in one joined string: the build preview gives each its own -t flag, while the run
    // after the build uses only the first, shop:1.
    settings.setAllImageTagsJoined("shop:1, shop:latest");
    settings.setContainerName("web");
    settings.setBuildArgs(List.of(new DockerEnvVarImpl("VERSION", "1")));
    DockerPortBindingImpl port = new DockerPortBindingImpl();
    port.setContainerPort(80);
    port.setHostPort(8080);
    port.setProtocol("tcp");
    settings.setPortBindings(List.of(port));
    // The previews show this binding with :ro. In the Dockerfile preview the host side data is
    // resolved under the app folder; in the image preview it stays data as written.
    settings.setVolumeBindings(List.of(new DockerVolumeBindingImpl("/data", "data", true)));
    settings.setEnvVars(List.of(new DockerEnvVarImpl("MODE", "dev")));
    page.resetFrom(settings);

    DockerDeploymentConfiguration written = configurator.createDefaultConfiguration(dockerfileSource);
    page.applyTo(written);
    assertEquals("app/Dockerfile", written.getSourceFilePath());
    // No context folder is written, yet the build preview still ends with the Dockerfile's folder
    // as its build context.
    assertNull(written.getContextFolderPath());
    assertEquals("shop:1, shop:latest", written.getAllImageTagsJoined());
    assertEquals("web", written.getContainerName());
    assertEquals(settings.getBuildArgs(), written.getBuildArgs());
    assertEquals(settings.getPortBindings(), written.getPortBindings());
    assertEquals(settings.getVolumeBindings(), written.getVolumeBindings());
    assertEquals(settings.getEnvVars(), written.getEnvVars());
    // Backslashes become slashes here because the expected volume path is in that form, while the
    // build context in the expected string keeps the platform's own separators.
    String app = folder.resolve("app").toString().replace('\\', '/');
    assertEquals("docker build -f app/Dockerfile -t shop:1 -t shop:latest --build-arg VERSION=1 " + folder.resolve("app") +
                 " && docker run -p 8080:80/tcp -v " + app + "/data:/data:ro --env MODE=dev --name web shop:1", preview(page));

    DeploymentSource imageSource = configurator.getAvailableDeploymentSources().get(1);
    SettingsEditor<DockerDeploymentConfiguration> imagePage = configurator.createEditor(imageSource, null);
    // The image page reads the configuration the Dockerfile page wrote and writes back onto the
    // same object.
    imagePage.resetFrom(written);
    imagePage.applyTo(written);
    assertEquals(List.of(), written.getBuildArgs());
    // Here the image field holds the whole joined tag string, so the run ends with "shop:1,
    // shop:latest", and the volume keeps data unresolved.
    assertEquals("docker run -p 8080:80/tcp -v data:/data:ro --env MODE=dev --name web shop:1, shop:latest", preview(imagePage));
  }

  /**
   * Text of the first ExpandableTextField in the page, which holds the command preview; if the
   * page has none, find returns null and getText throws NullPointerException.
   */
  private static String preview(SettingsEditor<DockerDeploymentConfiguration> page) {
    return find(page.getComponent()).getText();
  }

  /**
   * Depth-first search in child order that returns the first match, or null when the subtree has
   * none.
   */
  private static ExpandableTextField find(Component component) {
    if (component instanceof ExpandableTextField field) return field;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        ExpandableTextField found = find(child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
