/*
 * Creates an app folder holding a .yaml Compose file and an override, plus an empty folder. It
 * passes folder paths to DockerComposeFilesTextField.initComposeFilePaths, then checks the
 * resolved files, the displayed text and the change events. Listing the app folder expands it to
 * its two files, main file first, and the text shows them relative to the project root, joined by
 * "; ".
 */
package com.intellij.docker.deployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The Compose files field: a folder gives its main and override files, shown relative to the project's folder. */
class DockerComposeFilesTextFieldTest {
  @Test
  void folderGivesItsComposeFilesShownRelativeToTheProject(@TempDir Path folder) throws Exception {
    Path app = Files.createDirectories(folder.resolve("app"));
    Files.writeString(app.resolve("docker-compose.yaml"), "services: {}\n");
    Files.writeString(app.resolve("docker-compose.override.yml"), "services: {}\n");
    Path empty = Files.createDirectories(folder.resolve("empty"));
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", false);
    DockerComposeFilesTextField field = new DockerComposeFilesTextField(project, null);
    AtomicInteger changes = new AtomicInteger();
    // Counts change events; one initialization from a list is expected to fire exactly one event,
    // even though it sets two files.
    field.addChangeListener(e -> changes.incrementAndGet());

    // Only the folder's files appear in the result, so the second entry, ignored.yml, is absent
    // from it.
    field.initComposeFilePaths(List.of(app.toString(), "ignored.yml"));
    assertEquals(List.of(app.resolve("docker-compose.yaml").toString(), app.resolve("docker-compose.override.yml").toString()),
                 field.getConfigurationFiles());
    assertEquals("./app/docker-compose.yaml; ./app/docker-compose.override.yml", field.getText());
    assertEquals(1, changes.get());

    // a folder without a Compose file still names its docker-compose.yml, which the text leaves out while it is missing
    field.initComposeFilePaths(List.of(empty.toString()));
    assertEquals(List.of(empty.resolve("docker-compose.yml").toString()), field.getConfigurationFiles());
    assertEquals("", field.getText());
    // The single-string overload yields no files for the empty folder, unlike the list form above,
    // which yields its docker-compose.yml.
    field.initComposeFilePaths(empty.toString());
    assertEquals(List.of(), field.getConfigurationFiles());
  }
}
