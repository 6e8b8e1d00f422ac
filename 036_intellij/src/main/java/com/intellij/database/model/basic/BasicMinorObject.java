package com.intellij.database.model.basic;

/** An object held by another object of a schema (a column, a key, an index, an argument). */
public interface BasicMinorObject extends BasicNamedElement {
}
