package com.intellij.database.script.generator;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the naming service of a DBMS through its registered provider (the generic one where it has none). */
public final class NamingServices {
  private NamingServices() {
  }

  public static @NotNull NamingService getNamingService(@NotNull Dbms dbms) {
    return getNamingService(dbms, null, null);
  }

  public static @NotNull NamingService getNamingService(@NotNull Dbms dbms, @Nullable BasicModel model) {
    return getNamingService(dbms, model, null);
  }

  public static @NotNull NamingService getNamingService(@NotNull Dbms dbms, @Nullable BasicModel model, @Nullable BasicDatabase database) {
    return NamingService.EP.forDbms(dbms).getNamingService(model, database);
  }
}
