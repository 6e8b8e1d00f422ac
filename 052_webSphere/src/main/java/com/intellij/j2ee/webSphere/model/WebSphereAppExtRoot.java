package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-application-ext.xml descriptor (an application's extensions). */
public interface WebSphereAppExtRoot extends JavaeeDomModelElement {
}
