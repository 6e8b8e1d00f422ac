/*
 * Describes a CSV file as an import source. It builds a CsvInput over the file's stream, charset
 * and byte length, and lists the dialog components that edit the preview, format, table, settings,
 * DDL and charset. New tables take column types from the content, and the source reports no data
 * system and an unknown DBMS.
 */
package com.intellij.database.dbimport.csv;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.dbimport.ui.ImportSettingsComponent;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dbimport.ui.csv.CharsetComponent;
import com.intellij.database.dbimport.ui.csv.CsvFormatComponent;
import com.intellij.database.dbimport.ui.csv.CsvPreviewComponent;
import com.intellij.database.dbimport.ui.csv.CsvTableEditorComponent;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvInputType implements ImportAction.InputType {
  private final @NotNull VirtualFile myFile;
  /**
   * Passed to each CsvInput as the character limit of its streaming parser.
   */
  private final int myCharCount;

  public CsvInputType(@NotNull VirtualFile file, int charCountToRead) {
    myFile = file;
    myCharCount = charCountToRead;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  @Override
  public @NotNull ReaderTask.Input createInput(@NotNull ImportInfo info) {
    // The stream is opened only when the input first reads; the file length serves as the total
    // byte size for progress.
    return new CsvInput(() -> ImportUtil.getInputStream(myFile), myFile.getCharset(), info, myCharCount, myFile.getLength());
  }

  @Override
  public @NotNull List<ImportComponent<?, ?>> getComponents(@NotNull ImportAction.ImportEditorContext context) throws Exception {
    // One model is shared by the preview and the charset component, so both work on the same file
    // state.
    CsvPreviewModel model = new CsvPreviewModel(myFile);
    return Arrays.asList(new CsvPreviewComponent(context, model), new CsvFormatComponent(context, myFile), new CsvTableEditorComponent(context),
                         new ImportSettingsComponent(context), new DdlPreviewComponent(context), new CharsetComponent(model));
  }

  @Override
  public @Nullable DasDataSource getProducerSystem() {
    // A plain file has no database that produced it.
    return null;
  }

  @Override
  public @NotNull String getDialogTitle() {
    return DatabaseBundle.message("import.0.file", myFile.getName());
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.UNKNOWN;
  }

  @Override
  public @NotNull DeTable createNewTable(@NotNull ImportAction.ImportEditorContext context,
                                         @NotNull List<? extends ColumnDescriptor> descriptors,
                                         @Nullable List<DataConsumer.Row> rows) {
    // Column types are chosen from the rows' contents; rows may be null.
    return ImportUtil.createTable(context, descriptors, rows, ImportUtil::getPreferredTypeBasedOnContent);
  }
}
