// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** Quoting of command-line arguments. */
public final class CommandLineUtil {
  private CommandLineUtil() {
  }

  /** The argument quoted for a POSIX shell: as it is where it holds only safe characters, else in single quotes. */
  public static String posixQuote(String argument) {
    if (!argument.isEmpty() && argument.matches("[A-Za-z0-9_@%+=:,./-]+")) return argument;
    return "'" + argument.replace("'", "'\"'\"'") + "'";
  }

  /** Whether the text holds a character the Windows shell treats specially. */
  public static boolean hasWinShellSpecialChars(String text) {
    for (char c : text.toCharArray()) {
      if ("&<>()@^|".indexOf(c) >= 0) return true;
    }
    return false;
  }
}
