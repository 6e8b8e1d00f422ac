/*
 * Hands the web-module descriptor base, not the plain one, the web extensions root interface and
 * the descriptor name ibm-web-ext.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereWebExtRoot;
import com.intellij.javaee.oss.descriptor.JavaeeWebDescriptor;

/** The ibm-web-ext.xml descriptor (a web module's extensions). */
public class WebSphereWebExtDescriptor extends JavaeeWebDescriptor {
  public WebSphereWebExtDescriptor() {
    super(WebSphereWebExtRoot.class, "ibm-web-ext");
  }
}
