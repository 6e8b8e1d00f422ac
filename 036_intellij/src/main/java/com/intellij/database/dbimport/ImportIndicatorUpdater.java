package com.intellij.database.dbimport;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.DoubleAdder;

/** Shows an import's progress: the size read so far and the speed an input works out from it. */
public abstract class ImportIndicatorUpdater {
  protected final ProgressIndicator myIndicator;
  protected final DoubleAdder myAdder;
  protected final ImportInfo myInfo;
  /** The size read so far, in the input's own unit (bytes, rows). */
  protected double myCurrentSize;

  protected ImportIndicatorUpdater(@NotNull ProgressIndicator indicator, @NotNull DoubleAdder adder, @NotNull ImportInfo info) {
    myIndicator = indicator;
    myAdder = adder;
    myInfo = info;
  }

  /** The speed for the time spent so far (seconds), or null when there is none to show. */
  public abstract @Nullable String calculateSpeed(long timeSpent);
}
