package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Reads a whole CSV-like text by its format into its records, with where each record and value stands. */
public class CsvFormatParser {
  private final CsvFormat myFormat;

  public CsvFormatParser(@NotNull CsvFormat format) {
    myFormat = format;
  }

  /** The text's markup; null where it holds no record or does not read by the format (a quote left open). */
  public @Nullable CsvDocumentDataHookUp.CsvMarkup parse(@NotNull CharSequence text) {
    CsvLexer lexer = new CsvLexer(new StringReader(text.toString()));
    List<StreamCsvFormatParser.Record> records = new ArrayList<>();
    try {
      while (!lexer.atEnd()) {
        CsvRecordFormat format = records.isEmpty() && myFormat.headerRecord != null ? myFormat.headerRecord : myFormat.dataRecord;
        records.add(StreamCsvFormatParser.readRecord(lexer, format));
      }
    }
    catch (StreamCsvFormatParser.UnclosedQuoteException e) {
      return null;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return records.isEmpty() ? null : new CsvDocumentDataHookUp.CsvMarkup(myFormat, text, records);
  }
}
