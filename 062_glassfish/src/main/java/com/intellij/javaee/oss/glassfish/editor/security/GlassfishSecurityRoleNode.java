/*
 * Tree node for one standard SecurityRole, labelled with its role name. On each getChildren call
 * it finds the Glassfish mapping for this role in the holder and wraps each principal name in a
 * GlassfishPrincipalNode. A role without a mapping has no children. GlassfishAddAction and
 * GlassfishRemoveAction act on these nodes and on the principal nodes below them.
 */
package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.oss.glassfish.model.GlassfishPrincipal;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRole;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRoleHolder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class GlassfishSecurityRoleNode extends JavaeeObjectDescriptor<SecurityRole> {
  /**
   * Holder that is searched for this role's Glassfish mapping whenever children are listed.
   */
  private final GlassfishSecurityRoleHolder holder;

  GlassfishSecurityRoleNode(final GlassfishSecurityRoleHolder holder,
                            final GlassfishSecurityRolesNode rolesNode,
                            final SecurityRole role) {
    super(role, rolesNode, null);
    this.holder = holder;
  }

  protected String getNewNodeText() {
    return getElement().getRoleName().getValue();
  }

  protected Icon getNewIcon() {
    return AllIcons.Nodes.SecurityRole;
  }

  @Override
  @NotNull
  public JavaeeNodeDescriptor<?>[] getChildren() {
    final List<JavaeeNodeDescriptor> list = new ArrayList<JavaeeNodeDescriptor>();
    // The lookup matches the holder's mappings against this node's SecurityRole; null means no
    // mapping exists yet.
    final GlassfishSecurityRole glassfishRole = GlassfishSecurityRoleUtil.findSecurityRole(holder, getElement());
    if (glassfishRole != null) {
      for (GlassfishPrincipal principal : glassfishRole.getPrincipalNames()) {
        list.add(new GlassfishPrincipalNode(this, principal));
      }
    }
    // With no mapping, or a mapping without principals, the result is an empty array.
    return list.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }
}
