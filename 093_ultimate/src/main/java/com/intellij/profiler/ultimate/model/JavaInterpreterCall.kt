/*
 * Marks a frame running in the interpreter. read matches only the exact text "Interpreter".
 */
package com.intellij.profiler.ultimate.model

class JavaInterpreterCall : BaseJavaCall() {

  override fun fullName(): String = INTERPRETER

  companion object {
    private const val INTERPRETER = "Interpreter"

    /**
     * Each match builds a new instance.
     */
    fun read(string: String): JavaInterpreterCall? {
      return if (string == INTERPRETER) JavaInterpreterCall() else null
    }
  }
}
