package com.intellij.j2ee.webSphere.model;

import com.intellij.util.xml.DomFileDescription;

/** The DOM file kind of a web module's ibm-web-ext.xml: root {@code web-ext}. */
public class WebSphereWebExtRootDescription extends DomFileDescription<WebSphereWebExtRoot> {
  public WebSphereWebExtRootDescription() {
    super(WebSphereWebExtRoot.class, "web-ext");
  }
}
