/*
 * Top node of the security tree: it has no label of its own and lists one
 * GlassfishSecurityRoleNode for each security role of the wrapper. The holder is handed down so
 * that each role node can look up its Glassfish mapping.
 */
package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRoleHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GlassfishSecurityRolesNode extends JavaeeNodeDescriptor<GlassfishSecurityRoleWrapper> {
  private final GlassfishSecurityRoleHolder holder;

  GlassfishSecurityRolesNode(final GlassfishSecurityRoleWrapper wrapper, final GlassfishSecurityRoleHolder holder) {
    // The project is taken from the holder's manager.
    super(holder.getManager().getProject(), null, null, wrapper);
    this.holder = holder;
  }

  @Nullable
  protected String getNewNodeText() {
    return null;
  }

  @Override
  @NotNull
  public JavaeeNodeDescriptor<?>[] getChildren() {
    final List<JavaeeNodeDescriptor> list = new ArrayList<JavaeeNodeDescriptor>();
    // Roles come from the wrapper, not from the holder; the holder only feeds the mapping lookup
    // in each child.
    for (SecurityRole role : getElement().getSecurityRoles()) {
      list.add(new GlassfishSecurityRoleNode(holder, this, role));
    }
    return list.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }
}
