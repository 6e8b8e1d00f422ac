/*
 * Checks the web contexts settings page that is registered among the project configurables. The
 * test loads the host and builds two modules. It gives the first a web facet by loading saved
 * facet XML whose web root is the module's web folder, and leaves the second without a facet. It
 * then asks the page for the contexts it offers for a folder in each module, and for how it shows
 * a chosen context.
 */
package com.intellij.javaee.web;

import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredTextContainer;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered web contexts settings page: a folder's offered context and a context's path in the web application. */
class WebContextConfigurableTest {
  @Test
  void offersTheWebRootAndShowsAContextByItsWebPath(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The page is picked out of the registered project configurables by its type, and orElseThrow
    // fails the test when none is registered.
    WebContextConfigurable page = (WebContextConfigurable)Registry.<Configurable>extensions("com.intellij.projectConfigurable").stream()
      .filter(WebContextConfigurable.class::isInstance).findFirst().orElseThrow();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("pages", Files.createDirectories(dir.resolve("pages")));
    Path web = Files.createDirectories(dir.resolve("pages/web/css"));
    // The url is the URI of pages/web, the parent of css, mounted at "/", so css lies at "/css" in
    // the web application.
    FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager">
        <facet type="web" name="Web"><configuration><webroots><root url="%s" relative="/"/></webroots></configuration></facet>
      </component>
      """.formatted(web.getParent().toUri()))).getRootElement());
    // This module has no web facet, so its folder is the case with nothing to offer.
    Module plain = ModuleManager.getInstance(Registry.project()).newModule("lib", Files.createDirectories(dir.resolve("lib")));

    VirtualFile css = LocalFileSystem.getInstance().findFileByNioFile(web);
    VirtualFile root = css.getParent();
    // css lies below the one web root, so the only variant is that root's URL.
    assertEquals(List.of(root.getUrl()), List.copyOf(page.getValueVariants(css)));
    assertEquals(List.of(), List.copyOf(page.getValueVariants(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("lib")))));

    StringBuilder shown = new StringBuilder();
    // The renderer keeps only the text fragments and drops their attributes, so shown holds just
    // the displayed string.
    ColoredTextContainer renderer = (fragment, attributes) -> shown.append(fragment);
    // For root …/pages/web and value …/pages/web/css, the part past the root is "css", shown under
    // the root's "/" as "/css".
    page.renderValue(root, css.getUrl(), renderer);
    assertEquals("/css", shown.toString());
  }
}
