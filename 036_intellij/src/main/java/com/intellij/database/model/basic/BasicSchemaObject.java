package com.intellij.database.model.basic;

/** An object held by a schema. */
public interface BasicSchemaObject extends BasicNamedElement {
}
