package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicMajorObject;

/** A schema object that grants are given on. */
public interface AseMajorObject extends AseSchemaObject, BasicMajorObject {
}
