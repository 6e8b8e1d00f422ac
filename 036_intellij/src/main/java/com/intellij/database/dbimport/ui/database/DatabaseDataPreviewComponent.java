/*
 * Reads a preview of a database source by running its query once through a DatabaseTableInput and
 * collecting the records as rows. The data source is looked up again in the project by its unique
 * id on every read. When it cannot be found, the preview still carries the builder's producer
 * columns but no rows. It reacts to no other component and ignores its input.
 */
package com.intellij.database.dbimport.ui.database;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dbimport.DatabaseTableInput;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.SearchPath;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's preview of a database source: the first batch of rows its query gives, under the source's
 * columns as the import knows them.
 */
public class DatabaseDataPreviewComponent extends DataPreviewComponent<Object> {
  private final ImportAction.ImportEditorContext myContext;
  private final LocalDataSource myDataSource;
  private final @Nullable SearchPath myPath;
  private final String myQueryText;

  public DatabaseDataPreviewComponent(@NotNull ImportAction.ImportEditorContext context,
                                      @NotNull LocalDataSource dataSource,
                                      @Nullable SearchPath path,
                                      @NotNull String queryText) {
    myContext = context;
    myDataSource = dataSource;
    myPath = path;
    myQueryText = queryText;
  }

  @Override
  protected @NotNull Preview read(@Nullable Object in) throws Exception {
    List<DataConsumer.Row> rows = new ArrayList<>();
    // Because the lookup happens on each read, a source missing from the project gives a preview
    // with no rows instead of a failure.
    DbDataSource dbDataSource = DbPsiFacade.getInstance(myContext.getProject()).findDataSource(myDataSource.getUniqueId());
    if (dbDataSource != null) {
      DatabaseTableInput input = new DatabaseTableInput(dbDataSource, myDataSource, myPath, myQueryText, myContext.getProject());
      try {
        ReaderTask.Result result = input.read();
        if (result != null) {
          // Rows are numbered from 1 because the size is taken before the add: the first record
          // gets 1, the second 2.
          for (Object[] values : result.getRecords().getRecords()) rows.add(DataConsumer.Row.create(rows.size() + 1, values));
        }
      }
      finally {
        // The input is closed even when reading throws; the exception still reaches the caller of
        // read.
        input.close();
      }
    }
    return new Preview(myContext.getBuilder().getProducers(), rows);
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return false;
  }
}
