/*
 * Parses the stored text with a format and fills the table from the result. Each record's tokens
 * become a row of strings. The column names come from the header record, or are "column N".
 * setFormat runs once from the constructor and again for each format chosen, replacing the model's
 * rows and columns each time.
 */
package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.StreamCsvFormatParser;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * A text read by a format and shown as a table: the header record's values as the column names where the format has
 * one, then a row per data record.
 */
public class TableCsvFormatPreview implements CsvFormatPreview {
  private static final int MAX_CHARS = 1_000_000;

  private final String myText;
  private final DefaultTableModel myModel = new DefaultTableModel();
  private final JBTable myTable = new JBTable(myModel);
  private final JBScrollPane myComponent = new JBScrollPane(myTable);

  public TableCsvFormatPreview(@NotNull Project project, @NotNull CsvFormat format, @NotNull String text, @NotNull Disposable parent) {
    myText = text;
    setFormat(format);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  @Override
  public void setFormat(@NotNull CsvFormat format) {
    StreamCsvFormatParser.CsvParserResult result;
    try {
      result = new StreamCsvFormatParser(format, MAX_CHARS).parse(new StringReader(myText));
    }
    catch (IOException e) {
      // A failed read leaves the table with no rows and no columns.
      result = null;
    }
    List<String[]> rows = new ArrayList<>();
    String[] header = null;
    int columns = 0;
    if (result != null) {
      // A header is taken only when the format has a header record and the parser returned a first
      // record.
      if (format.headerRecord != null && result.getFirstRecord() != null) header = values(result.getFirstRecord());
      for (StreamCsvFormatParser.Token[] record : result.getRecords()) {
        String[] row = values(record);
        rows.add(row);
        // The widest row sets the column count; DefaultTableModel pads shorter rows with empty
        // cells.
        columns = Math.max(columns, row.length);
      }
    }
    if (header != null) columns = Math.max(columns, header.length);
    Object[] names = new Object[columns];
    // For example, a header of two values and a widest row of three gives the header's two names
    // and then "column 3".
    for (int i = 0; i < columns; i++) names[i] = header != null && i < header.length ? header[i] : "column " + (i + 1);
    myModel.setDataVector(rows.toArray(new Object[0][]), names);
  }

  private static String @NotNull [] values(StreamCsvFormatParser.Token @NotNull [] record) {
    String[] res = new String[record.length];
    for (int i = 0; i < record.length; i++) res[i] = record[i].getValue();
    return res;
  }
}
