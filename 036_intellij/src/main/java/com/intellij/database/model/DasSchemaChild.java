package com.intellij.database.model;

/** An object that belongs to a schema: a table, a routine, a sequence. */
public interface DasSchemaChild extends DasObject {
}
