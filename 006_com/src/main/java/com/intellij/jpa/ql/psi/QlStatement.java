/*
 * The common parent of the delete, insert, select and update statement kinds.
 */
package com.intellij.jpa.ql.psi;

public interface QlStatement extends QlCompositeElement {
}
