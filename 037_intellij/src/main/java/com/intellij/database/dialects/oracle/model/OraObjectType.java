package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.DasUserDefinedType;

/** A schema's object type in the Oracle model: {@code CREATE TYPE name AS OBJECT (...)} or {@code ... UNDER supertype (...)}. */
public interface OraObjectType extends DasUserDefinedType {
}
