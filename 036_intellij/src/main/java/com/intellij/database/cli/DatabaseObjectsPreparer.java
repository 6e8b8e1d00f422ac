package com.intellij.database.cli;

import com.intellij.database.psi.DbElement;

import java.util.Collection;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/** Picks, from the database objects chosen, those a command-line tool works on. */
public interface DatabaseObjectsPreparer {
  /** The objects the tool works on; empty where the tool does not take this choice. */
  @NotNull Optional<Collection<DbElement>> prepare(@NotNull Collection<DbElement> elements);
}
