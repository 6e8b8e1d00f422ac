package com.intellij.database.cli;

/** Picks, from the database objects chosen, those a command-line tool works on. */
public interface DatabaseObjectsPreparer {
}
