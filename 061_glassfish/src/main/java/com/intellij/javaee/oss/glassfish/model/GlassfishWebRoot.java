package com.intellij.javaee.oss.glassfish.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;

/** The root of a web module's GlassFish descriptor (glassfish-web.xml): its context root and security role mappings. */
public interface GlassfishWebRoot extends JavaeeDomModelElement, GlassfishSecurityRoleHolder {
  GenericDomValue<String> getContextRoot();
}
