/*
 * Tree node for one principal name under a role node; its label is the principal's string value
 * and its icon is always the custom file-type icon.
 */
package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.oss.glassfish.model.GlassfishPrincipal;

import javax.swing.Icon;

class GlassfishPrincipalNode extends JavaeeObjectDescriptor<GlassfishPrincipal> {
  GlassfishPrincipalNode(final GlassfishSecurityRoleNode parent, final GlassfishPrincipal element) {
    // The parent is the role node, which GlassfishAddAction climbs to when a principal is
    // selected.
    super(element, parent, null);
  }

  protected String getNewNodeText() {
    return getElement().getValue();
  }

  protected Icon getNewIcon() {
    return AllIcons.FileTypes.Custom;
  }
}
