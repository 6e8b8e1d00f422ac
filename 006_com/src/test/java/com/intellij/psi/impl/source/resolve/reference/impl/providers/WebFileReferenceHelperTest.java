/*
 * Checks the registered web file reference helper on two modules: one with a web facet over
 * shop/web and one plain. The test finds the helper among the FileReferenceHelper extensions,
 * builds both modules in a temporary folder and adds the facet's root. It then asks for a folder's
 * file system item, a file's root and each module's roots. Both modules are disposed in the
 * finally block, so a failing check does not leave them in the project.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.jsp.WebDirectoryElement;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The registered web file reference helper: a web facet's files are seen by their web paths, the web root "/" is their root. */
class WebFileReferenceHelperTest {
  @Test
  void webRootIsTheRootOfItsFiles(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    WebFileReferenceHelper helper = FileReferenceHelper.EP_NAME.getExtensionList().stream()
      .filter(WebFileReferenceHelper.class::isInstance).map(WebFileReferenceHelper.class::cast).findFirst().orElseThrow();
    Path web = Files.createDirectories(dir.resolve("shop/web/pages"));
    Files.writeString(web.resolve("index.jsp"), "<html/>");
    Path other = Files.writeString(Files.createDirectories(dir.resolve("plain")).resolve("a.jsp"), "<html/>");
    Module module = ModuleManager.getInstance(project).newModule("shop-pages", dir.resolve("shop"));
    Module plain = ModuleManager.getInstance(project).newModule("plain-pages", dir.resolve("plain"));
    try {
      // The root is given as a URI string; mapping it to "/" makes shop/web the top of the web
      // paths.
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      facet.addWebRootNoFire(dir.resolve("shop/web").toUri().toString(), "/");
      LocalFileSystem fs = LocalFileSystem.getInstance();

      // shop/web/pages maps to /pages, the folder's path below the root.
      WebDirectoryElement pages = (WebDirectoryElement)helper.getPsiFileSystemItem(project, fs.findFileByNioFile(web));
      assertEquals("/pages", pages.getPath());
      // For a file inside the web root, the root found is the web root itself, at "/".
      WebDirectoryElement root = (WebDirectoryElement)helper.findRoot(project, fs.findFileByNioFile(web.resolve("index.jsp")));
      assertEquals("/", root.getPath());
      // One facet with one web root gives the module exactly one root.
      assertEquals(1, helper.getRoots(module).size());
      // A file outside every web root has no root, so findRoot returns null. Likewise the plain
      // module, which has no web facet, has no roots.
      assertNull(helper.findRoot(project, fs.findFileByNioFile(other)));
      assertEquals(0, helper.getRoots(plain).size());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
      ModuleManager.getInstance(project).disposeModule(plain);
    }
  }
}
