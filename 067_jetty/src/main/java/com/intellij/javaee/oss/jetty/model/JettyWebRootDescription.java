package com.intellij.javaee.oss.jetty.model;

import com.intellij.util.xml.DomFileDescription;

/** The DOM file kind of a Jetty XML configuration (a web module's jetty-web.xml among them): root {@code Configure}. */
public class JettyWebRootDescription extends DomFileDescription<JettyWebRootElement> {
  public JettyWebRootDescription() {
    super(JettyWebRootElement.class, "Configure");
  }
}
