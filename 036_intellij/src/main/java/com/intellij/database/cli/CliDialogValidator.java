package com.intellij.database.cli;

/** Checks a command-line tool's dialog before the tool runs. */
public interface CliDialogValidator {
}
