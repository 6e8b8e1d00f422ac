package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParsePosition;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;

/** A prepared statement of the JDBC server over the driver's. */
public class RemotePreparedStatementImpl<S extends PreparedStatement> extends RemoteStatementImpl<S> implements RemotePreparedStatement {
  private static final JdbcHelper GENERIC = new JdbcHelper();
  private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("[u-M-d][ ][H:m:s[.n]]");

  public RemotePreparedStatementImpl(S statement) {
    super(statement);
  }

  @Override
  public boolean execute() throws SQLException {
    return myStatement.execute();
  }

  @Override
  public RemoteResultSet executeQuery() throws SQLException {
    return wrap(myStatement.executeQuery());
  }

  @Override
  public int executeUpdate() throws SQLException {
    return myStatement.executeUpdate();
  }

  @Override
  public void setObject(int index, Object value) throws SQLException {
    myStatement.setObject(index, value);
  }

  @Override
  public void setObject(int index, Object value, int sqlType) throws SQLException {
    myStatement.setObject(index, value, sqlType);
  }

  @Override
  public void setNull(int index, int sqlType) throws SQLException {
    myStatement.setNull(index, sqlType);
  }

  @Override
  public void setObject(Object value, ColumnInfo info, boolean needsEscaping, int index) throws SQLException {
    bind(myStatement, value, info, needsEscaping, index);
  }

  /** Binds the value to the statement's parameter the way its column takes it (see {@link RemotePreparedStatement#setObject(Object, ColumnInfo, boolean, int)}). */
  static void bind(PreparedStatement statement, Object value, ColumnInfo info, boolean needsEscaping, int index) throws SQLException {
    Object given = value;
    // a time without seconds and a T between day and time, which PostgreSQL takes, its driver refuses: the text goes in full
    if (value instanceof String text && info != null && (info.type == Types.TIME || info.type == Types.TIMESTAMP)) value = fullDayTime(text);
    if (value == null) {
      statement.setNull(index, info == null || info.type == 0 ? Types.NULL : info.type);
    }
    else if (value instanceof JdbcInjection injection) {
      injection.inject(statement, index);
    }
    else if (value instanceof LobInfo.FileClobInfo clob) {
      try {
        Charset charset = clob.charset == null ? Charset.defaultCharset() : Charset.forName(clob.charset);
        statement.setCharacterStream(index, new InputStreamReader(new FileInputStream(clob.file), charset));
      }
      catch (IOException e) {
        throw new SQLException(e.getMessage(), e);
      }
    }
    else if (value instanceof LobInfo.FileBlobInfo blob) {
      try {
        statement.setBinaryStream(index, new FileInputStream(blob.file), blob.length);
      }
      catch (IOException e) {
        throw new SQLException(e.getMessage(), e);
      }
    }
    else if (value instanceof LobInfo.ClobInfo clob) {
      statement.setString(index, clob.data);
    }
    else if (value instanceof LobInfo.BlobInfo blob) {
      statement.setBytes(index, blob.data);
    }
    else if (value instanceof BitString bits) {
      statement.setObject(index, bits.toString(), Types.OTHER);
    }
    else if (value instanceof String text && info != null && (info.type == Types.DATE || info.type == Types.TIME || info.type == Types.TIMESTAMP)
             && !isDateTime(text)) {
      // a driver may read such a text leniently (PostgreSQL's reads 2010-13-45 as 2011-02-14, 25:00:00 as 01:00:00 of the next day)
      throw new SQLException("\"" + given + "\" is no " + info.typeName);
    }
    else if (value instanceof String text && info != null && info.type == Types.TIME) {
      // the driver's time keeps milliseconds alone, moves an offset to the machine's zone and wraps the day's end to midnight:
      // the text goes untyped, and the server reads it as the column's type (time or timetz)
      statement.setObject(index, text, Types.OTHER);
    }
    else if (info != null && info.type != Types.NULL) {
      try {
        statement.setObject(index, GENERIC.escapeSqlRegex(value, needsEscaping), info.type);
      }
      catch (RuntimeException e) {
        // a driver may fail on a value it cannot read at all (PostgreSQL's on "x" for a date): the value is refused
        throw new SQLException("\"" + given + "\" is no " + info.typeName, e);
      }
    }
    else {
      statement.setObject(index, GENERIC.escapeSqlRegex(value, needsEscaping));
    }
  }

  /** The text with a space for a T between day and time, and seconds (:00) for a time of hours and minutes alone. */
  private static String fullDayTime(String text) {
    return text.replaceFirst("^(\\s*\\d+-\\d+-\\d+)T(?=\\d)", "$1 ").replaceFirst("^(\\s*(?:\\d+-\\d+-\\d+\\s+)?\\d+:\\d+)(?![:\\d])", "$1:00");
  }

  /**
   * Whether a text that starts with a year, month and day names a day of the calendar, and an hour, minute and second (after
   * the day or at the start) a time of day, as PostgreSQL takes them (up to 24:00:00, a second 60 the next minute's start);
   * a text of another form is the driver's (a time's, the server's) to read.
   */
  private static boolean isDateTime(String text) {
    TemporalAccessor date = DAY_TIME.parseUnresolved(text.trim().replaceAll("\\s+", " "), new ParsePosition(0));
    try {
      if (date != null && date.isSupported(ChronoField.YEAR)) LocalDate.of(date.get(ChronoField.YEAR), date.get(ChronoField.MONTH_OF_YEAR), date.get(ChronoField.DAY_OF_MONTH));
      if (date == null || !date.isSupported(ChronoField.HOUR_OF_DAY)) return true;
      long h = date.getLong(ChronoField.HOUR_OF_DAY), m = date.getLong(ChronoField.MINUTE_OF_HOUR), s = date.getLong(ChronoField.SECOND_OF_MINUTE);
      boolean fraction = date.isSupported(ChronoField.NANO_OF_SECOND) && date.getLong(ChronoField.NANO_OF_SECOND) != 0;
      long second = h * 3600 + m * 60 + s;
      return h <= 24 && m < 60 && s <= 60 && (second < 86400 || second == 86400 && !fraction);
    }
    catch (DateTimeException e) {
      return false;
    }
  }

  @Override
  public void clearParameters() throws SQLException {
    myStatement.clearParameters();
  }

  @Override
  public void addBatch() throws SQLException {
    myStatement.addBatch();
  }
}
