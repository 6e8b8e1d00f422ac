/*
 * Checks the web framework support provider that is registered under frameworkSupport. The test
 * creates its configurable over an empty model and checks the version that is selected by default.
 * It then adds support to a module twice, so that it can check that only one web facet results.
 * Last, it checks the files written under the module's web folder, that the facet's model reads
 * the new web.xml, and that an exploded war artifact named after the module exists.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.FacetManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered web framework support adds a web facet to a module: its web root, index page, web.xml and exploded war. */
class WebFacetFrameworkSupportProviderTest {
  @Test
  void addsAWebFacetWithItsFilesOnce(@TempDir Path dir) throws Exception {
    Launcher.load();
    WebFacetFrameworkSupportProvider provider = Registry.<Object>extensions("com.intellij.frameworkSupport").stream()
      .filter(WebFacetFrameworkSupportProvider.class::isInstance).map(WebFacetFrameworkSupportProvider.class::cast).findFirst().orElseThrow();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop", Files.createDirectories(dir.resolve("shop")));
    // The anonymous model overrides nothing, so each of its methods keeps its interface default.
    FrameworkSupportModel model = new FrameworkSupportModel() { };
    FrameworkSupportConfigurableBase configurable = provider.createConfigurable(model);
    // The default version, 3.1, is also the one that must appear in the written web.xml.
    assertEquals("3.1", configurable.getSelectedVersion().getVersionName());

    // Each call gets a fresh modifiable model of the module's roots.
    configurable.addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel(), null);
    // The second call must not add a second facet, which the size check below proves.
    configurable.addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel(), null);

    List<WebFacet> facets = List.copyOf(FacetManager.getInstance(module).getFacetsByType(WebFacet.ID));
    assertEquals(1, facets.size());
    WebFacet facet = facets.get(0);
    // The web root's directory URL is turned into a file path, and the only root is the web folder
    // inside the module's folder.
    assertEquals(List.of(dir.resolve("shop/web").toString()),
                 facet.getWebRoots().stream().map(root -> VfsUtilCore.urlToPath(root.getDirectoryUrl())).toList());
    assertTrue(Files.isRegularFile(dir.resolve("shop/web/index.jsp")));
    // Only the version attribute is checked, not the whole web.xml.
    assertTrue(Files.readString(dir.resolve("shop/web/WEB-INF/web.xml")).contains("version=\"3.1\""));
    // the facet's settings name the new web.xml: its model reads it
    assertEquals("web-app", facet.getRoot().getXmlTag().getName());
    // Artifacts of the exploded war type are listed by name, and the name need only start with the
    // module's name.
    List<String> wars = ArtifactManager.getInstance(Registry.project()).getArtifactsByType(ExplodedWarArtifactType.getInstance()).stream()
      .map(Artifact::getName).toList();
    // The list of names is passed as the failure message, so a failed check shows what was found.
    assertTrue(wars.stream().anyMatch(name -> name.startsWith("shop")), wars.toString());
  }
}
