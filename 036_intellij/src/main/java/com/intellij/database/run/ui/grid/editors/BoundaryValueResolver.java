package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.time.OffsetDateTime;
import java.util.Date;

/**
 * The dates beyond every other that PostgreSQL keeps ({@code infinity}, {@code -infinity}): its driver gives them as
 * the timestamps of its two marks, or as the largest and smallest offset date-times; they are written and read as
 * their words.
 */
public final class BoundaryValueResolver {
  /** The PostgreSQL driver's marks of the infinite dates, in milliseconds. */
  private static final long PG_POSITIVE_INFINITY = 9223372036825200000L;
  private static final long PG_NEGATIVE_INFINITY = -9223372036832400000L;

  public static final BoundaryValueResolver TIMESTAMP = new BoundaryValueResolver(false);
  public static final BoundaryValueResolver TIMESTAMP_TZ = new BoundaryValueResolver(true);

  private final boolean myZoned;

  private BoundaryValueResolver(boolean zoned) {
    myZoned = zoned;
  }

  /** The word for a boundary date of the database, null for any other value. */
  public static @Nullable String getInfinityString(@Nullable Dbms dbms, @Nullable DataConsumer.Column column, @NotNull Object value) {
    if (dbms == null || !dbms.isPostgres()) return null;
    if (value instanceof Date date) {
      return date.getTime() == PG_POSITIVE_INFINITY ? "infinity" : date.getTime() == PG_NEGATIVE_INFINITY ? "-infinity" : null;
    }
    if (value instanceof OffsetDateTime odt) {
      return odt.equals(OffsetDateTime.MAX) ? "infinity" : odt.equals(OffsetDateTime.MIN) ? "-infinity" : null;
    }
    return null;
  }

  /** The boundary date that the word names, null for any other text. */
  public @Nullable Object resolve(@NotNull String text) {
    String word = text.trim();
    boolean positive = word.equalsIgnoreCase("infinity");
    if (!positive && !word.equalsIgnoreCase("-infinity")) return null;
    if (myZoned) return positive ? OffsetDateTime.MAX : OffsetDateTime.MIN;
    return new java.sql.Timestamp(positive ? PG_POSITIVE_INFINITY : PG_NEGATIVE_INFINITY);
  }
}
