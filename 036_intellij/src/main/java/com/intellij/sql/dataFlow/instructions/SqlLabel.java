package com.intellij.sql.dataFlow.instructions;

import org.jetbrains.annotations.NotNull;

/** A place in a flow graph that jumps go to: the index of an instruction, known once the label is bound. */
public final class SqlLabel {
  public final @NotNull String name;
  private int myOffset = -1;

  public SqlLabel(@NotNull String name) {
    this.name = name;
  }

  /** The index of the instruction it stands before; -1 while unbound. */
  public int getOffset() {
    return myOffset;
  }

  public void setOffset(int offset) {
    myOffset = offset;
  }

  @Override
  public String toString() {
    return name + "@" + myOffset;
  }
}
