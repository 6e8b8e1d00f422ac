/*
 * Hands the common Java EE descriptor base the application bindings root interface and the
 * descriptor name ibm-application-bnd, with nothing else added.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereAppBndRoot;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;

/** The ibm-application-bnd.xml descriptor (an application's bindings). */
public class WebSphereAppBndDescriptor extends JavaeeDescriptor {
  public WebSphereAppBndDescriptor() {
    super(WebSphereAppBndRoot.class, "ibm-application-bnd");
  }
}
