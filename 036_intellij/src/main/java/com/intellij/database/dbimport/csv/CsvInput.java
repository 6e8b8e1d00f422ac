/*
 * Streams a CSV source into batches of import records. On the first read it opens the stream
 * lazily and picks a parser from a preview of the input: either records parsed with the chosen
 * format, or the input taken as one value. Later reads reuse the same reader and parser until the
 * parser returns null. Each batch turns token rows into value arrays and keeps each row's line and
 * start offset, so conversion errors can point back to a cell. It also estimates the batch's byte
 * size as characters times the charset's average bytes per char.
 */
package com.intellij.database.dbimport.csv;

import com.intellij.database.actions.EditAsTableAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.CsvFormatParser;
import com.intellij.database.datagrid.CsvLexer;
import com.intellij.database.datagrid.StreamCsvFormatParser;
import com.intellij.database.datagrid.StreamCsvFormatParser.CsvParserResult;
import com.intellij.database.datagrid.StreamCsvFormatParser.MaxCharactersReachedException;
import com.intellij.database.datagrid.StreamCsvFormatParser.Token;
import com.intellij.database.dbimport.ImportIndicatorUpdater;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.dbimport.ReaderTask.ResultImpl;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.dbimport.OffsetBatchRecords;
import com.intellij.database.remote.dbimport.OffsetBatchRecords.OffsetRecord;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntLongHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvInput implements ReaderTask.Input {
  private final ThrowableComputable<InputStream, IOException> myStream;
  private final Charset myCharset;
  private final long mySizeInBytes;
  /**
   * Used to turn a parsed character count into approximate bytes for progress, e.g. 2000
   * characters at 1.5 bytes per char give 3000.0.
   */
  private final double myBytesPerChar;

  private final ParserChooser myChooser;

  /**
   * Created on the first read and kept across calls, so each batch continues where the previous
   * one stopped.
   */
  private BufferedReader myReader;
  private CsvInputParser myParser;

  public CsvInput(@NotNull ThrowableComputable<InputStream, IOException> stream,
                  @NotNull Charset charset,
                  @NotNull ImportInfo info,
                  int charCountToRead,
                  long bytes) {
    myStream = stream;
    myBytesPerChar = charset.newEncoder().averageBytesPerChar();
    myCharset = charset;
    myChooser = new ParserChooser(Objects.requireNonNull(info.getFormat()), charCountToRead);
    mySizeInBytes = bytes;
  }

  @Override
  public ReaderTask.@Nullable Result read() throws InterruptedException, IOException {
    if (myReader == null) {
      myReader = new BufferedReader(new InputStreamReader(myStream.compute(), myCharset));
    }
    if (myParser == null) {
      // The parser is chosen once, from the start of the same reader that the batches are then
      // read from.
      myParser = myChooser.create(myReader);
    }
    // Checked before each batch, so a cancelled import stops between batches instead of parsing
    // another one.
    if (Thread.currentThread().isInterrupted()) {
      throw new InterruptedException();
    }

    CsvParserResult result = myParser.parse(myReader);
    // A null result means the input is used up, and returning null ends reading.
    if (result == null) return null;

    List<Token[]> tokens = result.getRecords();
    return new ResultImpl(createBatch(tokens, result.getCharacters() * myBytesPerChar), result.getErrors());
  }


  @Override
  public @NotNull ImportIndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator,
                                                             @NotNull DoubleAdder adder,
                                                             @NotNull ImportInfo info) {
    return new ImportIndicatorUpdater(indicator, adder, info) {
      @Override
      public @Nullable String calculateSpeed(long timeSpent) {
        // When the rounded rate is zero, no speed text is shown at all.
        long size = Math.round(myCurrentSize / timeSpent);
        return size == 0 ? null : String.format("%s/s", StringUtil.formatFileSize(size));
      }
    };
  }

  @Override
  public void calculateSize(@NotNull Consumer<Double> callback) {
    // Reports the byte length given at construction, the same unit as the per-batch byte
    // estimates.
    callback.consume((double)mySizeInBytes);
  }

  @Override
  public void close() {
    // Nothing to close if read was never called.
    if (myReader == null) return;
    try {
      myReader.close();
    }
    catch (IOException ignore) {
    }
  }

  /**
   * Each row must have at least one token, since its first token supplies the line and offset;
   * requireNonNull throws otherwise.
   */
  private static @NotNull BatchRecords createBatch(@NotNull List<Token[]> tokens, double size) {
    List<Object[]> objects = new ArrayList<>();

    TIntLongHashMap lines = new TIntLongHashMap();
    TIntLongHashMap offsets = new TIntLongHashMap();

    for (Token[] line : tokens) {
      long lineNumber = Objects.requireNonNull(ArrayUtil.getFirstElement(line)).getLine();
      long charNumber = Objects.requireNonNull(ArrayUtil.getFirstElement(line)).getOffset();
      // Keys are the row's index in the batch, taken before the add, so the first row is key 0.
      lines.put(objects.size(), lineNumber);
      offsets.put(objects.size(), charNumber);
      objects.add(ContainerUtil.map(line, t -> t.getValue(), ArrayUtilRt.EMPTY_STRING_ARRAY));
    }
    return new MyRecords(objects, lines, offsets, tokens, size);
  }

  /**
   * Keeps the token rows beside the values so an error can be placed at the exact cell, not just
   * at the row start.
   */
  private static class MyRecords extends OffsetBatchRecords {
    private final List<Token[]> myTokens;

    MyRecords(@NotNull List<Object[]> records,
              @NotNull TIntLongHashMap lines, @NotNull TIntLongHashMap startOffsets,
              @NotNull List<Token[]> tokens, double size) {
      super(records, lines, startOffsets, size);
      myTokens = tokens;
    }

    @Override
    public @NotNull ErrorRecord getErrorRecord(@NotNull Exception e, int idx) {
      // A conversion error carries the failing column index; e.g. a failure in column 2 of row 5
      // gives row 5's line with the offset of that row's token 2.
      if (e instanceof ImportInfo.ConversionException) {
        int tokenIndex = ((ImportInfo.ConversionException)e).getIndex();

        Token[] tokens = myTokens.get(idx);
        Token token = tokens[tokenIndex];
        return new OffsetRecord(e, getLineNumber(idx), token.getOffset());
      }
      return super.getErrorRecord(e, idx);
    }
  }

  private interface CsvInputParser {
    @Nullable CsvParserResult parse(@NotNull Reader reader) throws IOException;
  }

  private static final class ParserChooser {
    private final CsvFormat myFormat;
    private final int myMaxChars;

    private ParserChooser(@NotNull CsvFormat format, int chars) {
      myFormat = format;
      myMaxChars = chars;
    }

    // When the preview does not parse with the format, the whole input is read as a single value
    @NotNull CsvInputParser create(@NotNull Reader reader) throws IOException {
      // The preview length comes from the table-editing action, so the check sees the same amount
      // of text as that preview.
      String line = CsvLexer.readAhead(reader, EditAsTableAction.getPreviewCharacterCount());

      CsvFormatParser parser = new CsvFormatParser(myFormat);
      CsvDocumentDataHookUp.CsvMarkup markup = parser.parse(line);

      if (markup == null) {
        return new MyOneLineParser();
      }
      return new MyFormatParser(myFormat, myMaxChars);
    }
  }

  private static final class MyFormatParser implements CsvInputParser {
    private final @NotNull StreamCsvFormatParser myParser;
    /** Whether the header record (the columns' names, no row to import) is still to be left out. */
    private boolean myHeader;

    private MyFormatParser(@NotNull CsvFormat format, int maxChars) {
      myParser = new StreamCsvFormatParser(format, maxChars);
      // A header is to be skipped only when the format defines a header record.
      myHeader = format.headerRecord != null;
    }

    @Override
    public @Nullable CsvParserResult parse(@NotNull Reader reader) throws IOException {
      CsvParserResult result = myParser.parse(reader);
      // Only the first non-empty batch loses its first record; if the first batch is empty, the
      // flag stays set for the next one.
      if (result != null && myHeader && !result.getRecords().isEmpty()) {
        myHeader = false;
        result.getRecords().remove(0);
      }
      return result;
    }
  }

  private static class MyOneLineParser implements CsvInputParser {
    private boolean myEnd;

    @Override
    public @Nullable CsvParserResult parse(@NotNull Reader reader) throws IOException {
      // The one batch comes from the first call; every later call returns null.
      if (myEnd) return null;
      myEnd = true;

      // A single read may return fewer characters than the buffer holds, even when more input
      // follows.
      char[] buffer = new char[5 * 1024 * 1024];
      int count = reader.read(buffer);
      if (count == -1) return null;

      String string = String.valueOf(buffer, 0, count);
      int length = string.length();
      Token token = new Token(string, false, CsvLexer.TokenType.VALUE, 0, length);

      Token[] tokens = {token};
      List<Token[]> list = Collections.singletonList(tokens);
      // The result's character count is the value's length, which read turns into the batch's byte
      // estimate.
      return new CsvParserResult(tokens, list,
                                 getError(reader, string.substring(0, Math.min(string.length(), EditAsTableAction.getPreviewCharacterCount()))),
                                 length);
    }

    private static @NotNull List<ErrorRecord> getError(@NotNull Reader r, @NotNull String text) throws IOException {
      // One extra character is read to learn whether input remains past what was taken; it is
      // lost, but this parser reads nothing more after this.
      int value = r.read();
      if (value == -1) return new ArrayList<>();

      MaxCharactersReachedException exception = new MaxCharactersReachedException(text);
      OffsetRecord record = new OffsetRecord(exception, 0, 0);
      return ContainerUtil.newArrayList(record);
    }
  }
}
