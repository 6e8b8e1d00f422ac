// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

/** A tab of a facet's settings. */
public class FacetEditorTab {
  public String getDisplayName() {
    return null;
  }

  public JComponent createComponent() {
    return null;
  }

  public void onTabEntering() {
  }

  public boolean isModified() {
    return false;
  }

  public String getHelpTopic() {
    return null;
  }

  public void apply() throws ConfigurationException {
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }

  /** Called once the facet the tab edits is made. */
  public void onFacetInitialized(com.intellij.facet.Facet facet) {
  }
}
