/*
 * Checks that a Go application run configuration created from a file inside a nested module gets,
 * as its working directory, the folder holding that module's go.mod rather than the project
 * folder. The test lays out shop/api/go.mod and shop/api/cmd/main.go and opens shop as a project.
 * It then turns the integration on, makes a template configuration from the registered application
 * configuration type, and hands it to the run configuration extensions manager with main.go as the
 * location.
 */
package com.selradex.vgo.run;

import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.execution.application.GoApplicationRunConfigurationType;
import com.selradex.execution.extension.GoRunConfigurationExtensionsManager;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.execution.Location;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoRunConfigurationExtensionTest {
  /** With the integration on, a Go Build configuration made from a file of a Go module starts in the module's root. */
  @Test
  void applicationRunStartsInTheEnclosingModuleRoot(@TempDir Path parent) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path folder = Files.createDirectory(parent.resolve("shop"));
    Path api = Files.createDirectories(folder.resolve("api/cmd"));
    Files.writeString(folder.resolve("api/go.mod"), "module example.com/api\n");
    Path main = Files.writeString(api.resolve("main.go"), "package main\n\nfunc main() {}\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    // The setting is switched on before the configuration is extended, because the expected
    // working directory applies only with the integration on.
    VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
    ConfigurationType type = Registry.<ConfigurationType>extensions("com.intellij.configurationType").stream()
      .filter(GoApplicationRunConfigurationType.class::isInstance).findFirst().orElseThrow();
    GoApplicationConfiguration configuration =
      (GoApplicationConfiguration)type.getConfigurationFactories()[0].createTemplateConfiguration(project);

    Location<?> location = new Location<>(PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(main)));
    GoRunConfigurationExtensionsManager.getInstance().extendCreatedConfiguration(configuration, location);

    // main.go sits in api/cmd, so the expected value is the folder above it, the one holding
    // go.mod; it is neither main.go's own folder nor the project folder.
    assertEquals(folder.resolve("api").toString(), configuration.getWorkingDirectory());
  }
}
