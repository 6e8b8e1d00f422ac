package com.intellij.database.script.generator

/** Whether a script writes something: where needed, never, or always. */
enum class AutoNeverAlways {
  AUTO,
  NEVER,
  ALWAYS
}
