package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicConstraint;

/** A key, foreign key or check of a generic table. */
public interface GenericConstraint extends BasicConstraint {
}
