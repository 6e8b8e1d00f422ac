package com.intellij.javaee.oss.jetty.model;

/** An {@code Arg} element: an argument of a call, here a new object. */
public interface JettyConfigArgElement extends JettyConfigElement {
  JettyConfigNewElement addNew();
}
