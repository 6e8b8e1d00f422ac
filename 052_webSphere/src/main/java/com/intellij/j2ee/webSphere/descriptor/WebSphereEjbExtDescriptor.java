/*
 * Hands the common Java EE descriptor base the EJB module extensions root interface and the
 * descriptor name ibm-ejb-jar-ext, with nothing else added.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereEjbExtRoot;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;

/** The ibm-ejb-jar-ext.xml descriptor (an EJB module's extensions). */
public class WebSphereEjbExtDescriptor extends JavaeeDescriptor {
  public WebSphereEjbExtDescriptor() {
    super(WebSphereEjbExtRoot.class, "ibm-ejb-jar-ext");
  }
}
