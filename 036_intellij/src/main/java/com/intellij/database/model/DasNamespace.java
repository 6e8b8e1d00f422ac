package com.intellij.database.model;

/** An object that holds schema objects by name: a database, a schema. */
public interface DasNamespace extends DasObject {
}
