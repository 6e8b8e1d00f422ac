package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/** Shows a text as a format reads it. */
public interface CsvFormatPreview {
  @NotNull JComponent getComponent();

  void setFormat(@NotNull CsvFormat format);
}
