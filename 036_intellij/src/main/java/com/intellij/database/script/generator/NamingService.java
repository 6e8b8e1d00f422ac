package com.intellij.database.script.generator;

import com.intellij.database.DbmsExtension;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A DBMS's rules for writing names into scripts: quoting and unquoting identifiers. */
public interface NamingService {
  /** The providers, registered per DBMS under {@code com.intellij.database.namingService}. */
  DbmsExtension<Provider> EP = new DbmsExtension<>("com.intellij.database.namingService");

  /** Whether the name is written in quotes. */
  boolean isQuoted(@NotNull String name);

  /** The name without its quotes; a name that is not quoted as it is. */
  @NotNull String unquoteIdentifier(@NotNull String name);

  /** The name in quotes. */
  @NotNull String enquoteName(@NotNull String name);

  /** The name as a script writes it; {@code plain} where it may stand without quotes when its form allows. */
  @NotNull String nameToScript(@NotNull String name, boolean plain);

  /** Gives the naming service for a model and its database (either may be missing). */
  interface Provider {
    @NotNull NamingService getNamingService(@Nullable BasicModel model, @Nullable BasicDatabase database);
  }
}
