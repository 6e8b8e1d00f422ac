package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Where an import writes its rows: it is prepared once, takes the batches in order and is closed once. */
public interface ImportTarget {
  void beforeImportStart(@NotNull ImportInfo info) throws Exception;

  void afterImportEnd(@NotNull ImportInfo info);

  /** Writes one batch and returns the records that failed. */
  @NotNull List<ErrorRecord> importBatch(@NotNull ImportInfo info, @NotNull BatchRecords lines) throws Exception;

  /** The number of rows written so far, or null when it is not known. */
  @Nullable Long getInsertedRows() throws Exception;

  /** How reading the input and writing here go together. */
  @NotNull Combination combine(@NotNull ReaderTask.Input input);

  /** How the reading and the writing of an import run side by side. */
  interface Combination {
  }

  /** Reads and writes take turns (they share one connection). */
  final class SerialCombination implements Combination {
    public static final SerialCombination INSTANCE = new SerialCombination();

    private SerialCombination() {
    }
  }

  /** Reads and writes run at the same time. */
  final class ConcurrentCombination implements Combination {
    public static final ConcurrentCombination INSTANCE = new ConcurrentCombination();

    private ConcurrentCombination() {
    }
  }
}
