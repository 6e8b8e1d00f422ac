package com.intellij.database.diff;

import com.intellij.openapi.components.PersistentStateComponent;

import org.jetbrains.annotations.NotNull;

/** The table diff's settings, kept per project. */
public class TableDiffSettingsHolder implements PersistentStateComponent<TableDiffSettingsHolder.Settings> {
  private Settings mySettings = new Settings();

  @Override
  public @NotNull Settings getState() {
    return mySettings;
  }

  @Override
  public void loadState(@NotNull Settings state) {
    mySettings = state;
  }

  public static class Settings {
    /** Whether columns that only one side has are found by comparing a sample of rows (else the extra columns at the end are left out). */
    public boolean detectColumnInsertion = true;
    /** How many cells of a row may differ for two rows to be shown as one changed row. */
    public int columnMismatchThreshold = 0;
    /** How many first rows the search for inserted columns compares. */
    public int columnDetectionSample = 100;
  }
}
