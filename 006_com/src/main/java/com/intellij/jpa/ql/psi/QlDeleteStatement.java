/*
 * A statement kind; QlVisitor sends it on to visitStatement.
 */
package com.intellij.jpa.ql.psi;

public interface QlDeleteStatement extends QlStatement {
}
