package com.intellij.database.model.basic;

/** A schema object that may share its name with others of its kind (an overloaded routine). */
public interface BasicOverloadable extends BasicSchemaObject {
}
