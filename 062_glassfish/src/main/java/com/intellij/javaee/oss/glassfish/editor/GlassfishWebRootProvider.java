/*
 * Connects a web facet to an editor for its Glassfish web root through two overrides of
 * JavaeeRootProvider. getEditedElement fetches the web root model from the facet via
 * GlassfishUtil. createPanel wraps that model in a GlassfishWebRootEditor built on the facet's
 * root element.
 */
package com.intellij.javaee.oss.glassfish.editor;

import com.intellij.javaee.oss.editor.JavaeeRootProvider;
import com.intellij.javaee.oss.glassfish.GlassfishUtil;
import com.intellij.javaee.oss.glassfish.model.GlassfishWebRoot;
import com.intellij.javaee.oss.glassfish.server.GlassfishIntegration;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.ui.CommittablePanel;

import org.jetbrains.annotations.NotNull;

class GlassfishWebRootProvider extends JavaeeRootProvider<GlassfishWebRoot, WebFacet> {
  GlassfishWebRootProvider() {
    super(GlassfishWebRoot.class, WebFacet.ID, GlassfishIntegration.getInstance(), 34.0);
  }

  @Override
  protected GlassfishWebRoot getEditedElement(@NotNull final WebFacet facet, final VirtualFile file) {
    // The file argument is not used, so the root always comes from the facet.
    return GlassfishUtil.getWebRoot(facet);
  }

  @NotNull
  @Override
  protected CommittablePanel createPanel(@NotNull final GlassfishWebRoot root, @NotNull final WebFacet facet) {
    // The editor receives both the facet's root element and the web root model being edited.
    return new GlassfishWebRootEditor(facet.getRoot(), root);
  }
}
