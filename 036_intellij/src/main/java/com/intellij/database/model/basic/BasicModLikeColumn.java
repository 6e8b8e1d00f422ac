/*
 * Modifiable column of a table-like object, combining the typed, arranged and named setters.
 */
package com.intellij.database.model.basic;

public interface BasicModLikeColumn extends BasicLikeColumn, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
}
