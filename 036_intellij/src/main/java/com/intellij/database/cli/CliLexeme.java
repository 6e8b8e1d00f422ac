package com.intellij.database.cli;

/** One word of a command line as written (an option, a value, or the spaces between). */
public class CliLexeme {
}
