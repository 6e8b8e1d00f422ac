/*
 * Shows the EJB facet's source root URLs as a column of labels in the facet's settings tab, titled
 * with the facet type's name.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.ejb.facet.EjbFacetImpl;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The EJB facet's settings tab: its EJB source roots.
 */
public class EjbFacetEditor extends FacetEditorTab {
  private final EjbFacetImpl myFacet;

  public EjbFacetEditor(EjbFacetImpl facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    myFacet = facet;
  }

  @Override
  public String getDisplayName() {
    return myFacet.getType().getPresentableName();
  }

  @Override
  public JComponent createComponent() {
    // Stacks one label per root URL from top to bottom; with no roots the panel is empty.
    final JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (String url : myFacet.getEjbSourceRoots()) {
      panel.add(new JLabel(url));
    }
    return panel;
  }
}
