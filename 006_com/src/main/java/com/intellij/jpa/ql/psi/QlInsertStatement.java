/*
 * A statement kind; QlVisitor passes it on to visitStatement.
 */
package com.intellij.jpa.ql.psi;

public interface QlInsertStatement extends QlStatement {
}
