package com.intellij.database.script.generator

/** Where the generator writes now: outside any statement, inside one, or inside a table's body. */
enum class ScriptLocus {
  OUTSIDE,
  IN_STATEMENT,
  IN_TABLE,
}
