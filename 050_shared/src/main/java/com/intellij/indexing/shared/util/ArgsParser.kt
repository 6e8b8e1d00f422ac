package com.intellij.indexing.shared.util

import java.io.File
import kotlin.properties.ReadOnlyProperty

/**
 * Reads "--name=value" and "--name value" arguments; a name may be given more than once.
 */
class ArgsParser(private val args: List<String>) {
  fun arg(name: String, description: String): Arg = Arg(name, description)

  private fun values(name: String): List<String> {
    val result = ArrayList<String>()
    var i = 0
    while (i < args.size) {
      val arg = args[i]
      if (arg.startsWith("--$name=")) {
        result += arg.substringAfter('=')
      }
      else if (arg == "--$name" && i + 1 < args.size) {
        result += args[++i]
      }
      i++
    }
    return result
  }

  inner class Arg(private val name: String, private val description: String) {
    /**
     * All values given for the argument, at least one non-empty one.
     */
    fun notEmptyStrings(): ReadOnlyProperty<Any?, List<String>> = ReadOnlyProperty { _, _ ->
      values(name).filter { it.isNotBlank() }.ifEmpty { throw IllegalArgumentException("--$name is missing: $description") }
    }

    /**
     * The last value given for the argument, as a file.
     */
    fun file(): ReadOnlyProperty<Any?, File> = ReadOnlyProperty { _, _ ->
      File(values(name).lastOrNull() ?: throw IllegalArgumentException("--$name is missing: $description"))
    }
  }
}
