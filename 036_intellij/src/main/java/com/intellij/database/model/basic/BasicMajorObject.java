package com.intellij.database.model.basic;

/** An object that a statement of its own creates and drops (a table, a view, a routine...). */
public interface BasicMajorObject extends BasicElement {
}
