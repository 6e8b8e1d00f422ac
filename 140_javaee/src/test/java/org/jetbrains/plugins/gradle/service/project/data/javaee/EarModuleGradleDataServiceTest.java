/*
 * Drives the registered project data service for ear configuration nodes the way a Gradle import
 * would. Each test builds a module data node by hand, hangs an ear configuration node under it,
 * calls importData with a modifiable models provider, and then inspects the facets and packaging
 * artifacts produced. The service is chosen by its target data key rather than by its class.
 * Artifacts are read from the provider's modifiable packaging model without a commit, while facets
 * are read from the module only after the commit.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.FacetManager;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.LibraryData;
import com.intellij.openapi.externalSystem.model.project.LibraryDependencyData;
import com.intellij.openapi.externalSystem.model.project.LibraryPathType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ModuleDependencyData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProviderImpl;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import host.Launcher;
import host.Registry;
import org.jetbrains.plugins.gradle.model.data.Ear;
import org.jetbrains.plugins.gradle.model.data.EarConfigurationModelData;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EarModuleGradleDataServiceTest {
  /**
   * A Gradle module's ear node, imported by the registered data service: the module gets one application facet and an
   * exploded and an archive ear artifact; an earlib library's jar goes into the ear's lib folder; a deploy module the project
   * does not have is left out.
   */
  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  void importsTheEarOfAGradleModule(@TempDir Path dir) throws Exception {
    Path project = Files.createDirectories(dir.resolve("shop-ear"));
    Files.writeString(project.resolve("build.gradle"), "apply plugin: 'ear'\n");
    // An empty file is enough, since only its path is compared later.
    Path jar = Files.writeString(dir.resolve("commons.jar"), "");

    Launcher.load();
    Project ideProject = Registry.project();
    // The IDE module has the same name as the ModuleData built below, and the facet is then
    // expected on this module.
    Module module = ModuleManager.getInstance(ideProject).newModule("shop-ear", project);
    // Picks the first registered service whose target key is the ear configuration key; raw types
    // let one variable hold a service of any data type.
    AbstractProjectDataService service = Registry.<AbstractProjectDataService>extensions("com.intellij.externalProjectDataService").stream()
      .filter(s -> s.getTargetDataKey().equals(EarConfigurationModelData.KEY)).findFirst().orElseThrow();

    ModuleData moduleData = new ModuleData("shop-ear", GradleConstants.SYSTEM_ID, "JAVA_MODULE", "shop-ear", project.toString(), project.toString());
    DataNode<ModuleData> moduleNode = new DataNode<>(Key.create(ModuleData.class, 0), moduleData, null);
    // The name "shop.ear" reappears in the facet name and in the artifact names checked below, and
    // "lib" matches the folder the library jar is expected in.
    Ear ear = new Ear("shop.ear", "src/main/application", "lib");
    // The exploded output is expected next to this archive, in build/libs/exploded/shop.ear.
    ear.setArchivePath(project.resolve("build/libs/shop.ear").toFile());
    ear.setDeploymentDescriptor("<application><display-name>shop</display-name></application>");
    LibraryData library = new LibraryData();
    library.addPath(LibraryPathType.BINARY, jar.toString());
    // shop-web is never added to the IDE project, so its dependency must be dropped without
    // failing the import.
    ModuleData missing = new ModuleData("shop-web", GradleConstants.SYSTEM_ID, "JAVA_MODULE", "shop-web", project.toString(), project.toString());
    DataNode<EarConfigurationModelData> earNode = moduleNode.createChild(EarConfigurationModelData.KEY, new EarConfigurationModelData(
      GradleConstants.SYSTEM_ID, List.of(ear), List.of(new ModuleDependencyData(missing)), List.of(new LibraryDependencyData(library))));

    IdeModifiableModelsProviderImpl provider = new IdeModifiableModelsProviderImpl(ideProject);
    // This import gets project data; the second test passes null instead, so the service must cope
    // without it.
    service.importData(List.of(earNode), new ProjectData(GradleConstants.SYSTEM_ID, "shop-ear", project.toString(), project.toString()),
                       ideProject, provider);
    // Artifacts are keyed by name, and toMap throws IllegalStateException if two of them share a
    // name.
    Map<String, Artifact> artifacts = List.of(provider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel().getArtifacts())
      .stream().collect(Collectors.toMap(Artifact::getName, a -> a));
    // The commit applies the facet changes, so facets are read only after it.
    provider.commit();

    Collection<JavaeeApplicationFacet> facets = FacetManager.getInstance(module).getFacetsByType(JavaeeApplicationFacet.ID);
    // The facet name is the facet type's display name, then " Gradle : " and the ear name;
    // comparing as a list also checks that there is exactly one facet.
    assertEquals(List.of(JavaeeApplicationFacetType.getInstance().getPresentableName() + " Gradle : shop.ear"),
                 facets.stream().map(JavaeeApplicationFacet::getName).toList());
    assertEquals(2, artifacts.size());
    Artifact exploded = artifacts.get("Gradle : shop.ear (exploded)");
    assertEquals(project.resolve("build/libs/exploded/shop.ear").toString(), exploded.getOutputPath());
    // Gathers the children of every top-level directory named lib, that is, the contents of the
    // ear's lib folder.
    List<PackagingElement<?>> lib = exploded.getRootElement().getChildren().stream()
      .filter(e -> e instanceof DirectoryPackagingElement d && d.getDirectoryName().equals("lib"))
      .flatMap(e -> ((DirectoryPackagingElement)e).getChildren().stream()).toList();
    assertEquals(1, lib.size());
    // The jar is copied as a single file by its absolute path, not unpacked.
    assertEquals(jar.toString(), ((FileCopyPackagingElement)lib.get(0)).getFilePath());
    // No top-level directory may end in .jar, which holds only if the missing shop-web module
    // added nothing.
    assertTrue(exploded.getRootElement().getChildren().stream().noneMatch(e -> e instanceof DirectoryPackagingElement d && d.getDirectoryName().endsWith(".jar")));
  }

  /** An ear configured without a deployment descriptor still gets its archive artifact, which holds the exploded one. */
  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  void importsAnEarWithoutDeploymentDescriptor(@TempDir Path dir) throws Exception {
    Path project = Files.createDirectories(dir.resolve("plain-ear"));
    Launcher.load();
    Project ideProject = Registry.project();
    ModuleManager.getInstance(ideProject).newModule("plain-ear", project);
    AbstractProjectDataService service = Registry.<AbstractProjectDataService>extensions("com.intellij.externalProjectDataService").stream()
      .filter(s -> s.getTargetDataKey().equals(EarConfigurationModelData.KEY)).findFirst().orElseThrow();
    ModuleData moduleData = new ModuleData("plain-ear", GradleConstants.SYSTEM_ID, "JAVA_MODULE", "plain-ear", project.toString(), project.toString());
    // This ear node carries no module or library dependencies, and the ear has no archive path or
    // deployment descriptor.
    DataNode<EarConfigurationModelData> earNode = new DataNode<>(Key.create(ModuleData.class, 0), moduleData, null).createChild(
      EarConfigurationModelData.KEY, new EarConfigurationModelData(GradleConstants.SYSTEM_ID, List.of(new Ear("plain.ear", "src/main/application", "lib")), List.of(), List.of()));

    IdeModifiableModelsProviderImpl provider = new IdeModifiableModelsProviderImpl(ideProject);
    service.importData(List.of(earNode), null, ideProject, provider);
    // The archive artifact's name is the ear name after "Gradle : ", with no suffix.
    Artifact archive = provider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel().findArtifact("Gradle : plain.ear");
    // Without a descriptor, the archive's root must hold exactly one element and no descriptor
    // file.
    assertEquals(1, archive.getRootElement().getChildren().size());
  }
}
