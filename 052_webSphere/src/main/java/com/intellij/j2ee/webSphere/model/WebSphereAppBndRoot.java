package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-application-bnd.xml descriptor (an application's bindings). */
public interface WebSphereAppBndRoot extends JavaeeDomModelElement {
}
