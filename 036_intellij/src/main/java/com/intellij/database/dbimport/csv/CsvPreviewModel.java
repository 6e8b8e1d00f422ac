package com.intellij.database.dbimport.csv;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.StreamCsvFormatParser;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The start of a CSV file as the import dialog previews it: read in a charset and parsed in a format into columns
 * (named by the header record where the format has one) and rows.
 */
public class CsvPreviewModel {
  private static final int MAX_CHARS = 100_000;

  private final VirtualFile myFile;
  private Charset myCharset;

  public CsvPreviewModel(@NotNull VirtualFile file) {
    myFile = file;
    myCharset = file.getCharset();
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public @NotNull Charset getCharset() {
    return myCharset;
  }

  public void setCharset(@NotNull Charset charset) {
    myCharset = charset;
  }

  /** The columns and the rows of the file's start, in the format. */
  public @NotNull Pair read(@NotNull CsvFormat format) throws Exception {
    StreamCsvFormatParser.CsvParserResult result;
    try (Reader reader = new InputStreamReader(ImportUtil.getInputStream(myFile), myCharset)) {
      result = new StreamCsvFormatParser(format, MAX_CHARS).parse(reader);
    }
    List<DataConsumer.Row> rows = new ArrayList<>();
    List<DataConsumer.Column> columns = new ArrayList<>();
    if (result == null) return new Pair(columns, rows);
    StreamCsvFormatParser.Token[] header = format.headerRecord != null ? result.getFirstRecord() : null;
    int count = header == null ? 0 : header.length;
    // the header names the columns: it is no row
    for (StreamCsvFormatParser.Token[] record : result.getRecords().subList(header == null ? 0 : 1, result.getRecords().size())) {
      Object[] values = new Object[record.length];
      for (int i = 0; i < record.length; i++) values[i] = record[i].getValue();
      rows.add(DataConsumer.Row.create(rows.size() + 1, values));
      count = Math.max(count, record.length);
    }
    for (int i = 0; i < count; i++) {
      String name = header != null && i < header.length && header[i].getValue() != null ? header[i].getValue() : "column_" + (i + 1);
      columns.add(new DataConsumer.Column(i, name, Types.VARCHAR, "text", String.class.getName()));
    }
    return new Pair(columns, rows);
  }

  /** Columns and rows read. */
  public record Pair(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows) {
  }
}
