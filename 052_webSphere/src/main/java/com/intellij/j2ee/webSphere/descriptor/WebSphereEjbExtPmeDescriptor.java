package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereEjbExtPmeRoot;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;

/** The ibm-ejb-jar-ext-pme.xml descriptor (an EJB module's programming model extensions). */
public class WebSphereEjbExtPmeDescriptor extends JavaeeDescriptor {
  public WebSphereEjbExtPmeDescriptor() {
    super(WebSphereEjbExtPmeRoot.class, "ibm-ejb-jar-ext-pme");
  }
}
