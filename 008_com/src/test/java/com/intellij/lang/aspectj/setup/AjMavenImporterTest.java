/*
 * Drives the AspectJ Maven importer, found among the registered Maven importers, through a pom
 * that configures aspectj-maven-plugin. It checks that the importer applies to the project and
 * collects its source roots. It then reimports a facet on a module and reads back the compiler
 * target, the language level, the ajc command-line parameters and the facet's aspect path.
 * Launcher reports are checked first, so a plug-in that fails to load shows up as its report
 * rather than as a missing importer.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.compiler.CompilerConfiguration;
import com.intellij.facet.FacetType;
import com.intellij.lang.aspectj.build.config.AjIdeaCompilerSettings;
import com.intellij.lang.aspectj.build.config.AjPathEntries;
import com.intellij.lang.aspectj.facet.AjFacet;
import com.intellij.lang.aspectj.facet.AjFacetConfiguration;
import com.intellij.lang.aspectj.facet.AjFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.pom.java.LanguageLevel;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.idea.maven.importing.MavenRootModelAdapter;
import org.jetbrains.idea.maven.project.MavenProject;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjMavenImporterTest {
  /** The importer reads aspectj-maven-plugin's settings: aspect source roots, compliance, Xlint and weave info, and the aspect path. */
  @Test
  void importsThePluginsSettings(@TempDir Path dir) throws Exception {
    // Each report's failed list must be empty, and the report's text is the failure message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The extension list is untyped, so the importer is picked by an instance check, and
    // orElseThrow fails the test if none is registered.
    AjMavenImporter importer = Registry.<Object>extensions("org.jetbrains.idea.maven.importer").stream()
      .filter(AjMavenImporter.class::isInstance).map(AjMavenImporter.class::cast).findFirst().orElseThrow();
    Path pom = dir.resolve("pom.xml");
    // The importer reads the compile goal, the compliance, Xlint and weave settings,
    // aspectDirectory (relative to the pom's folder) and the aspectLibrary naming the
    // org.x:aspects dependency.
    Files.writeString(pom, """
      <project xmlns="http://maven.apache.org/POM/4.0.0">
        <dependencies>
          <dependency><groupId>org.x</groupId><artifactId>aspects</artifactId></dependency>
        </dependencies>
        <build><plugins><plugin>
          <groupId>org.codehaus.mojo</groupId><artifactId>aspectj-maven-plugin</artifactId>
          <configuration>
            <complianceLevel>17</complianceLevel><Xlint>ignore</Xlint><showWeaveInfo>true</showWeaveInfo>
            <aspectDirectory>src/aj</aspectDirectory>
            <aspectLibraries><aspectLibrary><groupId>org.x</groupId><artifactId>aspects</artifactId></aspectLibrary></aspectLibraries>
          </configuration>
          <executions><execution><goals><goal>compile</goal></goals></execution></executions>
        </plugin></plugins></build>
      </project>""");
    MavenProject mavenProject = new MavenProject(pom.toFile());
    assertTrue(importer.isApplicable(mavenProject));

    List<String> roots = new ArrayList<>();
    // The consumer gets each root path with its type. SOURCE roots are tagged main and any other
    // type test, so the list records kind, path and collection order.
    importer.collectSourceRoots(mavenProject, (path, type) -> roots.add((type == JavaSourceRootType.SOURCE ? "main " : "test ") + path));
    String folder = mavenProject.getDirectory();
    // src/aj comes from aspectDirectory, while src/test/aspect is not configured in the pom, so
    // the importer supplies it itself.
    assertEquals(List.of("main " + folder + "/src/aj", "test " + folder + "/src/test/aspect"), roots);

    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("app", dir);
    // A module named aspects matches the aspect library's artifactId, and the assertions below
    // expect the aspect path to hold a module entry for it.
    modules.newModule("aspects", Files.createDirectory(dir.resolve("aspects")));
    AjFacetType type = FacetType.findInstance(AjFacetType.class);
    AjFacet facet = type.createFacet(module, "AspectJ", type.createDefaultConfiguration(), null);
    MavenRootModelAdapter rootModel = new MavenRootModelAdapter(module);
    // Only the module, root model, facet and Maven project are given; every other argument is null
    // or an empty collection.
    importer.reimportFacet(null, module, rootModel, facet, null, mavenProject, null, new HashMap<>(), new ArrayList<>());

    // complianceLevel 17 reaches both the project's bytecode target for this module and the root
    // model's language level.
    assertEquals("17", CompilerConfiguration.getInstance(Registry.project()).getBytecodeTargetLevel(module));
    assertEquals(LanguageLevel.JDK_17, rootModel.getLanguageLevel());
    String params = AjIdeaCompilerSettings.getSettings(Registry.project()).cmdLineParams;
    // Xlint ignore becomes -Xlint:ignore and showWeaveInfo true becomes the bare -showWeaveInfo
    // flag in the project-wide parameters. The whole string is printed on failure.
    assertTrue(params.contains("-Xlint:ignore") && params.contains("-showWeaveInfo"), params);
    List<AjPathEntries.Entry> path = AjFacetConfiguration.getSettings(facet).aspectPath;
    // There is exactly one entry, from the single aspectLibrary.
    assertEquals(1, path.size());
    assertTrue(path.get(0) instanceof AjPathEntries.ModuleEntry);
    assertEquals("aspects", path.get(0).getName());
  }
}
