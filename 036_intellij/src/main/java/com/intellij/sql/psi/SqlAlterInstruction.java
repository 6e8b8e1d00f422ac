package com.intellij.sql.psi;

/** One change of an ALTER statement (ADD COLUMN ..., DROP CONSTRAINT ...). */
public interface SqlAlterInstruction extends SqlCompositeElement {
}
