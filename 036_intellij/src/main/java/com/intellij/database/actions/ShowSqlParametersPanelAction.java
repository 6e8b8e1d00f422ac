package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The values given to a console's SQL parameters: kept with the console's file, and passed on to a console that replaces it. */
public final class ShowSqlParametersPanelAction {
  private static final Key<ScriptModel.PStorage> STORAGE = Key.create("ShowSqlParametersPanelAction.STORAGE");

  private ShowSqlParametersPanelAction() {
  }

  public static @NotNull ScriptModel.PStorage getStorage(@NotNull JdbcConsole console) {
    VirtualFile file = console.getVirtualFile();
    ScriptModel.PStorage storage = STORAGE.get(file);
    if (storage == null) STORAGE.set(file, storage = ScriptModel.PStorage.newStorage());
    return storage;
  }

  /** The new console of a file keeps the values given in its old one. */
  public static void migrate(@Nullable JdbcConsole old, @NotNull JdbcConsole console) {
    if (old == null || old.getVirtualFile().equals(console.getVirtualFile())) return;
    STORAGE.set(console.getVirtualFile(), getStorage(old));
  }
}
