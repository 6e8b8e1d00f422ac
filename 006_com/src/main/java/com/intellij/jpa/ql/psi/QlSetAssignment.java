/*
 * A set assignment element with no accessors declared here.
 */
package com.intellij.jpa.ql.psi;

public interface QlSetAssignment extends QlCompositeElement {
}
