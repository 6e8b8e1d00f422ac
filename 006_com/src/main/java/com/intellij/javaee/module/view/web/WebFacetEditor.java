package com.intellij.javaee.module.view.web;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.javaee.module.view.common.J2EEModuleElementsEditor;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacetImpl;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The web facet's settings tab: its deployment descriptors, created or removed on apply, and below
 * them its web roots, each folder with the path it is mapped to.
 */
public class WebFacetEditor extends J2EEModuleElementsEditor<WebFacetImpl> {
  public WebFacetEditor(WebFacetImpl facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    super(facet, context, validatorsManager);
  }

  @Override
  protected J2EEGeneralModuleViewlets createViewlets(FacetEditorContext context) {
    return new J2EEGeneralModuleViewlets(myFacet, context) {
      @Override
      protected JComponent createSouthPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (WebRoot root : myFacet.getWebRoots()) {
          panel.add(new JLabel(root.getDirectoryUrl() + " -> " + root.getRelativePath()));
        }
        return panel;
      }
    };
  }
}
