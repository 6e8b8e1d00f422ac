/*
 * Checks the Spring web part as the host loads it, in two tests. The first finds this part's load
 * report, expects no failures and four created classes, and checks that the registered semantic
 * contributor can register its providers. The second builds a temporary module with a web facet
 * and expects the registered file reference helper to report that facet's web root for the module.
 * The module is disposed in a finally block so the project does not keep it.
 */
package com.intellij.spring.web;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringWebDescriptorTest {
  @Test
  void hostCreatesTheWebClassesAndTheContributorRegisters() throws Exception {
    // Launcher.load returns one report per part, and this picks the one for 098_spring. The
    // report's text is used as the assertion message, so a failure prints what was created and
    // what failed.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("098_spring")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    assertEquals(4, report.created.size(), report.toString());

    SemContributor contributor = ExtensionPointName.<SemContributor>create(SemContributor.class.getName()).getExtensionList()
      .stream().filter(c -> c instanceof SpringWebSemContributor).findFirst().orElseThrow();
    // An empty anonymous SemRegistrar is enough here, because the assertion only requires that
    // registration for the project completes without throwing.
    assertDoesNotThrow(() -> contributor.registerSemProviders(new SemRegistrar() {}, Registry.project()));
  }

  /** The registered file reference helper's roots of a module are its web facets' web roots. */
  @Test
  void webFilesOfAModuleAreUnderItsWebFacetsRoots(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path web = Files.createDirectories(dir.resolve("web"));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("spring-web", dir);
    try {
      FacetType<WebFacet, com.intellij.facet.FacetConfiguration> type = new FacetType<>(WebFacet.ID, "web", "Web") { // 006's web facet type, not in this part's build
        @Override
        public WebFacet createFacet(Module m, String name, com.intellij.facet.FacetConfiguration configuration, com.intellij.facet.Facet underlying) {
          return new WebFacet(this, m, name, configuration, underlying);
        }
      };
      // addFacet with no underlying facet returns the new WebFacet. The temp web directory is
      // added to it by URI, mapped to the path "/".
      FacetManager.getInstance(module).addFacet(type, "Web", null).addWebRoot(web.toUri().toString(), "/");
      FileReferenceHelper helper = FileReferenceHelper.EP_NAME.getExtensionList().stream()
        .filter(SpringWebFileReferenceHelper.class::isInstance).findFirst().orElseThrow();
      // the web application's root folder, as the facet maps it
      assertEquals(List.of("/"), helper.getRoots(module).stream().map(item -> ((com.intellij.psi.jsp.WebDirectoryElement)item).getPath()).toList());
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }
}
