package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.PersistentCsvFormat;
import com.intellij.openapi.application.ApplicationManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DatabaseSettingsTest {
  /** The job: the registered settings service, holding what an old version stored (no pipe-separated format, page
   *  size 0), is brought up to date when read: the pipe format goes in right after TSV, a size of 0 turns the page
   *  limit off with the default size. */
  @Test
  void settingsStoredByAnOldVersionAreMigratedWhenRead() throws Exception {
    Launcher.load();
    DatabaseSettings stored = ApplicationManager.getApplication().getService(DatabaseSettings.class);
    var version = DatabaseSettings.class.getDeclaredField("version"); // stored by an old version, even if read before
    version.setAccessible(true);
    version.setInt(stored, 0);
    stored.pageSize = 0;
    stored.csvFormats = new ArrayList<>(List.of(new PersistentCsvFormat(DatabaseSettings.CSV_FORMAT.getValue()),
                                                new PersistentCsvFormat(DatabaseSettings.TSV_FORMAT.getValue())));

    DatabaseSettings settings = DatabaseSettings.getSettings();

    assertSame(stored, settings);
    List<CsvFormat> formats = settings.getCsvFormats();
    assertEquals(List.of(DatabaseSettings.CSV_FORMAT.getValue().id, DatabaseSettings.TSV_FORMAT.getValue().id,
                         DatabaseSettings.PIPE_SEPARATED_FORMAT.getValue().id), formats.stream().map(f -> f.id).toList());
    assertFalse(settings.limitPageSize);
    assertEquals(500, settings.pageSize);
  }
}
