/*
 * Describes a database table or query as the source of an import. The table constructor derives
 * the producer name from the table, generates a SELECT of all its columns, and finds a search
 * path. It then passes these to the general constructor, which takes the same values directly.
 * createInput turns the stored query, path and data sources into a reader input. getComponents
 * supplies four editor panels, the first of which previews the same query against the same path.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dbimport.ui.ImportSettingsComponent;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dbimport.ui.database.DatabaseDataPreviewComponent;
import com.intellij.database.dbimport.ui.database.DatabaseTableEditorComponent;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseInputType extends AbstractDataInputType {
  private final String myQueryText;
  private final SearchPath myPath;
  private final Project myProject;

  public DatabaseInputType(@NotNull final LocalDataSource producerLocalDataSource,
                           @NotNull final DbDataSource producerDataSource,
                           @NotNull final DasTable table,
                           @NotNull final Project project) {
    this(producerLocalDataSource,
         producerDataSource,
         table.getName(),
         getQueryText(table, producerLocalDataSource),
         project, getSearchPath(producerDataSource, table), table);


  }

  public DatabaseInputType(@NotNull final LocalDataSource producerLocalDataSource,
                           @NotNull final DbDataSource source,
                           @NotNull final String producerName ,
                           @NotNull final String queryText,
                           @NotNull final Project project,
                           @Nullable final SearchPath path,
                           @Nullable final DasTable table) {
    super(source, producerLocalDataSource, producerName, table);
    myQueryText = queryText;
    myProject = project;
    // A given path always wins. Without a path, a table supplies one; with neither, the path stays
    // null.
    myPath = path != null || table == null ? path : getSearchPath(source, table);
  }


  @NotNull
  @Override
  public ReaderTask.Input createInput(@NotNull final ImportInfo info) {
    // Each call builds a fresh input from the same stored query and path.
    return new DatabaseTableInput(myProducerSource, myProducerLocalDataSource, myPath, myQueryText, myProject);
  }

  @NotNull
  @Override
  public List<ImportComponent<?, ?>> getComponents(@NotNull final ImportAction.ImportEditorContext context) {
    // Panels come in a fixed order: data preview, settings, DDL preview, table editor.
    return Arrays.asList(new DatabaseDataPreviewComponent(context, myProducerLocalDataSource, myPath, myQueryText),
                         new ImportSettingsComponent(context),
                         new DdlPreviewComponent(context),
                         new DatabaseTableEditorComponent(context));
  }


  @NotNull
  private static String getQueryText(@NotNull DasTable table, @NotNull LocalDataSource localDataSource) {
    // Unlike the import target's column probe, this query has no row limit, so the whole table is
    // read.
    SelectTask selectTask = DmlTaskKt.allColumns(table).version(localDataSource.getVersion()).build();
    DdlBuilder builder =
      DmlUtilKt.dmlGenerator(localDataSource.getDbms())
      .generate(DbImplUtil.createBuilderForUIExec(localDataSource.getDbms(), table), selectTask);
    return builder.getStatement();
  }

  @Nullable
  private static SearchPath getSearchPath(@NotNull DbDataSource producerDataSource, @NotNull DasTable table) {
    // Builds the search path from the object DbImplUtil picks for switching on the producer data
    // source.
    return ObjectPaths.searchPathOf(DbImplUtil.getSearchPathObjectForSwitch(producerDataSource, table));
  }
}
