package com.intellij.database.dialects.oracle.model.properties;

/** The kind of an Oracle collection type: {@code table of ... index by}, {@code varray(n) of}, {@code table of}. */
public enum OraCollectionTypeKind {
  ASSOCIATIVE_ARRAY, VARIABLE_SIZE_ARRAY, NESTED_TABLE
}
