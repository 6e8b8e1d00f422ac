/*
 * Turns an identity agent setting into a kind and an argument: "none" in any case means no agent,
 * "$NAME" or SSH_AUTH_SOCK name an environment variable, and anything else is a path.
 */
package com.intellij.ssh.config

import java.util.Locale

data class IdentityAgent(val type: Type, val argument: String) {
  enum class Type {
    NONE, PATH, ENVIRONMENT_VARIABLE
  }

  constructor(command: String) : this(parse(command).first, parse(command).second)

  companion object {
    @JvmStatic
    private fun parse(command: String): Pair<Type, String> {
      // This check runs first, so "$none" yields the variable "none" rather than NONE.
      if (command.startsWith("$")) return Type.ENVIRONMENT_VARIABLE to command.removePrefix("$")
      return when {
        command.lowercase(Locale.ROOT) == "none" -> Type.NONE to ""
        command == "SSH_AUTH_SOCK" -> Type.ENVIRONMENT_VARIABLE to command
        else -> Type.PATH to command
      }
    }
  }
}
