package com.intellij.database.data.types;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One step of a value's conversion between two kinds of value (a column domain's conversion points). */
public interface DataConverter extends Function<Object, Object> {
  /** Any value as its text. */
  final class ObjectToText implements DataConverter {
    public static final ObjectToText INSTANCE = new ObjectToText();

    @Override
    public Object fun(Object o) {
      if (o == null || o instanceof String) return o;
      if (o instanceof byte[]) return new String((byte[])o, StandardCharsets.UTF_8);
      if (o instanceof BigDecimal) return ((BigDecimal)o).toPlainString();
      return String.valueOf(o);
    }

    /** The converter taking the value as its text first: a column of no known domain gives its values so. */
    public static @NotNull Function<Object, Object> tweak(@NotNull Function<Object, Object> converter,
                                                          @NotNull ColumnDescriptor descriptor,
                                                          @NotNull Dbms dbms) {
      return o -> converter.fun(INSTANCE.fun(o));
    }
  }

  /** A text as a number, a yes/no value, a date, time, timestamp or UUID; null where the text is none of these. */
  final class TextTo implements DataConverter {
    // valueOf rolls a day or an hour past the end of its month or day into the next: the text is read strictly first
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("uuuu-M-d H:m[:s[.n]]").withResolverStyle(ResolverStyle.STRICT);
    /** A time as MySQL's and MariaDB's TIME takes it: signed, hours past a day (up to 838:59:59), seconds and fraction optional. */
    private static final Pattern TIME_OF = Pattern.compile("(-?)(\\d{1,3}):(\\d{1,2})(?::(\\d{1,2})(\\.\\d{1,9})?)?");
    private final LogicalType myType;

    public TextTo(@NotNull LogicalType type) {
      myType = type;
    }

    @Override
    public Object fun(Object o) {
      if (o == null) return null;
      String s = o.toString().trim();
      try {
        switch (myType) {
          case NUMBER: return new BigDecimal(s);
          case BOOLEAN: return parseBoolean(s);
          case DATE: DAY.parse(s); return Date.valueOf(s);
          case TIME: return parseTime(s);
          case TIMESTAMP: {
            String t = s.length() == 10 ? s + " 00:00:00" : s.replace('T', ' ');
            DAY_TIME.parse(t);
            return Timestamp.valueOf(t.indexOf(':') == t.lastIndexOf(':') ? t + ":00" : t);
          }
          case UUID: return UUID.fromString(s);
          case BINARY: return s.getBytes(StandardCharsets.UTF_8);
          default: return s;
        }
      }
      catch (IllegalArgumentException | DateTimeException e) {
        return null;
      }
    }

    /** A time of day as a time, one that is signed, past a day or has a fraction as its text for the server to read; null for a
     *  minute or second past 59 or an hour past 838. */
    private static @Nullable Object parseTime(@NotNull String s) {
      Matcher m = TIME_OF.matcher(s);
      if (!m.matches()) return null;
      int h = Integer.parseInt(m.group(2)), min = Integer.parseInt(m.group(3)), sec = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
      if (h > 838 || min > 59 || sec > 59) return null;
      return m.group(1).isEmpty() && h < 24 && m.group(5) == null ? Time.valueOf(LocalTime.of(h, min, sec)) : new JdbcInjection.TextInjection(s);
    }

    private static @Nullable Boolean parseBoolean(@NotNull String s) {
      String l = s.toLowerCase(Locale.ROOT);
      if (l.equals("true") || l.equals("t") || l.equals("yes") || l.equals("y") || l.equals("1")) return Boolean.TRUE;
      if (l.equals("false") || l.equals("f") || l.equals("no") || l.equals("n") || l.equals("0")) return Boolean.FALSE;
      return null;
    }
  }

  /** A number as a yes/no value (zero is false) and a yes/no value as 1 or 0. */
  final class NumberBoolean implements DataConverter {
    public static final NumberBoolean TO_BOOLEAN = new NumberBoolean(true);
    public static final NumberBoolean TO_NUMBER = new NumberBoolean(false);
    private final boolean myToBoolean;

    private NumberBoolean(boolean toBoolean) {
      myToBoolean = toBoolean;
    }

    @Override
    public Object fun(Object o) {
      if (myToBoolean) return o instanceof Number ? ((Number)o).doubleValue() != 0 : null;
      return o instanceof Boolean ? ((Boolean)o ? 1 : 0) : null;
    }
  }

  /** A date, time or timestamp as one of the others (a date's time is midnight; a time's date the epoch day). */
  final class Temporal implements DataConverter {
    private final LogicalType myType;

    public Temporal(@NotNull LogicalType type) {
      myType = type;
    }

    @Override
    public Object fun(Object o) {
      long millis;
      if (o instanceof java.util.Date) millis = ((java.util.Date)o).getTime();
      else if (o instanceof TemporalAccessor) {
        TemporalAccessor t = (TemporalAccessor)o;
        boolean day = t.isSupported(ChronoField.EPOCH_DAY), time = t.isSupported(ChronoField.NANO_OF_DAY);
        if (day || time) {
          LocalDateTime at = LocalDateTime.of(day ? LocalDate.from(t) : LocalDate.ofEpochDay(0), time ? LocalTime.from(t) : LocalTime.MIDNIGHT);
          t = myType == LogicalType.DATE ? at.toLocalDate() : myType == LogicalType.TIME ? at.toLocalTime() : at;
        }
        return new TextTo(myType).fun(t.toString());
      }
      else return null;
      switch (myType) {
        case DATE: return Date.valueOf(new Date(millis).toLocalDate());
        case TIME: return new Time(millis);
        case TIMESTAMP: return new Timestamp(millis);
        default: return o;
      }
    }
  }
}
