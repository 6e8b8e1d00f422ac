package com.intellij.javaee.oss.jetty.model;

/** A {@code Ref} element: the object of an id, and the calls made on it. */
public interface JettyConfigRefElement extends JettyConfigElement {
  JettyConfigCallElement addCall();
}
