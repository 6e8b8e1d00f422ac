/*
 * Imports rows already held in memory as Object arrays: each input it creates hands all of them
 * over as a single batch on the first read and returns null after that, reports their count as its
 * size, and has nothing to release on close. The dialog shows a settings component, a DDL preview
 * and a target table editor, in that order.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dbimport.ui.ImportSettingsComponent;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dbimport.ui.database.DatabaseTableEditorComponent;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

/** An import of the rows a grid already holds (a whole result in one page): they are read once, as one batch. */
public class CachedDataInputType extends AbstractDataInputType {
  /**
   * Kept as passed, not copied; every input created from this type reads the same list.
   */
  private final List<Object[]> myRows;

  public CachedDataInputType(@NotNull DbDataSource source,
                             @NotNull LocalDataSource producerLocalDataSource,
                             @NotNull String producerName,
                             @NotNull List<Object[]> rows,
                             @Nullable DasTable table) {
    super(source, producerLocalDataSource, producerName, table);
    myRows = rows;
  }

  @Override
  public @NotNull ReaderTask.Input createInput(@NotNull ImportInfo info) {
    return new AbstractTableInput() {
      // The flag belongs to each input, so every createInput call yields an input that can be read
      // once.
      private boolean myRead;

      @Override
      public @Nullable ReaderTask.Result read() {
        // An empty list yields no batch at all, so the import ends at once instead of receiving
        // one empty batch.
        if (myRead || myRows.isEmpty()) return null;
        myRead = true;
        return new ReaderTask.ResultImpl(new BatchRecords(myRows, 0, myRows.size()));
      }

      @Override
      public void calculateSize(@NotNull Consumer<Double> callback) {
        // The size is a row count, matching the rows-per-second speed of AbstractTableInput.
        callback.consume((double)myRows.size());
      }

      @Override
      public void close() {
      }
    };
  }

  @Override
  public @NotNull List<ImportComponent<?, ?>> getComponents(@NotNull ImportAction.ImportEditorContext context) {
    return Arrays.asList(new ImportSettingsComponent(context),
                         new DdlPreviewComponent(context),
                         new DatabaseTableEditorComponent(context));
  }
}
