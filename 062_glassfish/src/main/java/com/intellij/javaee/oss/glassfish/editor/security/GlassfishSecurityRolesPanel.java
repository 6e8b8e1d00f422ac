/*
 * Builds a tree-table view whose root node pairs the module's web.xml roles with the holder's
 * mappings, and creates add and remove actions bound to that view. Callers embed the view's
 * component and reach the view itself through getView for reset and dispose.
 */
package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.common.attributes.JavaeeTreeTableView;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRoleHolder;

import javax.swing.JComponent;

/** The tree of the module's security roles and the principals a GlassFish descriptor maps to each, with add and remove. */
public class GlassfishSecurityRolesPanel {
  private final JavaeeTreeTableView myView;
  private final GlassfishAddAction myAddAction;
  private final GlassfishRemoveAction myRemoveAction;

  public GlassfishSecurityRolesPanel(WebApp webApp, GlassfishSecurityRoleHolder holder) {
    GlassfishSecurityRolesNode root = new GlassfishSecurityRolesNode(new GlassfishSecurityRoleWrapper(webApp), holder);
    // The view takes its project from the root node, so the node must be built first.
    myView = new JavaeeTreeTableView(root.getProject(), root);
    // Only the add action is given the holder, since that is where new mappings go; the remove
    // action is given just the view.
    myAddAction = new GlassfishAddAction(holder, myView);
    myRemoveAction = new GlassfishRemoveAction(myView);
  }

  public JavaeeTreeTableView getView() {
    return myView;
  }

  public JComponent getComponent() {
    return myView.getComponent();
  }
}
