package com.intellij.indexing.shared.generate

import com.intellij.indexing.shared.util.ArgsParser
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator

/**
 * A command that generates a shared index, started by its command name with "--name=value" arguments.
 */
interface DumpSharedIndexCommand<Args> {
  val commandName: String
  val commandDescription: String

  fun parseArgs(parser: ArgsParser): Args

  fun executeCommand(args: Args, indicator: ProgressIndicator)

  /**
   * Runs the command; the first argument is its name.
   */
  fun main(args: List<String>) {
    ConsoleLog.info("$commandName: $commandDescription")
    executeCommand(parseArgs(ArgsParser(args.drop(1))), EmptyProgressIndicator())
  }
}
