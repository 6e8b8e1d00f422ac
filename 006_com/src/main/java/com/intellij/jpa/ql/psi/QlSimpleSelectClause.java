/*
 * A select clause kind; QlVisitor sends it on to visitSelectClause.
 */
package com.intellij.jpa.ql.psi;

public interface QlSimpleSelectClause extends QlSelectClause {
}
