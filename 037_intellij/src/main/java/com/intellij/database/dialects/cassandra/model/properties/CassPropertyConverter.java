/*
 * Converts lists of CassKeyColumn to and from one string: one column per line, with the name
 * escaped, then a tab and the order's enum name when a clustering order is set. Import splits on
 * newlines and on each line's first tab, then unescapes the name.
 */
package com.intellij.database.dialects.cassandra.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** The Cassandra model's own property values as their text stores them: a key's columns, one a line, a clustering order after a tab. */
public final class CassPropertyConverter {
  private CassPropertyConverter() {
  }

  public static @Nullable String exportListOfCassKeyColumn(@NotNull List<CassKeyColumn> columns) {
    // An empty list exports as null; import turns both null and empty text back into an empty
    // list.
    if (columns.isEmpty()) return null;
    StringBuilder sb = new StringBuilder();
    for (CassKeyColumn c : columns) {
      if (sb.length() > 0) sb.append('\n');
      // Backslashes are escaped first, so the backslashes added for newline and tab are not
      // doubled again.
      sb.append(c.getName().replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t"));
      if (c.getOrder() != null) sb.append('\t').append(c.getOrder().name());
    }
    return sb.toString();
  }

  public static @NotNull List<CassKeyColumn> importListOfCassKeyColumn(@Nullable String text) {
    List<CassKeyColumn> res = new ArrayList<>();
    if (text == null || text.isEmpty()) return res;
    // A limit of -1 keeps trailing empty strings, so an empty last name still gives a column.
    for (String line : text.split("\n", -1)) {
      int tab = line.indexOf('\t');
      String name = tab < 0 ? line : line.substring(0, tab);
      res.add(new CassKeyColumn(unescape(name), tab < 0 ? null :
        PropertyConverter.importEnum(CassKeyColumn.Companion.ClusteringOrder.class, line.substring(tab + 1))));
    }
    return res;
  }

  private static String unescape(String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // A lone trailing backslash is kept as it is; an escaped character other than n or t stands
      // for itself.
      if (c == '\\' && i + 1 < s.length()) {
        char n = s.charAt(++i);
        sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
      }
      else sb.append(c);
    }
    return sb.toString();
  }
}
