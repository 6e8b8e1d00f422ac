package com.intellij.sql.dataFlow.instructions;

import com.intellij.sql.psi.SqlControlFlowHolder;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The instructions of one routine or handler body, in order; jumps name their targets by label. */
public final class SqlFlowGraph {
  public final @NotNull SqlControlFlowHolder owner;
  public final @NotNull List<SqlInstruction> instructions = new ArrayList<>();

  public SqlFlowGraph(@NotNull SqlControlFlowHolder owner) {
    this.owner = owner;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < instructions.size(); i++) sb.append(i).append(": ").append(instructions.get(i)).append('\n');
    return sb.toString();
  }
}
