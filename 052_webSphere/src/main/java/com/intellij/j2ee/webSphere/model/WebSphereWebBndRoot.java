package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-web-bnd.xml descriptor (a web module's bindings). */
public interface WebSphereWebBndRoot extends JavaeeDomModelElement {
}
