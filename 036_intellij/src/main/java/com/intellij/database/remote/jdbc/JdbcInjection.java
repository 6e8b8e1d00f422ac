package com.intellij.database.remote.jdbc;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

/** A value that binds itself to a statement's parameter in the form its database takes. */
public abstract class JdbcInjection implements Serializable {
  public abstract void inject(PreparedStatement statement, int index) throws SQLException;

  /** A date without its time of day. */
  public static class DateInjection extends JdbcInjection {
    private final Date myDate;

    public DateInjection(Date date) {
      myDate = date;
    }

    @Override
    public void inject(PreparedStatement statement, int index) throws SQLException {
      statement.setDate(index, myDate);
    }
  }

  /** A value given as its text, which the server reads as the parameter's type. */
  public static class TextInjection extends JdbcInjection {
    protected final String myText;

    public TextInjection(String text) {
      myText = text;
    }

    @Override
    public void inject(PreparedStatement statement, int index) throws SQLException {
      statement.setString(index, myText);
    }
  }

  /** A PostgreSQL timestamp with time zone, as text: left untyped, so the server casts it to the column's type. */
  public static class PgTimestampInjection extends TextInjection {
    public PgTimestampInjection(String timestamp) {
      super(timestamp);
    }

    @Override
    public void inject(PreparedStatement statement, int index) throws SQLException {
      statement.setObject(index, myText, Types.OTHER);
    }
  }

  /** An Oracle timestamp with time zone, as text. */
  public static class OraTimestampInjection extends TextInjection {
    public OraTimestampInjection(String timestamp) {
      super(timestamp);
    }
  }

  /** A SQL Server datetimeoffset, as text. */
  public static class MsDateTimeOffsetInjection extends TextInjection {
    public MsDateTimeOffsetInjection(String timestamp) {
      super(timestamp);
    }
  }

  /** A timestamp bound in UTC. */
  public static class UtcTimestampInjection extends JdbcInjection {
    protected final Timestamp myTimestamp;

    public UtcTimestampInjection(Timestamp timestamp) {
      myTimestamp = timestamp;
    }

    @Override
    public void inject(PreparedStatement statement, int index) throws SQLException {
      statement.setTimestamp(index, myTimestamp, Calendar.getInstance(TimeZone.getTimeZone("UTC")));
    }
  }

  /** A Snowflake timestamp with time zone: bound as a plain timestamp. */
  public static class SFlakeTimestampInjection extends UtcTimestampInjection {
    public SFlakeTimestampInjection(Timestamp timestamp) {
      super(timestamp);
    }

    @Override
    public void inject(PreparedStatement statement, int index) throws SQLException {
      statement.setTimestamp(index, myTimestamp);
    }
  }
}
