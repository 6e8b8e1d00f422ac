package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.DasUserDefinedType;

/** A schema's collection type in the Oracle model: {@code CREATE TYPE name AS TABLE OF type}, {@code ... AS VARRAY(n) OF type}. */
public interface OraCollectionType extends DasUserDefinedType {
}
