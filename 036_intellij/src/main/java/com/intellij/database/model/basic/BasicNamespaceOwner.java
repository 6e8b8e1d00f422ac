package com.intellij.database.model.basic;

/** An element that holds namespaces. */
public interface BasicNamespaceOwner extends BasicElement {
  /** The namespaces among its children. */
  default com.intellij.util.containers.JBIterable<BasicNamespace> getNamespaces() {
    return getChildren().filter(BasicNamespace.class);
  }
}
