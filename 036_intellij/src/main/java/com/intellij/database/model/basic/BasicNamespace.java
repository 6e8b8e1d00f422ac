package com.intellij.database.model.basic;

/** An element that holds schema objects by name (a database, a schema). */
public interface BasicNamespace extends BasicNamedElement {
}
