/*
 * Checks that AppServerFrameworkLibrariesDescriptionLoader reads the description that
 * DescribedIntegration names, keeps the entries for version 9.0.1, and returns the listed files
 * that exist under the installation home for each known framework. DescribedIntegration provides
 * only the description path and a name; its other members return null or do nothing.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.ejb.framework.EjbFrameworkType;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AppServerFrameworkLibrariesDescriptionLoaderTest {
  /** An integration whose description (a resource beside it) names the framework libraries of its installations. */
  static class DescribedIntegration extends JavaeeIntegration {
    @Override public String getFrameworkLibrariesDescriptionPath() { return "framework-libraries.xml"; }
    @Override public String getName() { return "Described"; }
    @Override protected void collectDescriptors(JavaeeDescriptorsManager descriptorsManager) { }
    @Override public String getNameFromTemplate(String templateName) { return null; }
    @Override public String getVersionFromTemplate(String templateName) { return null; }
    @Override public String getServerVersion(JavaeePersistentData persistentData) { return null; }
    @Override protected void checkValidServerHome(String home, String version) { }
    @Override protected void addLibraryLocations(String home, List<File> libraryLocations) { }
    @Override protected JavaeeServerHelper createServerHelper() { return null; }
  }

  @Test
  void theFilesOfTheMatchingVersionsFrameworksThatTheInstallationHolds(@TempDir Path home) throws Exception {
    Launcher.load();
    Files.createDirectories(home.resolve("lib"));
    // Only this file appears in the expected result, under the EJB framework type.
    File api = Files.createFile(home.resolve("lib/ejb-api.jar")).toFile();
    // ejb-8.jar is on disk, yet the expected map leaves it out, so being present does not get a
    // file included for version 9.0.1.
    Files.createFile(home.resolve("lib/ejb-8.jar"));
    // version 9's EJB files that exist; an unknown framework and a missing file are left out
    assertEquals(Map.of(EjbFrameworkType.getInstance(), List.of(api)),
                 AppServerFrameworkLibrariesDescriptionLoader.loadFrameworkLibraries(new DescribedIntegration(), home.toString(), "9.0.1"));
  }
}
