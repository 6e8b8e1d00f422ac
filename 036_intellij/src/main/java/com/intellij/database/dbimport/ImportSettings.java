package com.intellij.database.dbimport;

import com.intellij.ide.util.PropertiesComponent;
import org.jetbrains.annotations.Nullable;

/** The import dialog's saved choices (application-wide). */
public final class ImportSettings {
  private static final String PREFIX = "database.data.import.";

  private ImportSettings() {
  }

  /** Whether rows that fail to import are written to an error file. */
  public static boolean getWriteErrors() {
    return PropertiesComponent.getInstance().getBoolean(PREFIX + "write.errors", false);
  }

  /** The folder of the error file, or null when none was chosen. */
  public static @Nullable String getErrorDirectory() {
    return PropertiesComponent.getInstance().getValue(PREFIX + "error.directory");
  }

  /** Whether the table is locked for a fast import. */
  public static boolean getImportModality() {
    return PropertiesComponent.getInstance().getBoolean(PREFIX + "modality", false);
  }

  /** Whether empty values are inserted as NULL. */
  public static boolean getInsertAsNull() {
    return PropertiesComponent.getInstance().getBoolean(PREFIX + "insert.as.null", false);
  }
}
