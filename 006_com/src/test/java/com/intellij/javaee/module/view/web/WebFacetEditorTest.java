/*
 * Drives the first editor tab of a new web facet through its life cycle. A facet is added to a
 * fresh module, an editor context reports it as new, the tab's component is created and then apply
 * is called. The checks must run in this order, because isModified, the file on disk and the
 * facet's descriptor all change only at apply. The module is disposed at the end whatever the
 * outcome.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.facet.JavaeeFacetUtilImpl;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactsStructureConfigurableContext;
import com.intellij.openapi.vfs.LocalFileSystem;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered web facet type's settings tab on a new facet: it proposes web/WEB-INF/web.xml and, on apply, writes it from
 * the newest web.xml template and configures the facet with it; the registered Java EE facet lookup then finds the facet by it.
 */
class WebFacetEditorTest {
  @Test
  void newFacetTabCreatesWebXml(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop-web", dir);
    // The finally block disposes the module even when an assertion fails, so it does not stay in
    // the project that Registry.project() returns.
    try {
      WebFacetType type = FacetType.findInstance(WebFacetType.class);
      // The facet has no underlying facet (null); the cast fails at once if the type makes some
      // other facet class.
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(type, "Web", null);
      // The context implements only the four members read here; isNewFacet answering true is what
      // puts the tab in its new-facet mode.
      FacetEditorContextBase context = new FacetEditorContextBase() {
        @Override
        public ArtifactsStructureConfigurableContext getArtifactsStructureContext() {
          return null;
        }

        @Override
        public Module getModule() {
          return module;
        }

        @Override
        public com.intellij.facet.Facet getFacet() {
          return facet;
        }

        @Override
        public boolean isNewFacet() {
          return true;
        }
      };
      // The configuration is cast to FacetConfiguration to reach createEditorTabs; the validators
      // manager is an empty anonymous implementation.
      FacetEditorTab[] tabs = ((com.intellij.facet.FacetConfiguration)facet.getConfiguration()).createEditorTabs(context, new FacetValidatorsManager() {});
      FacetEditorTab tab = tabs[0];
      assertEquals("Web Settings", tab.getDisplayName());
      tab.createComponent();
      // Before apply, the proposed descriptor counts as a pending change while the file does not
      // yet exist, as the next check confirms.
      assertTrue(tab.isModified());
      Path webXml = dir.resolve("web/WEB-INF/web.xml");
      assertFalse(Files.exists(webXml));

      tab.apply();
      assertTrue(Files.readString(webXml).contains("web-app"));
      // Both sides are forward-slash paths, the URI path of the expected file and the path of the
      // virtual file the facet now holds as web.xml.
      assertEquals(webXml.toUri().getPath(), facet.getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA)
        .getVirtualFile().getPath());
      // After apply, the tab's state matches the facet, so it reports no change.
      assertFalse(tab.isModified());

      JavaeeFacetUtil facetUtil = JavaeeFacetUtil.getInstance();
      assertInstanceOf(JavaeeFacetUtilImpl.class, facetUtil);
      var file = LocalFileSystem.getInstance().findFileByNioFile(webXml);
      assertSame(facet, facetUtil.getJavaeeFacet(file, WebFacet.ID, Registry.project()));
      // The parent of the temporary folder lies outside the facet's module, so the same lookup by
      // file finds no web facet.
      assertNull(facetUtil.getJavaeeFacet(LocalFileSystem.getInstance().findFileByNioFile(dir.getParent()), WebFacet.ID, Registry.project()));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }
}
