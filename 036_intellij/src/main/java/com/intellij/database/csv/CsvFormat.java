package com.intellij.database.csv;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * A named CSV-like format: how its data records are written, how its header record is (none where the text has no
 * header), and whether each record starts with its row number.
 */
public final class CsvFormat {
  public final @NotNull String name;
  public final @NotNull CsvRecordFormat dataRecord;
  public final @Nullable CsvRecordFormat headerRecord;
  public final @NotNull String id;
  public final boolean rowNumbers;

  public CsvFormat(@NotNull String name,
                   @NotNull CsvRecordFormat dataRecord,
                   @Nullable CsvRecordFormat headerRecord,
                   @NotNull String id,
                   boolean rowNumbers) {
    this.name = name;
    this.dataRecord = dataRecord;
    this.headerRecord = headerRecord;
    this.id = id;
    this.rowNumbers = rowNumbers;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CsvFormat f && name.equals(f.name) && dataRecord.equals(f.dataRecord) &&
           Objects.equals(headerRecord, f.headerRecord) && id.equals(f.id) && rowNumbers == f.rowNumbers;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, dataRecord, headerRecord, id, rowNumbers);
  }

  @Override
  public String toString() {
    return name;
  }
}
