/*
 * Holds the marker strings used to run a shell command under sudo: patchCommand wraps the command,
 * and random() builds a pair with random suffixes.
 */
package com.intellij.ssh

import com.intellij.execution.CommandLineUtil
import java.math.BigInteger
import kotlin.random.Random

data class RunViaSudoInfo(val sudoPrompt: String, val successBoundary: String) {
  init {
    ensureQuoted(sudoPrompt)
    ensureQuoted(successBoundary)
  }

  private fun ensureQuoted(source: String) {
    // Both strings go into the command unquoted, so any character that is not a letter or digit is
    // rejected.
    source.firstOrNull { !it.isLetterOrDigit() }?.let { throw IllegalStateException("Probably unquoted string $source") }
  }

  fun patchCommand(initialCommand: String, sudoExecutable: String = "sudo"): String {
    val command = "echo $successBoundary 1>&2 && exec $initialCommand"
    return sudoExecutable + " -S -p $sudoPrompt -- /usr/bin/env sh -c " + CommandLineUtil.posixQuote(command)
  }

  companion object {
    @JvmStatic
    fun random(): RunViaSudoInfo {
      // abs() keeps a minus sign out of the base-32 suffix, which ensureQuoted would reject.
      val sudoPrompt = "SudoPasswordPrompt" + BigInteger(Random.nextBytes(ByteArray(10))).abs().toString(32)
      val successBoundary = "SudoSuccessBoundary" + BigInteger(Random.nextBytes(ByteArray(10))).abs().toString(32)
      return RunViaSudoInfo(sudoPrompt, successBoundary)
    }
  }
}
