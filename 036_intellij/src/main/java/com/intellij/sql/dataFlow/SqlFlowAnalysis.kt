package com.intellij.sql.dataFlow

import com.intellij.sql.dataFlow.instructions.SqlFlowGraph
import com.intellij.sql.dataFlow.instructions.SqlInstruction
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.impl.SqlImplUtil

/** The flow graph of the routine, built by its dialect's flow visitor. */
fun SqlRoutineDefinition.buildFlowGraph(): SqlFlowGraph {
  val visitor = SqlImplUtil.getSqlDialectSafe(this).createDFAVisitor()
  visitor.visitSqlRoutineDefinition(this)
  return visitor.flowGraph
}

/**
 * The instructions that no path from the first one reaches: a jump goes only to its targets, a return or throw nowhere,
 * every other instruction on to the next.
 */
fun SqlFlowGraph.findUnreachableInstructions(): List<SqlInstruction> {
  val reached = BooleanArray(instructions.size)
  val stack = ArrayDeque<Int>()
  if (instructions.isNotEmpty()) stack.addLast(0)
  while (stack.isNotEmpty()) {
    val index = stack.removeLast()
    if (index < 0 || index >= instructions.size || reached[index]) continue
    reached[index] = true
    val instruction = instructions[index]
    when (instruction.kind) {
      SqlInstruction.Kind.JUMP, SqlInstruction.Kind.CONDITIONAL_JUMP, SqlInstruction.Kind.NONDETERMINISTIC_JUMP ->
        instruction.targets.forEach { stack.addLast(it.offset) }
      SqlInstruction.Kind.RETURN, SqlInstruction.Kind.THROW -> {}
      else -> stack.addLast(index + 1)
    }
  }
  return instructions.filterIndexed { i, _ -> !reached[i] }
}
