/*
 * Mirrors a CsvFormat and its record formats as mutable beans whose tags and attributes the
 * settings serializer reads and writes. Saving goes down through the copy constructors: the
 * format, then a Record per record format, then a Quotes per quote pair. Loading goes back up
 * through immutable(): the format's calls each Record's, which builds the CsvRecordFormat from its
 * Quotes. A null comes back wherever a required part is missing or the policy name is unknown.
 */
package com.intellij.database.csv;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A {@link CsvFormat} as the settings keep it: a bean of plain fields, read back with {@link #immutable()}. */
@Tag("format")
public class PersistentCsvFormat {
  @Attribute("name") public String name;
  @Attribute("id") public String id;
  @Attribute("row-numbers") public boolean rowNumbers;
  public Record dataRecord;
  public Record headerRecord;

  /**
   * Leaves name, id and both records null, so immutable() returns null until they are filled in.
   */
  public PersistentCsvFormat() {
  }

  public PersistentCsvFormat(@NotNull CsvFormat format) {
    name = format.name;
    id = format.id;
    rowNumbers = format.rowNumbers;
    dataRecord = new Record(format.dataRecord);
    // The header record is optional, and immutable() turns a null one back into a format without a
    // header.
    headerRecord = format.headerRecord == null ? null : new Record(format.headerRecord);
  }

  /** The format, or null where what was read lacks a part of it. */
  public @Nullable CsvFormat immutable() {
    // Only the data record is required; a header record that cannot be read back becomes no header
    // rather than failing the whole format.
    CsvRecordFormat data = dataRecord == null ? null : dataRecord.immutable();
    if (name == null || id == null || data == null) return null;
    return new CsvFormat(name, data, headerRecord == null ? null : headerRecord.immutable(), id, rowNumbers);
  }

  @Tag("record-format")
  public static class Record {
    /**
     * These initial values stand wherever the attribute is absent; nullText has none, so an absent
     * attribute means no null text.
     */
    @Attribute("prefix") public String prefix = "";
    @Attribute("suffix") public String suffix = "";
    @Attribute("null-text") public String nullText;
    /**
     * Kept as the enum constant's name; valueOf matches it exactly, so "as_needed" in lowercase
     * makes the record unreadable.
     */
    @Attribute("quotation-policy") public String quotationPolicy = CsvRecordFormat.QuotationPolicy.AS_NEEDED.name();
    @Attribute("value-separator") public String valueSeparator = ",";
    @Attribute("record-separator") public String recordSeparator = "\n";
    @Attribute("trim-whitespace") public boolean trimWhitespace;
    @XCollection(propertyElementName = "quotation", elementName = "quotes", elementTypes = Quotes.class)
    public List<Quotes> quotes = new ArrayList<>();

    public Record() {
    }

    public Record(@NotNull CsvRecordFormat format) {
      prefix = format.prefix;
      suffix = format.suffix;
      nullText = format.nullText;
      quotationPolicy = format.quotationPolicy.name();
      valueSeparator = format.valueSeparator;
      recordSeparator = format.recordSeparator;
      trimWhitespace = format.trimWhitespace;
      // Appends to the list the field starts with, keeping the quotes' order.
      for (CsvRecordFormat.Quotes q : format.quotes) {
        quotes.add(new Quotes(q));
      }
    }

    public @Nullable CsvRecordFormat immutable() {
      // Any of these may have been set to null when read; nullText alone may stay null.
      if (prefix == null || suffix == null || valueSeparator == null || recordSeparator == null || quotes == null) return null;
      CsvRecordFormat.QuotationPolicy policy;
      try {
        policy = CsvRecordFormat.QuotationPolicy.valueOf(quotationPolicy);
      }
      catch (IllegalArgumentException | NullPointerException e) {
        return null;
      }
      List<CsvRecordFormat.Quotes> list = new ArrayList<>();
      for (Quotes q : quotes) {
        // A single incomplete quote pair rejects the whole record rather than being skipped.
        if (q == null || q.left == null || q.right == null || q.leftEscaped == null || q.rightEscaped == null) return null;
        list.add(new CsvRecordFormat.Quotes(q.left, q.right, q.leftEscaped, q.rightEscaped));
      }
      return new CsvRecordFormat(prefix, suffix, nullText, list, policy, valueSeparator, recordSeparator, trimWhitespace);
    }
  }

  @Tag("quotes")
  public static class Quotes {
    @Attribute("left") public String left;
    @Attribute("right") public String right;
    @Attribute("left-escaped") public String leftEscaped;
    @Attribute("right-escaped") public String rightEscaped;

    public Quotes() {
    }

    public Quotes(@NotNull CsvRecordFormat.Quotes quotes) {
      left = quotes.leftQuote;
      right = quotes.rightQuote;
      leftEscaped = quotes.leftQuoteEscaped;
      rightEscaped = quotes.rightQuoteEscaped;
    }
  }
}
