package com.intellij.database.settings;

/** The database settings page, as the settings dialog finds it by its id. */
public final class DatabaseSettingsConfigurable {
  public static final String CONFIGURABLE_ID = "database.main";

  private DatabaseSettingsConfigurable() {
  }
}
