/*
 * Hands the common Java EE descriptor base the application extensions root interface and the
 * descriptor name ibm-application-ext, with nothing else added.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereAppExtRoot;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;

/** The ibm-application-ext.xml descriptor (an application's extensions). */
public class WebSphereAppExtDescriptor extends JavaeeDescriptor {
  public WebSphereAppExtDescriptor() {
    super(WebSphereAppExtRoot.class, "ibm-application-ext");
  }
}
