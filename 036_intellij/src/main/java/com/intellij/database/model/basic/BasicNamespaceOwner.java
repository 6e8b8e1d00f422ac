package com.intellij.database.model.basic;

/** An element that holds namespaces. */
public interface BasicNamespaceOwner extends BasicElement {
}
