package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvRecordFormat;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a CSV-like text from a reader by the marks of a record format: a record's prefix and suffix, the values'
 * separator, the records' separator and the quotes. It looks ahead as far as the longest mark, and counts the
 * characters and lines it has passed.
 */
public final class CsvLexer {
  /** What a piece of the text is. */
  public enum TokenType {
    VALUE, VALUE_SEPARATOR, RECORD_SEPARATOR
  }

  private final Reader myReader;
  private final StringBuilder myAhead = new StringBuilder();
  private boolean myEof;
  private long myOffset;
  private long myLine;

  public CsvLexer(@NotNull Reader reader) {
    myReader = reader;
  }

  /** Up to {@code chars} characters from the reader's position, which it keeps (the reader must support marks). */
  public static @NotNull String readAhead(@NotNull Reader reader, int chars) throws IOException {
    reader.mark(chars);
    char[] buffer = new char[chars];
    int count = 0;
    while (count < chars) {
      int read = reader.read(buffer, count, chars - count);
      if (read < 0) break;
      count += read;
    }
    reader.reset();
    return new String(buffer, 0, count);
  }

  /** The characters passed so far. */
  public long getOffset() {
    return myOffset;
  }

  /** The line the next character is on, from 0. */
  public long getLine() {
    return myLine;
  }

  public boolean atEnd() throws IOException {
    return !fill(1);
  }

  /** Whether the text goes on with the mark; an empty mark never matches. */
  public boolean at(@NotNull String mark) throws IOException {
    if (mark.isEmpty() || !fill(mark.length())) return false;
    for (int i = 0; i < mark.length(); i++) {
      if (myAhead.charAt(i) != mark.charAt(i)) return false;
    }
    return true;
  }

  /** The records' separator where the text goes on with it; a "\n" separator also takes "\r\n". Null where it does not. */
  public @Nullable String atRecordSeparator(@NotNull CsvRecordFormat format) throws IOException {
    if (at(format.recordSeparator)) return format.recordSeparator;
    if (format.recordSeparator.equals("\n") && at("\r\n")) return "\r\n";
    return null;
  }

  /** Passes the given number of characters, and gives them. */
  public @NotNull String skip(int count) throws IOException {
    fill(count);
    int n = Math.min(count, myAhead.length());
    String text = myAhead.substring(0, n);
    myAhead.delete(0, n);
    for (int i = 0; i < n; i++) {
      if (text.charAt(i) == '\n') myLine++;
    }
    myOffset += n;
    return text;
  }

  private boolean fill(int count) throws IOException {
    while (myAhead.length() < count && !myEof) {
      int c = myReader.read();
      if (c < 0) myEof = true;
      else myAhead.append((char)c);
    }
    return myAhead.length() >= count;
  }
}
