package com.intellij.javaee.model.common.persistence.mapping;

/** A join column. */
public interface JoinColumnBase extends ColumnBase {
}
