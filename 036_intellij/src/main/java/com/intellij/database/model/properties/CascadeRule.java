package com.intellij.database.model.properties;

/** What a foreign key does to the referencing rows when the referenced row is deleted or updated. */
@SuppressWarnings("unused")
public enum CascadeRule {
  cascade, restrict, set_null, set_default, no_action
}
