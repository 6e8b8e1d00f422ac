/*
 * Shows a CSV-formatted document, or a range of it, as grid data. buildMarkup parses the text into
 * a CsvMarkup, which derives VARCHAR columns and rows from the parsed records. CsvMarkup turns
 * each grid edit into insertions, deletions and replacements through an UpdateSession. Row and
 * cell edits touch only the offsets of the affected record, while column edits rewrite the whole
 * parsed text from the parsed values. Values are written back with the format's prefix,
 * separators, suffix, null text and quoting policy.
 */
package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A CSV-like document (or a range of it) in the grid: its records are the rows, read by the format; the header
 * record names the columns (else they are C1, C2, ...). A grid edit writes the values back into the text as the
 * format writes them.
 */
public class CsvDocumentDataHookUp extends DocumentDataHookUp {
  private final CsvFormat myFormat;

  public CsvDocumentDataHookUp(@NotNull Project project, @NotNull CsvFormat format, @NotNull Document document, @Nullable TextRange range) {
    super(project, document, range);
    myFormat = format;
  }

  public @NotNull CsvFormat getFormat() {
    return myFormat;
  }

  @Override
  protected @Nullable CsvMarkup buildMarkup(@NotNull CharSequence sequence, @Nullable GridRequestSource<Row, Column> source) {
    return new CsvFormatParser(myFormat).parse(sequence);
  }

  /** The text's records with their places: the header (where the format has one) and the data rows. */
  public static class CsvMarkup extends DataMarkup {
    private final CsvFormat myFormat;
    private final CharSequence myText;
    private final List<StreamCsvFormatParser.Record> myRecords;
    private final int myFirstRow;

    CsvMarkup(@NotNull CsvFormat format, @NotNull CharSequence text, @NotNull List<StreamCsvFormatParser.Record> records) {
      super(columns(format, records), rows(format, records));
      myFormat = format;
      myText = text;
      myRecords = records;
      // This is the index of the first data record in myRecords: 1 when the header occupies
      // records.get(0), else 0. record() adds it to a row number.
      myFirstRow = format.headerRecord != null ? 1 : 0;
    }

    private static int valueOffset(@NotNull CsvFormat format) {
      // With row numbers, a record's first token is the number, so grid column i reads token i +
      // 1; for example, column 0 reads the second token.
      return format.rowNumbers ? 1 : 0;
    }

    private static @NotNull List<Column> columns(@NotNull CsvFormat format, @NotNull List<StreamCsvFormatParser.Record> records) {
      int count = 0;
      for (StreamCsvFormatParser.Record record : records) {
        // The header record counts too, so the widest record sets the column count. For example,
        // records of 3 and 5 tokens without row numbers give 5 columns, and shorter rows get
        // nulls.
        count = Math.max(count, record.values.size() - valueOffset(format));
      }
      List<StreamCsvFormatParser.Token> header = format.headerRecord != null ? records.get(0).values : null;
      List<Column> columns = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
        int index = i + valueOffset(format);
        String name = header != null && index < header.size() ? header.get(index).getValue() : null;
        // A column takes its header token when one exists at that index, else a 1-based generated
        // name: C1, C2, and so on.
        columns.add(new Column(i, name != null ? name : "C" + (i + 1), Types.VARCHAR, "String", String.class.getName()));
      }
      return columns;
    }

    private static @NotNull List<Row> rows(@NotNull CsvFormat format, @NotNull List<StreamCsvFormatParser.Record> records) {
      // The constructor must pass columns and rows to super before any field is set, so the width
      // is computed again here from the same records.
      int width = columns(format, records).size();
      List<Row> rows = new ArrayList<>();
      for (int r = format.headerRecord != null ? 1 : 0; r < records.size(); r++) {
        List<StreamCsvFormatParser.Token> values = records.get(r).values;
        Object[] row = new Object[width];
        for (int i = 0; i < width; i++) {
          int index = i + valueOffset(format);
          row[i] = index < values.size() ? values.get(index).getValue() : null;
        }
        // Row numbers are 0-based and count only data records, so a header never shifts them.
        rows.add(Row.create(rows.size(), row));
      }
      return rows;
    }

    private @NotNull StreamCsvFormatParser.Record record(@NotNull Row row) {
      return myRecords.get(myFirstRow + row.rowNum);
    }

    @Override
    protected boolean deleteRows(@NotNull UpdateSession session, @NotNull List<Row> sortedRows) {
      for (Row row : sortedRows) {
        StreamCsvFormatParser.Record record = record(row);
        session.delete(new TextRange(record.start, record.end));
      }
      return true;
    }

    @Override
    protected boolean insertRow(@NotNull UpdateSession session) {
      // The new record goes at the end of the text, with a record separator first when the last
      // record lacks one. Its values are all null, and its row number is rows.size() + 1, one past
      // the last 1-based number.
      session.insert(separatorBeforeEnd() + writeRecord(new Object[columns.size()], rows.size() + 1), myText.length());
      return true;
    }

    @Override
    protected boolean cloneRow(@NotNull UpdateSession session, @NotNull Row row) {
      StreamCsvFormatParser.Record record = record(row);
      String text = writeRecord(row.values, rows.size() + 1);
      // When the record already ends in a separator, the copy, which ends in its own separator,
      // goes right after it. Otherwise the separator is moved from the copy's end to its front, so
      // no trailing separator is added where there was none.
      if (record.end > record.contentEnd) {
        session.insert(text, record.end);
      }
      else {
        session.insert(myFormat.dataRecord.recordSeparator + text.substring(0, text.length() - myFormat.dataRecord.recordSeparator.length()),
                       record.end);
      }
      return true;
    }

    @Override
    protected boolean deleteColumns(@NotNull UpdateSession session, @NotNull List<Column> sortedColumns) {
      List<Integer> removed = new ArrayList<>();
      for (Column column : sortedColumns) removed.add(column.columnNum);
      return rewrite(session, (values, columnNum) -> removed.contains(columnNum) ? null : values, 0, null);
    }

    @Override
    protected boolean insertColumn(@NotNull UpdateSession session) {
      // For a table of 3 columns, each data row gains one null value and a header gains the name
      // C4.
      return rewrite(session, (values, columnNum) -> values, 1, null);
    }

    @Override
    protected boolean cloneColumn(@NotNull UpdateSession session, @NotNull Column column) {
      // The cloned column's value is written twice in a row, so the copy lands just right of the
      // original, in the header as well.
      return rewrite(session, (values, columnNum) -> values, 0, column);
    }

    @Override
    protected boolean update(@NotNull UpdateSession session, @NotNull List<RowMutation> infos) {
      for (RowMutation info : infos) {
        StreamCsvFormatParser.Record record = record(info.getRow());
        for (ColumnQueryData data : info.getData()) {
          int columnNum = ((Column)data.getColumn()).columnNum;
          int index = columnNum + valueOffset(myFormat);
          String text = writeValue(myFormat.dataRecord, data.getObject());
          if (index < record.values.size()) {
            StreamCsvFormatParser.Token token = record.values.get(index);
            session.replace(new TextRange((int)token.getOffset(), (int)token.getEndOffset()), text);
          }
          else {
            StringBuilder missing = new StringBuilder();
            // Every missing position up to the target is filled with the null text, each preceded
            // by a value separator. For example, a record of 2 tokens and index 4 gets null, null
            // and then the new value.
            for (int i = record.values.size(); i <= index; i++) {
              missing.append(myFormat.dataRecord.valueSeparator).append(i == index ? text : writeValue(myFormat.dataRecord, null));
            }
            // The insert goes before the suffix, so the added values stay inside the record's
            // prefix and suffix.
            session.insert(missing.toString(), record.contentEnd - myFormat.dataRecord.suffix.length());
          }
        }
      }
      return true;
    }

    private interface ColumnFilter {
      /** The values (or null to leave the column out). */
      @Nullable Object filter(@NotNull Object values, int columnNum);
    }

    /** Writes all records again: the header's names and the rows' values, columns left out, cloned or one added at the end. */
    private boolean rewrite(@NotNull UpdateSession session, @NotNull ColumnFilter filter, int added, @Nullable Column cloned) {
      StringBuilder text = new StringBuilder();
      List<Object[]> all = new ArrayList<>();
      if (myFormat.headerRecord != null) {
        Object[] names = new Object[columns.size()];
        for (Column column : columns) names[column.columnNum] = column.name;
        all.add(names);
      }
      for (Row row : rows) all.add(row.values);
      for (int r = 0; r < all.size(); r++) {
        Object[] values = all.get(r);
        List<Object> kept = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
          if (filter.filter(values, i) == null) continue;
          kept.add(values[i]);
          if (cloned != null && cloned.columnNum == i) kept.add(values[i]);
        }
        for (int i = 0; i < added; i++) kept.add(r == 0 && myFormat.headerRecord != null ? "C" + (values.length + 1) : null);
        CsvRecordFormat format = r == 0 && myFormat.headerRecord != null ? myFormat.headerRecord : myFormat.dataRecord;
        // With a header, r + 1 - myFirstRow gives the header 0 and the first data row 1; without
        // one, the first row gets 1.
        text.append(writeRecord(format, kept.toArray(), r + 1 - myFirstRow));
      }
      session.replace(new TextRange(0, myText.length()), text.toString());
      return true;
    }

    private @NotNull String separatorBeforeEnd() {
      StreamCsvFormatParser.Record last = myRecords.get(myRecords.size() - 1);
      // This is empty when the last record already ends in a separator, so no blank record appears
      // before the new one.
      return last.end > last.contentEnd ? "" : myFormat.dataRecord.recordSeparator;
    }

    private @NotNull String writeRecord(Object @NotNull [] values, int rowNumber) {
      return writeRecord(myFormat.dataRecord, values, rowNumber);
    }

    /** A record as the format writes it, with its row number first where the format has them, and its separator. */
    private @NotNull String writeRecord(@NotNull CsvRecordFormat format, Object @NotNull [] values, int rowNumber) {
      StringBuilder sb = new StringBuilder(format.prefix);
      if (myFormat.rowNumbers) sb.append(rowNumber).append(format.valueSeparator);
      for (int i = 0; i < values.length; i++) {
        if (i > 0) sb.append(format.valueSeparator);
        sb.append(writeValue(format, values[i]));
      }
      return sb.append(format.suffix).append(format.recordSeparator).toString();
    }

    /** A value as the format writes it: null as its null text; quoted always, never, or where it would not read back plain. */
    static @NotNull String writeValue(@NotNull CsvRecordFormat format, @Nullable Object value) {
      if (value == null) return format.nullText == null ? "" : format.nullText;
      String text = String.valueOf(value);
      // Only the first configured quote pair is used for writing.
      CsvRecordFormat.Quotes quotes = format.quotes.isEmpty() ? null : format.quotes.get(0);
      if (quotes == null || format.quotationPolicy == CsvRecordFormat.QuotationPolicy.NEVER) return text;
      if (format.quotationPolicy == CsvRecordFormat.QuotationPolicy.AS_NEEDED && !needsQuotes(format, text)) return text;
      // For example, with right quote " escaped as "", the value a"b is written as "a""b".
      return quotes.leftQuote + text.replace(quotes.rightQuote, quotes.rightQuoteEscaped) + quotes.rightQuote;
    }

    private static boolean needsQuotes(@NotNull CsvRecordFormat format, @NotNull String text) {
      // Quotes are needed when the text equals the null text, holds a line break or separator, has
      // whitespace the reader would trim, or starts with any configured left quote.
      if (text.equals(format.nullText) || text.contains("\n") || text.contains("\r")) return true;
      if (!format.valueSeparator.isEmpty() && text.contains(format.valueSeparator)) return true;
      if (!format.recordSeparator.isEmpty() && text.contains(format.recordSeparator)) return true;
      if (format.trimWhitespace && !text.equals(text.trim())) return true;
      for (CsvRecordFormat.Quotes q : format.quotes) {
        if (!q.leftQuote.isEmpty() && text.startsWith(q.leftQuote)) return true;
      }
      return false;
    }
  }
}
