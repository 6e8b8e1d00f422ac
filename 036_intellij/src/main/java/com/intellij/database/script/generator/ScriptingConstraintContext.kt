package com.intellij.database.script.generator

/** Where a generated table definition writes its constraints. */
enum class ScriptingConstraintContext {
  CONSTRAINT_IN_COLUMN
}
