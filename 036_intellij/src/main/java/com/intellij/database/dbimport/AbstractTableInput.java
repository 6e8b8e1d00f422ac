/*
 * Base for row-counted inputs, giving them a progress updater whose speed is shown in rows per
 * second.
 */
package com.intellij.database.dbimport;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.DoubleAdder;

/** An input whose size is counted in rows (a table or query result). */
public abstract class AbstractTableInput implements ReaderTask.Input {
  @Override
  public @NotNull ImportIndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator,
                                                             @NotNull DoubleAdder adder,
                                                             @NotNull ImportInfo info) {
    return new ImportIndicatorUpdater(indicator, adder, info) {
      @Override
      public @Nullable String calculateSpeed(long timeSpent) {
        // A non-positive time gives 0, so nothing divides by zero; for example 1001 rows over 2
        // seconds is 500.5, which rounds to 501.
        long rows = timeSpent <= 0 ? 0 : Math.round(myCurrentSize / timeSpent);
        // Zero, which includes any rate under half a row per second, gives null so no speed is
        // shown.
        return rows == 0 ? null : rows + " rows/s";
      }
    };
  }
}
