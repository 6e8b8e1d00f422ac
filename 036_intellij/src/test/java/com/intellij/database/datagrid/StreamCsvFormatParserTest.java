package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.csv.PersistentCsvFormat;
import com.intellij.database.remote.dbimport.OffsetBatchRecords;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class StreamCsvFormatParserTest {
  /** The settings' default CSV format: double or single quotes, each escaped by doubling; an empty value is null. */
  private static CsvFormat csv(boolean header, boolean rowNumbers) {
    List<CsvRecordFormat.Quotes> quotes = List.of(new CsvRecordFormat.Quotes("\"", "\"", "\"\"", "\"\""),
                                                  new CsvRecordFormat.Quotes("'", "'", "''", "''"));
    CsvRecordFormat record = new CsvRecordFormat("", "", "", quotes, CsvRecordFormat.QuotationPolicy.AS_NEEDED, ",", "\n", false);
    return new CsvFormat("CSV", record, header ? record : null, "CSV_id", rowNumbers);
  }

  private static List<String> values(StreamCsvFormatParser.Token[] record) {
    return Arrays.stream(record).map(StreamCsvFormatParser.Token::getValue).toList();
  }

  /** The import's read: quoted values keep their separators and doubled quotes, CRLF ends a record, empty is null. */
  @Test
  void recordsAreReadByTheFormat() throws Exception {
    String text = "id,name,note\r\n1,\"Smith, John\",'it''s'\n2,\"say \"\"hi\"\"\",\n";
    StreamCsvFormatParser.CsvParserResult result =
      new StreamCsvFormatParser(csv(true, false), 1000).parse(new BufferedReader(new StringReader(text)));
    assertNotNull(result);
    List<StreamCsvFormatParser.Token[]> records = result.getRecords();
    assertEquals(3, records.size());
    assertEquals(List.of("id", "name", "note"), values(records.get(0)));
    assertEquals(List.of("1", "Smith, John", "it's"), values(records.get(1)));
    assertEquals(Arrays.asList("2", "say \"hi\"", null), values(records.get(2)));
    assertEquals(2, records.get(2)[0].getLine());
    assertEquals(text.indexOf("2,"), records.get(2)[0].getOffset());
    assertEquals(text.length(), result.getCharacters());
    assertTrue(result.getErrors().isEmpty());
  }

  /** Batches go on where the last stopped, whole records each; then there is none. Row numbers are left out. */
  @Test
  void batchesContinueAndEnd() throws Exception {
    BufferedReader reader = new BufferedReader(new StringReader("1,a\n2,b\n3,c"));
    assertEquals("1,a\n2,b", CsvLexer.readAhead(reader, 7));
    StreamCsvFormatParser parser = new StreamCsvFormatParser(csv(false, true), 5);
    StreamCsvFormatParser.CsvParserResult first = parser.parse(reader);
    assertEquals(List.of(List.of("a"), List.of("b")), first.getRecords().stream().map(StreamCsvFormatParserTest::values).toList());
    StreamCsvFormatParser.CsvParserResult second = parser.parse(reader);
    assertEquals(List.of(List.of("c")), second.getRecords().stream().map(StreamCsvFormatParserTest::values).toList());
    assertNull(parser.parse(reader));
  }

  /** A quote that never closes is an error at its record's line and offset, not a value. */
  @Test
  void unclosedQuoteIsAnError() throws Exception {
    StreamCsvFormatParser.CsvParserResult result =
      new StreamCsvFormatParser(csv(false, false), 1000).parse(new BufferedReader(new StringReader("1,x\n2,\"open")));
    assertEquals(1, result.getRecords().size());
    assertEquals(1, result.getErrors().size());
    OffsetBatchRecords.OffsetRecord error = (OffsetBatchRecords.OffsetRecord)result.getErrors().get(0);
    assertEquals(1, error.getLine());
    assertEquals(4, error.getOffset());
  }

  /** The settings keep a format as a bean and read the same format back. */
  @Test
  void persistentFormatReadsBack() {
    CsvFormat format = csv(true, true);
    assertEquals(format, new PersistentCsvFormat(format).immutable());
    assertNull(new PersistentCsvFormat().immutable(), "nothing read");
  }
}
