package com.intellij.javaee.module.view.web;

import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.javaee.module.view.J2EEAbstractDeleteProvider;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

/**
 * Deletes a web root node of the web tool window: the root is taken out of its facet's settings, and
 * its folder stays on disk.
 */
public class WebRootDeleteProvider extends J2EEAbstractDeleteProvider {
  private final WebRoot myWebRoot;
  private final WebFacet myWebFacet;

  public WebRootDeleteProvider(Project project, WebRoot webRoot, WebFacet webFacet, AbstractTreeBuilder builder) {
    super(project, builder);
    myWebRoot = webRoot;
    myWebFacet = webFacet;
  }

  @Override
  protected void doDeleteElement(DataContext dataContext) {
    myWebFacet.removeWebRoot(myWebRoot);
  }
}
