package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.util.CharOut;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Writes rows as an HTML table: a header of the columns' names, then a line a row (or, transposed, a line a column
 * with its name first); each value as the formatter shows it, which is left as it comes (the formatter escapes).
 */
public class HtmlValuesExtractor implements DataExtractor.Text {
  protected final ObjectFormatter myFormatter;

  public HtmlValuesExtractor(@NotNull ObjectFormatter formatter) {
    myFormatter = formatter;
  }

  /** The text with the characters that HTML reads escaped. */
  public static @NotNull String escapeChars(@Nullable String text) {
    if (text == null) return "";
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<' -> sb.append("&lt;");
        case '>' -> sb.append("&gt;");
        case '&' -> sb.append("&amp;");
        case '"' -> sb.append("&quot;");
        case '\n' -> sb.append("<br>");
        default -> sb.append(c);
      }
    }
    return sb.toString();
  }

  protected @NotNull String getName(@NotNull DataConsumer.Column column) {
    return escapeChars(column.name);
  }

  protected @NotNull String tableStart() {
    return "<table>";
  }

  protected @NotNull String value(@NotNull Dbms dbms, @NotNull DataConsumer.Column column, @NotNull DataConsumer.Row row) {
    String text = myFormatter.objectToString(column.getValue(row), column, dbms, ObjectFormatter.Mode.DISPLAY);
    return text == null ? "<i>null</i>" : text;
  }

  /** How many rows are written at most; the rest are left out. */
  protected int getLimit() {
    return Integer.MAX_VALUE;
  }

  @Override
  public void extract(@NotNull CharOut out,
                      @NotNull Dbms dbms,
                      @NotNull ExtractionConfig config,
                      @NotNull List<DataConsumer.Column> allColumns,
                      @NotNull List<DataConsumer.Row> rows,
                      int @NotNull [] columns) {
    List<DataConsumer.Row> shown = rows.size() > getLimit() ? rows.subList(0, getLimit()) : rows;
    out.append(tableStart());
    if (config.isTransposed()) {
      for (int c : columns) {
        DataConsumer.Column column = allColumns.get(c);
        out.append("<tr><th>").append(getName(column)).append("</th>");
        for (DataConsumer.Row row : shown) out.append("<td>").append(value(dbms, column, row)).append("</td>");
        out.append("</tr>");
      }
    }
    else {
      out.append("<tr>");
      for (int c : columns) out.append("<th>").append(getName(allColumns.get(c))).append("</th>");
      out.append("</tr>");
      for (DataConsumer.Row row : shown) {
        out.append("<tr>");
        for (int c : columns) out.append("<td>").append(value(dbms, allColumns.get(c), row)).append("</td>");
        out.append("</tr>");
      }
    }
    out.append("</table>");
  }
}
