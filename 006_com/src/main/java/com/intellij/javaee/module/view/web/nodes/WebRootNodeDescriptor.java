/*
 * Shows one web root of a web facet as a directory node. It adds the root's URI as a comment, a
 * tooltip with its presentable URL, a web-root icon and a delete provider. The parent descriptor
 * must be a WebFacetNodeDescriptor, because the facet is obtained by casting it. Whether the PSI
 * directory is valid decides if an updated element and a tooltip are produced.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.DirectoryNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.module.view.web.WebRootDeleteProvider;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiDirectory;

import java.util.List;

import javax.swing.Icon;

public class WebRootNodeDescriptor extends DirectoryNodeDescriptor {

  private final WebRoot myWebRoot;

  public WebRootNodeDescriptor(WebRoot webRoot, PsiDirectory psiDirectory, JavaeeFacetNodeDescriptor parent,
                               Object parameters) {
    super(psiDirectory, parent, parameters);
    myWebRoot = webRoot;
  }

  @Override
  public PsiDirectory updateElement() {
    // An invalid directory yields null instead of the stale element.
    return !getJamElement().isValid() ? null : getJamElement();
  }

  @Override
  public String getNewTooltip() {
    return getJamElement().isValid() ?
            J2EEBundle.message("tooltip.text.web.resource.directory", new Object[] {myWebRoot.getPresentableUrl()})
           : null;
  }

  @Override
  public String getComment() {
    return "(" + myWebRoot.getURI() + ")";
  }

  @Override
  public int getWeight() {
    List<WebRoot> allWebRoots = getWebFacet().getWebRoots();
    // The weight follows the position in the facet's list: index 0 gives 50 and index 3 gives 53.
    // Index 50 wraps back to 50. If the root is missing, indexOf returns -1, which gives 49.
    int index = allWebRoots.indexOf(myWebRoot);
    return 50 + index % 50;
  }

  public Icon getNewIcon() {
    return AllIcons.Modules.WebRoot;
  }

  public DeleteProvider getDeleteProvider() {
    final WebFacet webFacet = getWebFacet();
    return new WebRootDeleteProvider(myProject, myWebRoot, webFacet, null);
  }

  private WebFacet getWebFacet() {
    // This throws ClassCastException if the parent is any other descriptor type.
    return ((WebFacetNodeDescriptor)getParentDescriptor()).getFacet();
  }

}
