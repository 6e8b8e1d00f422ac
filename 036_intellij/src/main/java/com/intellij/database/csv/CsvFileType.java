package com.intellij.database.csv;

import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** The type of comma-separated values files (*.csv), which the data tools open and import as tables. */
public final class CsvFileType implements FileType {
  public static final CsvFileType INSTANCE = new CsvFileType();

  private CsvFileType() {
  }

  @Override
  public @NotNull String getName() {
    return "CSV";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "csv";
  }

  @Override
  public @NotNull String getDescription() {
    return "CSV";
  }

  @Override
  public @Nullable Icon getIcon() {
    return null;
  }

  @Override
  public boolean isBinary() {
    return false;
  }
}
