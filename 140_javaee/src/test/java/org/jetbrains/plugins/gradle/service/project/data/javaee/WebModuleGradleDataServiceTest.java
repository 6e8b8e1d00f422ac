/*
 * Builds a small Gradle war project in a temp folder, loads the host and picks the registered
 * project data service whose target key is the web configuration key, then feeds it a module node
 * that carries a war description. The data goes from files on disk into ModuleData, War and
 * DataNode objects, then through two importData calls that share one models provider, then into
 * the module's facets, content roots and artifacts. The artifacts are read from the provider's
 * modifiable packaging model before commit, while the facet and root checks read the module after
 * commit.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.FacetManager;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProviderImpl;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import host.Launcher;
import host.Registry;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WarDirectory;
import org.jetbrains.plugins.gradle.model.data.WebConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.WebResource;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebModuleGradleDataServiceTest {
  /**
   * A Gradle module's war node, imported by the registered data service: the module gets one web facet (its web app folder at
   * "/", an extra resource folder outside the module at its war path, made a content root) and an exploded and an archive
   * artifact carrying the linked Gradle project and the manifest; a second import replaces the facet rather than adding one;
   * a node owned by another system is skipped.
   */
  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  void importsTheWarOfAGradleModule(@TempDir Path dir) throws Exception {
    // The project folder is both the module's content path and the external project path that the
    // artifact properties must report.
    Path project = Files.createDirectories(dir.resolve("shop"));
    Files.writeString(project.resolve("build.gradle"), "apply plugin: 'war'\n");
    Path webapp = Files.createDirectories(project.resolve("src/main/webapp/WEB-INF"));
    Files.writeString(webapp.resolve("web.xml"), "<web-app/>");
    // This folder sits outside the project folder, so the web root pointing at it can only be
    // reached if the import adds it as a separate content root, which the last facet check
    // asserts.
    Path extra = Files.createDirectories(dir.resolve("shared-static"));

    // The host is loaded before the registry is asked for the project and the extensions.
    Launcher.load();
    Project ideProject = Registry.project();
    // The IDE module must exist before import, because the facet and content roots checked below
    // are read from it.
    Module module = ModuleManager.getInstance(ideProject).newModule("shop", project);
    // The service is taken from the extensions as a raw type, which the suppressed warnings cover,
    // and the first one whose key matches is used; orElseThrow fails the test if none is
    // registered.
    AbstractProjectDataService service = Registry.<AbstractProjectDataService>extensions("com.intellij.externalProjectDataService").stream()
      .filter(s -> s.getTargetDataKey().equals(WebConfigurationModelData.KEY)).findFirst().orElseThrow();

    // The group set next shows up in the artifact names, as in "Gradle : com.acme : shop.war".
    ModuleData moduleData = new ModuleData("shop", GradleConstants.SYSTEM_ID, "JAVA_MODULE", "shop", project.toString(), project.toString());
    moduleData.setGroup("com.acme");
    DataNode<ModuleData> moduleNode = new DataNode<>(Key.create(ModuleData.class, 0), moduleData, null);
    War war = new War("shop.war", project.resolve("src/main/webapp").toFile());
    // The archive artifact's output is this file's parent, build/libs, and the exploded one's
    // output is build/libs/exploded/shop.war, as asserted at the end.
    war.setArchivePath(project.resolve("build/libs/shop.war").toFile());
    // The artifact properties hold this text Base64-encoded; the manifest check decodes it before
    // comparing.
    war.setManifestContent("Manifest-Version: 1.0");
    // A resource at the war root under the path "static" becomes a web root with the relative path
    // "/static".
    war.setWebResources(List.of(new WebResource(WarDirectory.WAR_ROOT, "static", extra.toFile())));
    DataNode<WebConfigurationModelData> webNode =
      moduleNode.createChild(WebConfigurationModelData.KEY, new WebConfigurationModelData(GradleConstants.SYSTEM_ID, List.of(war)));
    // This node has the same war but a system id other than Gradle's; it must add no facet or
    // artifacts, which the counts of one facet and two artifacts confirm.
    DataNode<WebConfigurationModelData> foreignNode =
      moduleNode.createChild(WebConfigurationModelData.KEY, new WebConfigurationModelData(new ProjectSystemId("MAVEN"), List.of(war)));
    ProjectData projectData = new ProjectData(GradleConstants.SYSTEM_ID, "shop", project.toString(), project.toString());

    // A single provider collects the changes from both imports until commit.
    IdeModifiableModelsProviderImpl provider = new IdeModifiableModelsProviderImpl(ideProject);
    service.importData(List.of(webNode, foreignNode), projectData, ideProject, provider);
    // Importing the same node again must leave one facet, so the facet is replaced rather than
    // added.
    service.importData(List.of(webNode), projectData, ideProject, provider);
    // The array is copied into a list before commit, so the checks below read the artifacts as the
    // provider built them.
    Collection<Artifact> artifacts = List.of(provider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel().getArtifacts());
    provider.commit();

    Collection<WebFacet> facets = FacetManager.getInstance(module).getFacetsByType(WebFacet.ID);
    assertEquals(1, facets.size());
    WebFacet facet = facets.iterator().next();
    // The facet name is the facet type's presentable name, then " Gradle : ", then the war name.
    assertEquals(WebFacetType.getInstance().getPresentableName() + " Gradle : shop.war", facet.getName());
    // toMap throws on a repeated path, so this also checks that no web root is listed twice.
    Map<String, String> roots = facet.getWebRoots().stream().collect(Collectors.toMap(root -> root.getFile().getPath(), WebRoot::getRelativePath));
    assertEquals(Map.of(project.resolve("src/main/webapp").toString(), "/", extra.toString(), "/static"), roots);
    assertTrue(Arrays.stream(ModuleRootManager.getInstance(module).getContentRoots()).map(VirtualFile::getPath).toList().contains(extra.toString()));

    // toMap throws on a repeated name, so two artifacts with the same name would fail here rather
    // than at the count.
    Map<String, Artifact> byName = artifacts.stream().collect(Collectors.toMap(Artifact::getName, a -> a));
    assertEquals(2, byName.size());
    // The exploded artifact's name is "Gradle : ", the module group, " : ", the war name and "
    // (exploded)".
    Artifact exploded = byName.get("Gradle : com.acme : shop.war (exploded)");
    assertEquals(project.resolve("build/libs/exploded/shop.war").toString(), exploded.getOutputPath());
    GradleArtifactProperties properties = (GradleArtifactProperties)exploded.getProperties(GradleArtifactPropertiesProvider.getInstance());
    assertEquals(project.toString(), properties.getExternalProjectPath());
    assertEquals("Manifest-Version: 1.0", new String(Base64.getDecoder().decode(properties.getManifest())));
    // The archive artifact has the same name without the suffix.
    assertEquals(project.resolve("build/libs").toString(), byName.get("Gradle : com.acme : shop.war").getOutputPath());
  }
}
