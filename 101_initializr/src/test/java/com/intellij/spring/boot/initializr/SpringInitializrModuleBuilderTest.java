/*
 * Tests the Spring Initializr module builder against a local HTTP server. It checks that the host
 * loads this part's extensions, and that creating a module unpacks the downloaded zip with the
 * chosen options sent as query parameters. It checks that the registered wizard links the Gradle
 * build, and that a single-file download is saved under its Content-Disposition name but refused
 * when that name leaves the project. Each module test unlinks the Gradle project and disposes the
 * module in a finally block, because the host registry keeps them.
 */
package com.intellij.spring.boot.initializr;

import com.google.gson.JsonParser;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.spring.boot.initializr.gradle.SpringInitializrGradleModuleBuilderPostTask;
import host.Launcher;
import host.Registry;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class SpringInitializrModuleBuilderTest {
  @TempDir
  Path projectDir;

  @Test
  void hostCreatesTheWizardAndTheGradleImportRunsAfterIt() throws Exception {
    // Finds this part's load report. No class may have failed, and exactly two objects must have
    // been created.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("101_initializr")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    assertEquals(2, report.created.size(), report.toString());
    // The Gradle post task must be among the registered post tasks.
    assertTrue(SpringInitializrModuleBuilderPostTask.EXTENSION_POINT_NAME.getExtensionList().stream()
                 .anyMatch(task -> task instanceof SpringInitializrGradleModuleBuilderPostTask));
  }

  /**
   * Builds a module builder from the bundled metadata without a network call. It points at the
   * given service URL and uses the temporary directory as the content root.
   */
  private SpringInitializrModuleBuilder builder(String serviceUrl) throws IOException {
    SpringInitializrModuleBuilder builder = new SpringInitializrModuleBuilder();
    builder.setServiceUrl(serviceUrl);
    builder.setOptions(SpringInitializrOptionsLoader.parseJson(
      JsonParser.parseString(new String(InitializrServer.metadata(), StandardCharsets.UTF_8)).getAsJsonObject()));
    builder.setContentEntryPath(projectDir.toString());
    return builder;
  }

  @Test
  void newModuleGetsTheGeneratedProjectWithTheChosenOptions() throws Exception {
    // Names and contents alternate. The zip stores no permission bits for gradlew, so its being
    // executable after unpacking comes from the downloader.
    byte[] zip = zip("gradlew", "#!/bin/sh", "build.gradle", "plugins {}", "src/main/java/com/example/demo/DemoApplication.java", "class DemoApplication {}");
    try (InitializrServer server = new InitializrServer(
      path -> path.equals("/starter.zip") ? new InitializrServer.Response("application/zip", Map.of(), zip) : null)) {
      // Even with a trailing slash in the service URL, the request path must be exactly
      // /starter.zip, as asserted below.
      SpringInitializrModuleBuilder builder = builder(server.url() + "/");
      builder.getOptions().selectedDependenciesIds.add("web");
      builder.getOptions().selectedDependenciesIds.add("websocket");

      Module module = builder.createModule(new ModifiableModuleModel() {});
      try {
        // invokeAndWait returns only after every event queued before it has run, so the download
        // is done at this point.
        SwingUtilities.invokeAndWait(() -> {}); // the download runs on the event thread
      }
      finally {
        unlink(module);
      }

      assertEquals("plugins {}", Files.readString(projectDir.resolve("build.gradle")));
      assertTrue(Files.exists(projectDir.resolve("src/main/java/com/example/demo/DemoApplication.java")));
      assertTrue(Files.isExecutable(projectDir.resolve("gradlew")));
      URI request = server.requests.get(0);
      assertEquals("/starter.zip", request.getPath());
      // Default options from the metadata come in a fixed order, and spaces are encoded as "+".
      // Each chosen id adds its own dependencies parameter, in the insertion order the
      // LinkedHashSet keeps.
      assertEquals("type=gradle-project&packaging=jar&javaVersion=17&language=java&bootVersion=3.1.5&groupId=com.example" +
                   "&artifactId=demo&name=demo&version=0.0.1-SNAPSHOT&description=Demo+project+for+Spring+Boot" +
                   "&packageName=com.example.demo&dependencies=web&dependencies=websocket", request.getRawQuery());
    }
  }

  @Test
  void registeredWizardMakesTheModuleAndLinksItsGradleBuild() throws Exception {
    Launcher.load();
    // Uses the builder instance the host registered, not a new one, so the test covers the
    // registered wizard.
    SpringInitializrModuleBuilder builder = Registry.<Object>extensions("com.intellij.ide.util.projectWizard.ModuleBuilder").stream()
      .filter(SpringInitializrModuleBuilder.class::isInstance).map(SpringInitializrModuleBuilder.class::cast).findFirst().orElseThrow();
    byte[] zip = zip("build.gradle", "plugins {}");
    try (InitializrServer server = new InitializrServer(path -> new InitializrServer.Response("application/zip", Map.of(), zip))) {
      builder.setServiceUrl(server.url());
      builder.setOptions(builder(server.url()).getOptions());
      builder.setContentEntryPath(projectDir.toString());
      Module module = builder.createModule(new ModifiableModuleModel() {});
      try {
        SwingUtilities.invokeAndWait(() -> {});
        // The module must be registered under the name of the temporary directory.
        assertSame(module, ModuleManager.getInstance(Registry.project()).findModuleByName(projectDir.getFileName().toString()));
        // Gradle settings must list a linked project at this directory. On failure, the message
        // prints all linked projects.
        assertTrue(linked().stream().anyMatch(s -> projectDir.toString().equals(s.getExternalProjectPath())), linked().toString());
      }
      finally {
        unlink(module);
      }
    }
  }

  private static Collection<ExternalProjectSettings> linked() {
    return ExternalSystemApiUtil.getSettings(Registry.project(), GradleConstants.SYSTEM_ID).getLinkedProjectsSettings();
  }

  private void unlink(Module module) {
    // The link is removed before the module is disposed, so later tests see no leftover Gradle
    // project for this path.
    linked().removeIf(s -> projectDir.toString().equals(s.getExternalProjectPath()));
    ModuleManager.getInstance(Registry.project()).disposeModule(module);
  }

  @Test
  void singleFileIsSavedUnderItsOwnNameButNotOutsideTheProject() throws Exception {
    byte[] text = "plugins {}".getBytes(StandardCharsets.UTF_8);
    String[] disposition = {"attachment; filename=\"build.gradle\""};
    try (InitializrServer server = new InitializrServer(
      path -> new InitializrServer.Response("text/plain", Map.of("Content-Disposition", disposition[0]), text))) {
      SpringInitializrModuleBuilder builder = builder(server.url());
      // Picks the third type in the metadata, whose action is expected below to request
      // /build.gradle.
      builder.getOptions().type.setSelectedItem(builder.getOptions().type.getItems().get(2));

      // Runs the download directly on this thread, with no wizard and no event queue.
      new SpringInitializrDownloader(builder).execute(new EmptyProgressIndicator());
      assertEquals("plugins {}", Files.readString(projectDir.resolve("build.gradle")));
      assertEquals("/build.gradle", server.requests.get(0).getPath());

      // The server reads the array slot on each request, so the second download gets this new
      // Content-Disposition.
      disposition[0] = "attachment; filename=\"../escaped.gradle\"";
      // A file name with a parent-directory step is refused with an IOException, and nothing is
      // written beside the project directory.
      IOException e = assertThrows(IOException.class, () -> new SpringInitializrDownloader(builder).execute(new EmptyProgressIndicator()));
      assertEquals("Invalid file name: ../escaped.gradle", e.getMessage());
      assertFalse(new File(projectDir.toFile().getParentFile(), "escaped.gradle").exists());
    }
  }

  /**
   * Arguments come as name and content pairs; an odd count fails at the last index.
   */
  private static byte[] zip(String... namesAndContents) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes)) {
      for (int i = 0; i < namesAndContents.length; i += 2) {
        out.putNextEntry(new ZipEntry(namesAndContents[i]));
        out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
      }
    }
    return bytes.toByteArray();
  }
}
