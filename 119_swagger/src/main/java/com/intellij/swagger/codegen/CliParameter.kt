package com.intellij.swagger.codegen

/** One argument of the generator's command line: shown as one text, passed as its separate words. */
abstract class CliParameter {
  abstract fun stringify(): String
  abstract fun asSequence(): Sequence<String>
}
