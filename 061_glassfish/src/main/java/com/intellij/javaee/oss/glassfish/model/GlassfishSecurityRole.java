package com.intellij.javaee.oss.glassfish.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

/** A {@code security-role-mapping}: the module's role it maps and the principals mapped to it. */
public interface GlassfishSecurityRole extends JavaeeDomModelElement {
  GenericDomValue<SecurityRole> getRoleName();

  List<GlassfishPrincipal> getPrincipalNames();

  GlassfishPrincipal addPrincipalName();
}
