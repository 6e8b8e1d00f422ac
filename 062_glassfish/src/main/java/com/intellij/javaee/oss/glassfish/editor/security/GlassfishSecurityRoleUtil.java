package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRole;
import com.intellij.javaee.oss.glassfish.model.GlassfishSecurityRoleHolder;

import org.jetbrains.annotations.Nullable;

/** Finds a module role's mapping in a GlassFish descriptor. */
final class GlassfishSecurityRoleUtil {
  private GlassfishSecurityRoleUtil() {
  }

  /** The holder's mapping of the role: the one whose role name is the role (or names it), else null. */
  @Nullable
  static GlassfishSecurityRole findSecurityRole(GlassfishSecurityRoleHolder holder, SecurityRole role) {
    String name = role.getRoleName().getValue();
    for (GlassfishSecurityRole mapping : holder.getSecurityRoleMappings()) {
      SecurityRole mapped = mapping.getRoleName().getValue();
      if (role.equals(mapped)) return mapping;
      String mappedName = mapping.getRoleName().getStringValue();
      if (name != null && name.equals(mappedName)) return mapping;
    }
    return null;
  }
}
