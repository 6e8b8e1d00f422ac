package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.JdbcUtil;
import org.jetbrains.annotations.NotNull;

import java.sql.Types;
import java.util.List;

/** What the extractors and the grid ask of a result's columns and values. */
public final class ExtractorsUtil {
  private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

  private ExtractorsUtil() {
  }

  /** The column's JDBC type; where the driver gave none that tells, the one its type name tells. */
  public static int guessJdbcType(@NotNull DataConsumer.Column column) {
    if (column.type != Types.OTHER && column.type != Types.NULL && column.type != 0) return column.type;
    int byName = JdbcUtil.guessJdbcTypeByName(column.typeName);
    return byName != Types.OTHER ? byName : column.type;
  }

  /** A size in bytes as it is shown: {@code 512 B}, {@code 1.5 KB}, {@code 20 MB}. */
  public static @NotNull String getPresentableSize(long bytes) {
    if (bytes < 1024) return bytes + " " + UNITS[0];
    double size = bytes;
    int unit = 0;
    while (size >= 1024 && unit < UNITS.length - 1) {
      size /= 1024;
      unit++;
    }
    String number = size >= 10 || size == Math.floor(size) ? String.valueOf(Math.round(size)) : String.format(java.util.Locale.ROOT, "%.1f", size);
    return number + " " + UNITS[unit];
  }

  /** Writes every column of the rows. */
  public static void extract(@NotNull CharOut out, @NotNull Dbms dbms, @NotNull List<DataConsumer.Column> columns,
                             @NotNull DataExtractor extractor, @NotNull List<DataConsumer.Row> rows) {
    int[] all = new int[columns.size()];
    for (int i = 0; i < all.length; i++) all[i] = i;
    extract(out, dbms, columns, extractor, rows, all);
  }

  public static void extract(@NotNull CharOut out, @NotNull Dbms dbms, @NotNull List<DataConsumer.Column> columns,
                             @NotNull DataExtractor extractor, @NotNull List<DataConsumer.Row> rows, int @NotNull [] columnsToExtract) {
    extract(out, dbms, ExtractionConfigKt.builder().build(), columns, extractor, rows, columnsToExtract);
  }

  public static void extract(@NotNull CharOut out, @NotNull Dbms dbms, @NotNull ExtractionConfig config,
                             @NotNull List<DataConsumer.Column> allColumns, @NotNull DataExtractor extractor,
                             @NotNull List<DataConsumer.Row> rows, int @NotNull [] columnsToExtract) {
    extractor.extract(out, dbms, config, allColumns, rows, columnsToExtract);
  }

  /** Writes each value alone, as the formatter shows it, one after another. */
  public static @NotNull DataExtractor getSingleValueExtractor(@NotNull ObjectFormatter formatter) {
    return (out, dbms, config, allColumns, rows, columns) -> {
      for (DataConsumer.Row row : rows) {
        for (int c : columns) {
          DataConsumer.Column column = allColumns.get(c);
          String text = formatter.objectToString(column.getValue(row), column, dbms, ObjectFormatter.Mode.DISPLAY);
          out.append(text == null ? "null" : text);
        }
      }
    };
  }
}
