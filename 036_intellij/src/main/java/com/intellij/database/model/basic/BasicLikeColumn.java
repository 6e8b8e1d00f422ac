package com.intellij.database.model.basic;

/** A column of a table, a view or a table-like object. */
public interface BasicLikeColumn extends BasicTypedElement, BasicArrangedElement, BasicMinorObject {
}
