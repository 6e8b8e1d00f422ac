package com.intellij.javaee.module.view.app;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetImpl;
import com.intellij.util.descriptors.ConfigFile;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Java EE application facet's settings tab: its deployment descriptor.
 */
public class JavaeeApplicationFacetEditor extends FacetEditorTab {
  private final JavaeeApplicationFacetImpl myFacet;

  public JavaeeApplicationFacetEditor(JavaeeApplicationFacetImpl facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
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
    ConfigFile descriptor = myFacet.getApplicationDescriptor();
    if (descriptor != null) panel.add(new JLabel(descriptor.getUrl()));
    return panel;
  }
}
