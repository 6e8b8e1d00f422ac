package com.intellij.sql.psi;

/** One change of an ALTER statement (ADD COLUMN ..., DROP CONSTRAINT ...). */
public interface SqlAlterInstruction extends SqlCompositeElement {

  /** What the instruction does: its keyword's token (ADD, DROP) or its clause's type (RENAME TO). */
  @org.jetbrains.annotations.Nullable com.intellij.psi.tree.IElementType getInstructionType();
}
