/*
 * Presents a GlassFish web root as a committable editor panel by wrapping a security roles panel
 * built from the module's web.xml and that root. The component, reset and dispose calls all go to
 * the panel or to its tree-table view.
 */
package com.intellij.javaee.oss.glassfish.editor;

import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.oss.glassfish.editor.security.GlassfishSecurityRolesPanel;
import com.intellij.javaee.oss.glassfish.model.GlassfishWebRoot;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.JComponent;

/** The editor of a web module's glassfish-web.xml: the mapping of the module's security roles to principals. */
class GlassfishWebRootEditor implements CommittablePanel {
  private final GlassfishSecurityRolesPanel myRolesPanel;

  GlassfishWebRootEditor(WebApp webApp, GlassfishWebRoot root) {
    // The root is handed over as the panel's role holder, so the mappings the panel shows and adds
    // are the root's own.
    myRolesPanel = new GlassfishSecurityRolesPanel(webApp, root);
  }

  @Override
  public JComponent getComponent() {
    return myRolesPanel.getComponent();
  }

  @Override
  public void reset() {
    myRolesPanel.getView().reset();
  }

  @Override
  public void dispose() {
    myRolesPanel.getView().dispose();
  }
}
