/*
 * Hands the web-module descriptor base, not the plain one, the web bindings root interface and the
 * descriptor name ibm-web-bnd.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereWebBndRoot;
import com.intellij.javaee.oss.descriptor.JavaeeWebDescriptor;

/** The ibm-web-bnd.xml descriptor (a web module's bindings). */
public class WebSphereWebBndDescriptor extends JavaeeWebDescriptor {
  public WebSphereWebBndDescriptor() {
    super(WebSphereWebBndRoot.class, "ibm-web-bnd");
  }
}
