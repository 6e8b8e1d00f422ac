package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.dbimport.OffsetBatchRecords;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the records of a CSV-like text by its format, a batch at a time: each call goes on from where the last one
 * stopped and reads whole records until the batch holds at least the given number of characters. The first record
 * is read by the header's format where the format has one; a record's row number, where the format writes them, is
 * left out.
 */
public class StreamCsvFormatParser {
  private final CsvFormat myFormat;
  private final int myMaxChars;
  private CsvLexer myLexer;
  private Reader myReader;
  private boolean myFirstRecord = true;

  public StreamCsvFormatParser(@NotNull CsvFormat format, int maxChars) {
    myFormat = format;
    myMaxChars = maxChars;
  }

  /** The next batch of the reader's records; null when none is left. */
  public @Nullable CsvParserResult parse(@NotNull Reader reader) throws IOException {
    if (myLexer == null || myReader != reader) {
      myLexer = new CsvLexer(reader);
      myReader = reader;
    }
    if (myLexer.atEnd()) return null;
    long start = myLexer.getOffset();
    List<Token[]> records = new ArrayList<>();
    List<ErrorRecord> errors = new ArrayList<>();
    while (!myLexer.atEnd() && myLexer.getOffset() - start < myMaxChars) {
      CsvRecordFormat format = myFirstRecord && myFormat.headerRecord != null ? myFormat.headerRecord : myFormat.dataRecord;
      myFirstRecord = false;
      long line = myLexer.getLine();
      long offset = myLexer.getOffset();
      try {
        List<Token> record = readRecord(myLexer, format).values;
        if (myFormat.rowNumbers && !record.isEmpty()) record.remove(0);
        records.add(record.toArray(new Token[0]));
      }
      catch (UnclosedQuoteException e) {
        errors.add(new OffsetBatchRecords.OffsetRecord(e, line, offset));
      }
    }
    return new CsvParserResult(records.isEmpty() ? null : records.get(0), records, errors, (int)(myLexer.getOffset() - start));
  }

  /** A record's values, where it starts, where its last value ends and where the next record starts. */
  static final class Record {
    final List<Token> values;
    final int start;
    final int contentEnd;
    final int end;

    Record(@NotNull List<Token> values, int start, int contentEnd, int end) {
      this.values = values;
      this.start = start;
      this.contentEnd = contentEnd;
      this.end = end;
    }
  }

  static @NotNull Record readRecord(@NotNull CsvLexer lexer, @NotNull CsvRecordFormat format) throws IOException, UnclosedQuoteException {
    int start = (int)lexer.getOffset();
    if (lexer.at(format.prefix)) lexer.skip(format.prefix.length());
    List<Token> values = new ArrayList<>();
    while (true) {
      values.add(readValue(lexer, format));
      if (lexer.at(format.valueSeparator)) {
        lexer.skip(format.valueSeparator.length());
        continue;
      }
      if (lexer.at(format.suffix)) lexer.skip(format.suffix.length());
      int contentEnd = (int)lexer.getOffset();
      String separator = lexer.atRecordSeparator(format);
      if (separator != null) lexer.skip(separator.length());
      return new Record(values, start, contentEnd, (int)lexer.getOffset());
    }
  }

  private static @NotNull Token readValue(@NotNull CsvLexer lexer, @NotNull CsvRecordFormat format) throws IOException, UnclosedQuoteException {
    long line = lexer.getLine();
    long start = lexer.getOffset();
    for (CsvRecordFormat.Quotes quotes : format.quotes) {
      if (!lexer.at(quotes.leftQuote)) continue;
      lexer.skip(quotes.leftQuote.length());
      StringBuilder value = new StringBuilder();
      while (true) {
        if (lexer.atEnd()) throw new UnclosedQuoteException(quotes.rightQuote);
        if (!quotes.rightQuoteEscaped.equals(quotes.rightQuote) && lexer.at(quotes.rightQuoteEscaped)) {
          lexer.skip(quotes.rightQuoteEscaped.length());
          value.append(quotes.rightQuote);
        }
        else if (lexer.at(quotes.rightQuote)) {
          lexer.skip(quotes.rightQuote.length());
          break;
        }
        else if (!quotes.leftQuoteEscaped.equals(quotes.leftQuote) && !quotes.leftQuoteEscaped.equals(quotes.rightQuoteEscaped) &&
                 lexer.at(quotes.leftQuoteEscaped)) {
          lexer.skip(quotes.leftQuoteEscaped.length());
          value.append(quotes.leftQuote);
        }
        else {
          value.append(lexer.skip(1));
        }
      }
      // what stands between the closing quote and the value's end is dropped
      while (!lexer.atEnd() && !atValueEnd(lexer, format)) lexer.skip(1);
      return new Token(value.toString(), true, CsvLexer.TokenType.VALUE, start, lexer.getOffset(), line);
    }
    StringBuilder value = new StringBuilder();
    while (!lexer.atEnd() && !atValueEnd(lexer, format)) {
      value.append(lexer.skip(1));
    }
    String text = format.trimWhitespace ? value.toString().trim() : value.toString();
    return new Token(text.equals(format.nullText) ? null : text, false, CsvLexer.TokenType.VALUE, start, lexer.getOffset(), line);
  }

  private static boolean atValueEnd(@NotNull CsvLexer lexer, @NotNull CsvRecordFormat format) throws IOException {
    return lexer.at(format.valueSeparator) || lexer.atRecordSeparator(format) != null ||
           !format.suffix.isEmpty() && lexer.at(format.suffix);
  }

  /** A piece of the text: a value (null where it is the format's null text), where it starts and ends, and its line. */
  public static final class Token {
    private final @Nullable String myValue;
    private final boolean myQuoted;
    private final CsvLexer.TokenType myType;
    private final long myStart;
    private final long myEnd;
    private final long myLine;

    public Token(@Nullable String value, boolean quoted, @NotNull CsvLexer.TokenType type, long start, long end) {
      this(value, quoted, type, start, end, 0);
    }

    public Token(@Nullable String value, boolean quoted, @NotNull CsvLexer.TokenType type, long start, long end, long line) {
      myValue = value;
      myQuoted = quoted;
      myType = type;
      myStart = start;
      myEnd = end;
      myLine = line;
    }

    public @Nullable String getValue() {
      return myValue;
    }

    public boolean isQuoted() {
      return myQuoted;
    }

    public @NotNull CsvLexer.TokenType getType() {
      return myType;
    }

    /** Where it starts in the text. */
    public long getOffset() {
      return myStart;
    }

    public long getEndOffset() {
      return myEnd;
    }

    public long getLine() {
      return myLine;
    }

    @Override
    public String toString() {
      return myValue;
    }
  }

  /** A batch: its first record, its records, the records that could not be read, and the characters it took. */
  public static final class CsvParserResult {
    private final Token @Nullable [] myFirstRecord;
    private final List<Token[]> myRecords;
    private final List<ErrorRecord> myErrors;
    private final int myCharacters;

    public CsvParserResult(Token @Nullable [] firstRecord, @NotNull List<Token[]> records, @NotNull List<ErrorRecord> errors, int characters) {
      myFirstRecord = firstRecord;
      myRecords = records;
      myErrors = errors;
      myCharacters = characters;
    }

    public Token @Nullable [] getFirstRecord() {
      return myFirstRecord;
    }

    public @NotNull List<Token[]> getRecords() {
      return myRecords;
    }

    public @NotNull List<ErrorRecord> getErrors() {
      return myErrors;
    }

    public int getCharacters() {
      return myCharacters;
    }
  }

  /** A value longer than can be read at once; the message shows its start. */
  public static class MaxCharactersReachedException extends Exception {
    public MaxCharactersReachedException(@NotNull String text) {
      super("Value is too long: " + text);
    }
  }

  /** A quoted value whose closing quote never comes. */
  public static class UnclosedQuoteException extends Exception {
    public UnclosedQuoteException(@NotNull String quote) {
      super("Closing quote " + quote + " expected");
    }
  }
}
