package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.DoubleAdder;

/** The reading side of an import: an input hands out the source's rows batch by batch. */
public final class ReaderTask {
  private ReaderTask() {
  }

  /** A source of rows to import. */
  public interface Input {
    /** The next batch, or null when the input is exhausted. */
    @org.jetbrains.annotations.Nullable Result read() throws Exception;

    /** Shows the import's progress, the adder holding the size read so far. */
    @NotNull ImportIndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator, @NotNull DoubleAdder adder, @NotNull ImportInfo info);

    /** Reports the input's total size, when it can be known, to the callback. */
    void calculateSize(@NotNull Consumer<Double> callback);

    void close();
  }

  /** One batch: its records and the records that could not be read. */
  public interface Result {
    @NotNull BatchRecords getRecords();

    @NotNull List<ErrorRecord> getErrors();
  }

  public static class ResultImpl implements Result {
    private final BatchRecords myRecords;
    private final List<ErrorRecord> myErrors;

    public ResultImpl(@NotNull BatchRecords records) {
      this(records, Collections.emptyList());
    }

    public ResultImpl(@NotNull BatchRecords records, @NotNull List<ErrorRecord> errors) {
      myRecords = records;
      myErrors = errors;
    }

    @Override
    public @NotNull BatchRecords getRecords() {
      return myRecords;
    }

    @Override
    public @NotNull List<ErrorRecord> getErrors() {
      return myErrors;
    }
  }
}
