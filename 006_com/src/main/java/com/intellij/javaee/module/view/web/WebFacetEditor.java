package com.intellij.javaee.module.view.web;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacetImpl;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The web facet's settings tab: its web roots, each folder with the path it is mapped to.
 */
public class WebFacetEditor extends FacetEditorTab {
  private final WebFacetImpl myFacet;

  public WebFacetEditor(WebFacetImpl facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    myFacet = facet;
  }

  @Override
  public String getDisplayName() {
    return myFacet.getType().getPresentableName();
  }

  @Override
  public JComponent createComponent() {
    final JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (WebRoot root : myFacet.getWebRoots()) {
      panel.add(new JLabel(root.getDirectoryUrl() + " -> " + root.getRelativePath()));
    }
    return panel;
  }
}
