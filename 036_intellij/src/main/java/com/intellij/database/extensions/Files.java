package com.intellij.database.extensions;

import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/** Files that a script writes: the place chosen by the user, then refreshed and announced. */
public interface Files {
  void chooseFileAndSave(@NotNull String title, @NotNull String description, @NotNull Consumer<File> saveAction);

  void chooseDirectoryAndSave(@NotNull String title, @NotNull String description, @NotNull Consumer<File> saveAction);

  void refresh(@NotNull File file);
}
