/*
 * Asks the registered Maven JPA importer whether it applies to three small pom files written into
 * the temp directory: a jar with a spring-orm dependency, a pom-packaged project with the same
 * dependency, and a jar without it.
 */
package com.intellij.jpa.importer;

import host.Launcher;
import host.Registry;
import org.jetbrains.idea.maven.project.MavenProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered Maven importer takes a project that depends on Spring ORM, and not an aggregator that does. */
class JpaFacetImporterTest {
  @Test
  void takesProjectsWithSpringOrm(@TempDir Path dir) throws Exception {
    Launcher.load();
    JpaFacetImporter importer = Registry.<Object>extensions("org.jetbrains.idea.maven.importer").stream()
      .filter(JpaFacetImporter.class::isInstance).map(JpaFacetImporter.class::cast).findFirst().orElseThrow();
    String dependency = "<dependencies><dependency><groupId>org.springframework</groupId><artifactId>spring-orm</artifactId></dependency></dependencies>";
    // Only this case passes: jar packaging plus the spring-orm dependency.
    assertTrue(importer.isApplicable(pom(dir.resolve("jar.xml"), "<packaging>jar</packaging>" + dependency)));
    // The dependency is the same, but pom packaging makes the project an aggregator, so the
    // importer is expected to decline.
    assertFalse(importer.isApplicable(pom(dir.resolve("parent.xml"), "<packaging>pom</packaging>" + dependency)));
    assertFalse(importer.isApplicable(pom(dir.resolve("plain.xml"), "<packaging>jar</packaging>")));
  }

  /**
   * Files.writeString returns the path it wrote, so one expression writes the pom and opens it;
   * the content goes into a bare project element that has no coordinates of its own.
   */
  private static MavenProject pom(Path file, String content) throws Exception {
    return new MavenProject(Files.writeString(file, "<project>" + content + "</project>").toFile());
  }
}
