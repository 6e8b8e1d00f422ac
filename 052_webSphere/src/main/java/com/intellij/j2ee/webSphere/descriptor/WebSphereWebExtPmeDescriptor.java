package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.j2ee.webSphere.model.WebSphereWebExtPmeRoot;
import com.intellij.javaee.oss.descriptor.JavaeeWebDescriptor;

/** The ibm-web-ext-pme.xml descriptor (a web module's programming model extensions). */
public class WebSphereWebExtPmeDescriptor extends JavaeeWebDescriptor {
  public WebSphereWebExtPmeDescriptor() {
    super(WebSphereWebExtPmeRoot.class, "ibm-web-ext-pme");
  }
}
