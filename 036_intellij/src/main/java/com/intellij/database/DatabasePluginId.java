package com.intellij.database;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.NotNull;

/** The id of the database plug-in, whose extension scripts live under its folder of the extensions root. */
public final class DatabasePluginId {
  private static final PluginId ID = PluginId.getId("com.intellij.database");

  private DatabasePluginId() {
  }

  public static @NotNull PluginId get() {
    return ID;
  }
}
