/*
 * Checks how the web facet context service maps paths in the web application's output to files in
 * a facet's web roots, and back. The facet has two roots: web mounted at "/" and conf mounted at
 * "/WEB-INF/classes". An output path is resolved under the root whose mount path starts it. The
 * reverse gives a file's mount path plus its name, with no leading slash. processChildren lists
 * the names found at a path, taken both from the roots' folders and from mount paths lying below
 * it.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** The registered web facet context service maps a web facet's roots to their paths in the web application. */
class WebFacetContextEvaluationServiceImplTest {
  @Test
  void mapsTheWebRootsToTheirPathsInTheOutput(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("web/pages"));
    // index.jsp and the pages folder become the children of the output's root.
    Files.writeString(dir.resolve("web/index.jsp"), "<html/>");
    Files.createDirectories(dir.resolve("conf"));
    Files.writeString(dir.resolve("conf/app.properties"), "a=1");
    Launcher.load();
    VirtualFile web = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web").toFile());
    VirtualFile conf = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("conf").toFile());
    // The facet is built directly on a new module and is put in no artifact.
    WebFacet facet = new WebFacet(ModuleManager.getInstance(Registry.project()).newModule("app", dir));
    facet.addWebRoot(web, "/");
    // conf is mounted below a path, so its files appear under WEB-INF/classes.
    facet.addWebRoot(conf, "/WEB-INF/classes");
    WebFacetContextEvaluationService service = WebFacetContextEvaluationService.getInstance(Registry.project());
    assertInstanceOf(WebFacetContextEvaluationServiceImpl.class, service);

    // the facet is in no artifact: its roots stand at the output's root
    assertEquals(List.of(web.findChild("pages")), service.getOutputFiles(facet, "/pages"));
    // The leading slash is optional: dropping conf's mount "WEB-INF/classes" from the path leaves
    // app.properties, which is looked up in conf.
    assertEquals(List.of(conf.findChild("app.properties")), service.getOutputFiles(facet, "WEB-INF/classes/app.properties"));
    // No root is mounted at /WEB-INF/lib, and web has no WEB-INF folder, so nothing is found.
    assertEquals(List.of(), service.getOutputFiles(facet, "/WEB-INF/lib"));
    assertEquals("WEB-INF/classes/app.properties", service.getRelativeOutputPathForFile(facet, conf.findChild("app.properties")));

    // a root mounted below a path gives that path its next folder as a child
    List<String> children = new ArrayList<>();
    // The callback gets a name and a directory flag, and the lambda appends "/" to directories so
    // one string holds both.
    service.processChildren(facet, "/WEB-INF", (name, directory) -> children.add(name + (directory ? "/" : "")));
    assertEquals(List.of("classes/"), children);
    children.clear();
    // At "/" the children of web are joined by WEB-INF, the first folder of conf's mount path.
    service.processChildren(facet, "/", (name, directory) -> children.add(name + (directory ? "/" : "")));
    // The names are sorted case-insensitively, so the test does not depend on the order in which
    // the service reports them.
    assertEquals(List.of("index.jsp", "pages/", "WEB-INF/"), children.stream().sorted((a, b) -> a.compareToIgnoreCase(b)).toList());
  }
}
