/*
 * Checks how a local template source is saved as a path attribute relative to the project base
 * directory, how it is shown, and which sources the OpenShift runtime provider offers. The
 * round-trip test loads a relative path, saves it and loads it again, expecting an equal source.
 * The last test uses the Registry project with a module directory holding one template and one
 * non-template JSON file.
 */
package com.intellij.javaee.openshift.cloud.deploymentSource;

import com.intellij.javaee.openshift.cloud.OSCloudType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.util.CloudDeploymentRuntimeProvider;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class OS3LocalTemplateDeploymentSourceTypeTest {
  @Test
  void savedPathLoadsBackAgainstTheProjectBase(@TempDir Path base) {
    // A stub project whose only answer is the temporary directory as its base path.
    Project project = new Project() {
      @Override
      public String getBasePath() {
        return base.toString();
      }
    };
    OS3LocalTemplateDeploymentSourceType type = new OS3LocalTemplateDeploymentSourceType();
    Element tag = new Element("source").setAttribute("path", "templates/app.json");

    OS3LocalTemplateDeploymentSource source = type.load(tag, project);

    // The relative path resolves under the base, and the presentable name is that relative path
    // with the platform separator.
    assertEquals(new File(base.toFile(), "templates/app.json"), source.getFile());
    assertEquals("templates" + File.separator + "app.json", source.getPresentableName());
    Element saved = new Element("source");
    type.save(source, saved);
    // Backslashes are turned into slashes before comparing, so the check holds on Windows as well.
    assertEquals(source.getFilePath().replace('\\', '/'), saved.getAttributeValue("path"));
    assertEquals(source, type.load(saved, project));
  }

  @Test
  void fileOutsideTheProjectIsShownByItsAbsolutePath(@TempDir Path base, @TempDir Path elsewhere) {
    // The base path is not overridden here, so the file cannot be made relative and is shown by
    // its absolute path.
    Project noBase = new Project() {};
    File file = elsewhere.resolve("app.json").toFile();

    assertEquals(file.getAbsolutePath(), new OS3LocalTemplateDeploymentSource(noBase, file).getPresentableName());
  }

  @Test
  void registeredProviderOffersTheProjectsTemplatesAndTheServerTemplate(@TempDir Path dir) throws Exception {
    // Launcher.load runs before Registry is asked for the project and the extensions.
    Launcher.load();
    Files.writeString(dir.resolve("app.json"), "{\"kind\":\"Template\",\"metadata\":{\"name\":\"app\"},\"objects\":[]}");
    // The kind is Service, not Template, so the assertion below expects this file to be left out.
    Files.writeString(dir.resolve("service.json"), "{\"kind\":\"Service\"}");
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("os-templates", dir);
    try {
      // Picks the provider registered for the OpenShift server type. orElseThrow fails the test if
      // none is registered.
      CloudDeploymentRuntimeProvider provider = Registry.<CloudDeploymentRuntimeProvider>extensions(
        "com.intellij.remoteServer.util.CloudDeploymentRuntimeProvider").stream()
        .filter(p -> p.getServerType() == OSCloudType.getInstance()).findFirst().orElseThrow();

      List<DeploymentSource> sources = List.copyOf(provider.getDeploymentSources(project));

      // Only local template sources under this test's directory are kept, so templates from other
      // modules in the shared project do not change the result.
      List<File> mine = sources.stream().filter(OS3LocalTemplateDeploymentSource.class::isInstance).map(DeploymentSource::getFile)
        .filter(file -> file.toPath().startsWith(dir)).toList();
      assertEquals(List.of(dir.resolve("app.json").toFile()), mine);
      // The server template source is one shared instance and comes last in the list.
      assertSame(OS3ServerTemplateDeploymentSourceType.getInstance().getDeploymentSource(), sources.get(sources.size() - 1));
    }
    finally {
      // The module is disposed even when an assertion fails, so the shared project does not keep
      // it for later tests.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
