package com.intellij.javaee.oss.glassfish.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

import java.util.List;

/** A GlassFish descriptor element that maps the module's security roles to principals. */
public interface GlassfishSecurityRoleHolder extends JavaeeDomModelElement {
  List<GlassfishSecurityRole> getSecurityRoleMappings();

  GlassfishSecurityRole addSecurityRoleMapping();
}
