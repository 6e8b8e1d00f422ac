package com.intellij.indexing.shared.generate

/**
 * What the index generation commands tell on the console.
 */
object ConsoleLog {
  fun info(message: String) {
    println(message)
  }

  fun error(message: String) {
    System.err.println(message)
  }
}
