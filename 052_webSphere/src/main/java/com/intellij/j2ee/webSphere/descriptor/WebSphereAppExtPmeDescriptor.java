/*
 * Hands the common Java EE descriptor base the application programming model extensions root
 * interface and the descriptor name ibm-application-ext-pme, nothing more.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereAppExtPmeRoot;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;

/** The ibm-application-ext-pme.xml descriptor (an application's programming model extensions). */
public class WebSphereAppExtPmeDescriptor extends JavaeeDescriptor {
  public WebSphereAppExtPmeDescriptor() {
    super(WebSphereAppExtPmeRoot.class, "ibm-application-ext-pme");
  }
}
