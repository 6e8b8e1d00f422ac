package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.util.CharOut;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Writes rows of a result out (as an HTML table, a single value, …). */
public interface DataExtractor {
  /**
   * Writes the rows' values of the columns chosen ({@code columns}: their numbers in {@code allColumns}, in the order
   * they are written).
   */
  void extract(@NotNull CharOut out,
               @NotNull Dbms dbms,
               @NotNull ExtractionConfig config,
               @NotNull List<DataConsumer.Column> allColumns,
               @NotNull List<DataConsumer.Row> rows,
               int @NotNull [] columns);

  /** An extractor that writes text. */
  interface Text extends DataExtractor {
  }
}
