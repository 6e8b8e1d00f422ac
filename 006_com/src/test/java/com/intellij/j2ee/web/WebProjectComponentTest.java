/*
 * Checks that the project's web component, once the host is loaded, makes web path lookups forget
 * what they found earlier when a web facet is added. The test puts index.jsp under a web root and
 * finds it. It then deletes the file and shows the lookup still returns the earlier result.
 * Finally it adds a web facet to a second module and expects the same lookup to return null.
 */
package com.intellij.j2ee.web;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class WebProjectComponentTest {
  /** The project's web component (created at the start): a web facet added to any module drops the web paths found so far. */
  @Test
  void addingAWebFacetDropsTheFoundWebPaths(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("web"));
    Files.writeString(dir.resolve("web/index.jsp"), "<html/>");
    // Loads the host before any Registry call, as every test in these files does first.
    Launcher.load();
    assertNotNull(Registry.service(WebProjectComponent.class));
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    WebFacet facet = new WebFacet(modules.newModule("shop", dir));
    // Maps the web directory to "/" so that "/index.jsp" below names the file written above.
    facet.addWebRoot(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web").toFile()), "/");
    WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(Registry.project());
    assertNotNull(util.findWebDirectoryElementByPath("/index.jsp", facet));

    // Deleting the file on disk, with no refresh, shows that the next lookup answers from its
    // earlier result and not from the disk.
    Files.delete(dir.resolve("web/index.jsp"));
    assertNotNull(util.findWebDirectoryElementByPath("/index.jsp", facet)); // still the one found before

    Module other = modules.newModule("admin", dir.resolve("admin"));
    WebFacetType type = FacetType.findInstance(WebFacetType.class);
    // The facet goes to the "admin" module, not the facet's own "shop" module, so adding a web
    // facet to any module is enough to clear the results; null follows because the file is gone.
    FacetManager.getInstance(other).addFacet(type, "Web", null);
    assertNull(util.findWebDirectoryElementByPath("/index.jsp", facet));
  }
}
