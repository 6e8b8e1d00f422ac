/*
 * Checks how the project's web directory service maps web paths onto two web roots of one facet.
 * The web folder is mapped at "/" and a conf folder at "/WEB-INF/classes". Files are written
 * before the host loads, and the facet is built directly over a new module with the roots added in
 * turn. The lookups cover a path with "..", a folder, a file under the nested mapping, a folder
 * that exists only above that mapping, and two paths that resolve to nothing.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The project's web directory service resolves web paths against a facet's web roots. */
class WebDirectoryUtilTest {
  @Test
  void resolvesWebPathsOverTheWebRoots(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("web/pages"));
    Files.writeString(dir.resolve("web/index.jsp"), "<html/>");
    Files.writeString(dir.resolve("web/pages/a.jsp"), "<html/>");
    Files.createDirectories(dir.resolve("conf"));
    Files.writeString(dir.resolve("conf/app.properties"), "a=1");
    Launcher.load();
    // a facet of a module: the registered web helpers make the project's web directory elements from it
    WebFacet facet = new WebFacet(ModuleManager.getInstance(Registry.project()).newModule("site", dir));
    facet.addWebRoot(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web").toFile()), "/");
    facet.addWebRoot(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("conf").toFile()), "/WEB-INF/classes");
    WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(Registry.project());

    // /pages/../index.jsp normalizes to /index.jsp, which lies under the "/" root.
    VirtualFile index = util.findVirtualFileByPath("/pages/../index.jsp", facet);
    assertNotNull(index);
    assertEquals("index.jsp", index.getName());
    assertTrue(util.findWebDirectoryElementByPath("/pages", facet).isDirectory());
    // The /WEB-INF/classes prefix belongs to the conf root, so the rest of the path,
    // app.properties, is looked up in conf.
    assertEquals("app.properties", util.findVirtualFileByPath("/WEB-INF/classes/app.properties", facet).getName());
    // no folder stands at /WEB-INF, but a root is mapped below it
    WebDirectoryElement webInf = util.findWebDirectoryElementByPath("/WEB-INF", facet);
    assertNotNull(webInf);
    assertTrue(webInf.isDirectory());
    // A file that exists under no root gives null rather than an element.
    assertNull(util.findWebDirectoryElementByPath("/missing.jsp", facet));
    // /.. climbs above the web root and resolves to null.
    assertNull(util.findWebDirectoryElementByPath("/..", facet));
  }
}
