/*
 * Hands the common Java EE descriptor base the EJB module bindings root interface and the
 * descriptor name ibm-ejb-jar-bnd, nothing more.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereEjbBndRoot;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;

/** The ibm-ejb-jar-bnd.xml descriptor (an EJB module's bindings). */
public class WebSphereEjbBndDescriptor extends JavaeeDescriptor {
  public WebSphereEjbBndDescriptor() {
    super(WebSphereEjbBndRoot.class, "ibm-ejb-jar-bnd");
  }
}
