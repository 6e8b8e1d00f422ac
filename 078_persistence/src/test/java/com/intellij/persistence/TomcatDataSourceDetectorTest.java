/*
 * Writes a context.xml with one Resource under web/META-INF in a temporary directory and opens a
 * project there. The test then picks the Tomcat detector from the registered DataSourceDetector
 * extensions. A recording builder joins the name, URL and user of each committed data source into
 * one string.
 */
package com.intellij.persistence;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered Tomcat detector finds the data source of each Resource tag of a project's context.xml. */
class TomcatDataSourceDetectorTest {
  @Test
  void aResourceOfContextXmlIsADataSource(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The Resource carries more attributes than the builder records; only name, URL and username
    // reach the result.
    Files.writeString(Files.createDirectories(dir.resolve("web/META-INF")).resolve("context.xml"),
                      "<Context>\n  <Resource name=\"jdbc/shop\" auth=\"Container\" type=\"javax.sql.DataSource\"\n" +
                      "            driverClassName=\"org.postgresql.Driver\" url=\"jdbc:postgresql://127.0.0.1:5432/shop\"\n" +
                      "            username=\"app\" password=\"secret\"/>\n</Context>\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "tomcat", true);
    // The detector is found by its class among all registered detectors. orElseThrow fails the
    // test if it is not registered.
    DataSourceDetector detector = Registry.<DataSourceDetector>extensions("com.intellij.database.autoconfig.DataSourceDetector").stream()
      .filter(TomcatDataSourceDetector.class::isInstance).findFirst().orElseThrow();
    List<String> found = new ArrayList<>();
    detector.collectDataSources(project, new DataSourceDetector.Builder() {
      // Collects one data source's fields between commits.
      private final StringBuilder current = new StringBuilder();

      @Override
      public DataSourceDetector.Builder withName(String name) {
        current.append(name);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withUrl(String url) {
        current.append(' ').append(url);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withUser(String user) {
        current.append(' ').append(user);
        return this;
      }

      @Override
      public DataSourceDetector.Builder commit() {
        // The buffer is cleared after each commit, so a second Resource would give a second entry
        // rather than a longer string.
        found.add(current.toString());
        current.setLength(0);
        return this;
      }
    });
    // Exactly one commit is expected: "jdbc/shop", the URL and "app", joined by spaces.
    assertEquals(List.of("jdbc/shop jdbc:postgresql://127.0.0.1:5432/shop app"), found);
  }
}
