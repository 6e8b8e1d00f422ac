/*
 * Converts values read from database result sets into normalized objects, and then into strings,
 * based on the column's metadata, the database family and an output mode. A static class-keyed
 * table of converters normalizes raw JDBC values such as LOBs, byte arrays, dates, zoned values
 * and collections; objectToObject and convertRows use it. A per-instance table renders each
 * normalized type for display, SQL scripts or JSON; objectToString uses it. When a type has no
 * converter, or its converter returns null, both paths retry with the String.valueOf text of the
 * value. Date, time and number formatters are built lazily and cached, and byte content is probed
 * for images and decodable text.
 */
package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.extractors.tz.TimeZonedValue;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.helpers.CassJdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.MongoJdbcHelper;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.remote.jdbc.impl.ZonedValue;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.ArrayUtil;
import com.intellij.util.MathUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ClassMap;
import com.intellij.util.containers.ContainerUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class responsibility is to transform an object value to a string,
 * considering data type of a column.
 */
public class ObjectFormatter {
  /**
   * Byte arrays shorter than this are never probed as images in extractImageData.
   */
  private static final int MIN_IMAGE_BYTES = 100;
  /**
   * Applied by getDecimalFormat as the maximum number of fraction digits for every column,
   * whatever its scale.
   */
  private static final int MAX_FRACTION_DIGITS = 340;

  /**
   * Compared, together with the next constant, with a DECIMAL column's scale and precision; when
   * both match, getDecimalFormat does not pad fraction digits to the column scale.
   */
  private static final int H2_DEFAULT_SCALE = 32767;
  private static final int H2_DEFAULT_PRECISION = 65535;

  /**
   * Converts a value of type X for a given column, database family and mode. A null result makes
   * objectToObject and objectToString fall back to the value's String.valueOf text.
   */
  interface Converter<X, V> {
    V convert(X o, DataConsumer.Column column, Dbms dbms, Mode mode);
  }

  /**
   * Class-keyed converter table backed by a ConcurrentHashMap. ClassMap lookups also match
   * registered supertypes, which is how an Integer reaches the Number entry and a java.sql.Date
   * reaches the Date entry.
   */
  private static final class MyMap<T> extends ClassMap<Converter<?, T>> {
    private MyMap() {
      super(new ConcurrentHashMap<Class<?>, Converter<?, T>>());
    }

    /**
     * Stores a converter typed for X under X's class. The unchecked cast holds because lookups
     * pass values whose class is X or a subtype of it.
     */
    @SuppressWarnings("unchecked")
    public <X> void register(@NotNull Class<X> aClass, Converter<X, T> value) {
      super.put(aClass, (Converter<?, T>)value);
    }
  }

  /**
   * Formatters built per column and value type, keyed by FormatterKey. putIfAbsent keeps an entry
   * that another caller has already stored.
   */
  private final Map<FormatterKey, Formatter> myFormatCache = ContainerUtil.newConcurrentMap(10, 0.75f, Runtime.getRuntime().availableProcessors());
  /**
   * Created lazily on first use and then shared by every column, unlike the per-column entries in
   * myFormatCache.
   */
  private Formatter myDateFormat;
  private Formatter myTimeFormat;
  private Formatter myShortZonedTimeFormat;
  private Formatter myShortZonedTimestampFormat;
  private NumberFormatter myNumberFormat;
  private NumberFormatter myBigIntFormat;

  /**
   * Static normalization table used by objectToObject; it is filled only by the static block
   * below.
   */
  private static final MyMap<Object> ourToObject = new MyMap<Object>();

  static {
    // Instances of these types are already in normalized form, so they pass through unchanged.
    Converter<Object, Object> identity = new Converter<Object, Object>() {
      public Object convert(Object o, DataConsumer.Column column, Dbms dbms, Mode mode) { return o; }
    };
    ourToObject.put(Object[].class, identity);
    ourToObject.put(long[].class, identity);
    ourToObject.put(int[].class, identity);
    ourToObject.put(double[].class, identity);
    ourToObject.put(TimeZonedValue.class, identity);
    ourToObject.put(LobInfo.ClobInfo.class, identity);
    ourToObject.put(MongoJdbcHelper.MongoValue.class, identity);
    ourToObject.put(MongoJdbcHelper.MongoBlobInfo.class, identity);
    // A truncated blob is kept as is, and its partial bytes are not probed. Otherwise the bytes
    // become an ImageInfo or TextInfo when detection succeeds, and the BlobInfo itself is kept
    // when it fails.
    ourToObject.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, Object>() {
      public Object convert(LobInfo.BlobInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (o.isTruncated()) return o;
        Object detectedObject = tryDetectObject(o.data);
        return ObjectUtils.chooseNotNull(detectedObject, o);
      }
    });

    ourToObject.put(Boolean.class, identity);
    ourToObject.put(Number.class, identity);
    ourToObject.put(Timestamp.class, identity);
    ourToObject.put(Time.class, identity);

    // Parses the zoned text at the column's scale, using a zoned time formatter for zoned time
    // columns and a zoned timestamp formatter otherwise. When parsing yields nothing, the original
    // text is returned, so the value is not dropped.
    ourToObject.register(ZonedValue.class, new Converter<ZonedValue, Object>() {
      public Object convert(ZonedValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        String stringValue = o.getStringRepresentation();

        int scale = calculateScale(column, dbms);
        ParsePosition position = new ParsePosition(0);
        Object result = DbImplUtil.isZonedTimeColumn(column, dbms)
                        ? FormatterCreator.newZonedTimeFormat(scale).parse(stringValue, position)
                        : FormatterCreator.newZonedTimestampFormat(dbms, column, scale).parse(stringValue, position);
        return ObjectUtils.notNull(result, stringValue);
      }
    });

    // Bit strings normalize straight to their 0/1 text, trimmed to the column precision as in
    // bitsToString.
    ourToObject.register(BitString.class, new Converter<BitString, Object>() {
      public Object convert(BitString o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return bitsToString(o, column);
      }
    });

    // Re-types a plain Date by the column's Java class name, keeping the same epoch milliseconds:
    // a name ending in Timestamp gives a Timestamp, and one ending in Time gives a Time. Otherwise
    // the Date is kept.
    ourToObject.register(Date.class, new Converter<Date, Object>() {
      public Object convert(Date o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (column != null && column.clazz != null && column.clazz.endsWith("Timestamp")) {
          return new Timestamp(o.getTime());
        }
        if (column != null && column.clazz != null && column.clazz.endsWith("Time")) {
          return new Time(o.getTime());
        }
        return o;
      }
    });

    // Raw bytes become an ImageInfo or TextInfo when detection succeeds; otherwise they become a
    // LobInfo capped at the configured maximum LOB length.
    ourToObject.register(byte[].class, new Converter<byte[], Object>() {
      public Object convert(byte[] o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        Object detectedObject = tryDetectObject(o);
        return detectedObject != null
               ? detectedObject
               : LobInfo.fromByteArray(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });

    // Reads the CLOB into a LobInfo capped at the maximum LOB length. A read failure is returned
    // as the exception object itself, which then becomes the cell value.
    ourToObject.register(Clob.class, new Converter<Clob, Object>() {
      public Object convert(Clob o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        try {
          return LobInfo.fromClob(o, DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (Exception e) {
          return e;
        }
      }
    });

    ourToObject.register(Blob.class, new Converter<Blob, Object>() {
      public Object convert(Blob o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        try {
          return LobInfo.fromBlob(o, DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (Exception e) {
          return e;
        }
      }
    });

    // Strings are wrapped into a LobInfo under the same length limit. Every fallback from a null
    // converter result ends up here.
    ourToObject.register(String.class, new Converter<String, Object>() {
      public Object convert(String o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return LobInfo.fromString(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });

    // Maps are kept only for Cassandra, hstore columns or document-oriented databases. In other
    // cases the null result makes objectToObject fall back to the map's String.valueOf text.
    ourToObject.register(Map.class, new Converter<Map, Object>() {
      public Object convert(Map o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dbms.isCassandra() || isHstore(column) || dbms.isDocumentOriented() ? o : null;
      }
    });

    ourToObject.register(Set.class, new Converter<Set, Object>() {
      public Object convert(Set o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dbms.isCassandra() ? o : null;
      }
    });

    ourToObject.register(List.class, new Converter<List, Object>() {
      public Object convert(List o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dbms.isCassandra() || dbms.isDocumentOriented() ? o : null;
      }
    });

    // Only Cassandra keeps addresses. They are kept as text with everything up to and including
    // the first slash removed, so "name/addr" and "/addr" both give "addr".
    ourToObject.register(InetAddress.class, new Converter<InetAddress, Object>() {
      public Object convert(InetAddress o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (!dbms.isCassandra()) return null;
        String value = o.toString();
        return value.substring(value.indexOf("/") + 1);
      }
    });

    // MongoDB keeps UUID objects, which objectToString can later emit in JSON as binary subtype 4.
    // Other databases store the canonical text of the UUID.
    ourToObject.register(UUID.class, new Converter<UUID, Object>() {
      public Object convert(UUID o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dbms.isMongo() ? o : o.toString();
      }
    });

    // ReservedCellValue gets an identity converter only when there is no application or in unit
    // test mode. Otherwise it has no entry here and falls back to its String.valueOf text.
    Application application = ApplicationManager.getApplication();
    if (application == null || application.isUnitTestMode()) {
      ourToObject.register(ReservedCellValue.class, new Converter<ReservedCellValue, Object>() {
        @Override
        public Object convert(ReservedCellValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
          return o;
        }
      });
    }
  }

  /**
   * Writes x as eight bytes, most significant first, starting at offset; for x =
   * 0x0102030405060708, the bytes at offset through offset+7 are 01 through 08. The array must
   * have room for eight bytes after offset.
   */
  private static void writeLongToArrayBigEndian(byte[] bytes, int offset, long x) {
    bytes[offset + 7] = (byte)(0xFF & x);
    bytes[offset + 6] = (byte)(0xFF & (x >> 8));
    bytes[offset + 5] = (byte)(0xFF & (x >> 16));
    bytes[offset + 4] = (byte)(0xFF & (x >> 24));
    bytes[offset + 3] = (byte)(0xFF & (x >> 32));
    bytes[offset + 2] = (byte)(0xFF & (x >> 40));
    bytes[offset + 1] = (byte)(0xFF & (x >> 48));
    bytes[offset + 0] = (byte)(0xFF & (x >> 56));
  }

  /**
   * Builds a map of the base64 text and the subtype, and renders it through objectToString so the
   * map converter for the current database applies. In JSON mode the result is wrapped as the
   * $binary field of an object.
   */
  private String convertMongoBinaryValue(byte[] data, byte type, DataConsumer.Column column, Dbms dbms, Mode mode) {
    Map<String, String> map = new HashMap<String, String>();
    String string = Base64.getEncoder().encodeToString(data);
    map.put("base64", string);
    // The subtype is written as lowercase hex, padded to two digits, for example type 4 gives "04"
    // and type 0x80 gives "80". The byte is read as unsigned, so subtypes from 0x80 up stay two digits.
    String typeStr = Integer.toString(type & 0xFF, 16);
    map.put("subType", typeStr.length() == 1 ? "0" + typeStr : typeStr);
    String str = objectToString(map, column, dbms, mode);
    return mode == Mode.JSON ? "{\"$binary\": " + str + "}" : str;
  }

  /**
   * Per-instance rendering table used by objectToString. The instance initializer fills it during
   * construction, and its converters call back into this instance's cached formatters.
   */
  @NotNull
  private final MyMap<String> myToString = new MyMap<String>();
  {
    myToString.register(String.class, new Converter<String, String>() {
      public String convert(String o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return o;
      }
    });

    // Object arrays render as brace lists via arrayToString; the primitive arrays below are boxed
    // first so they share that path.
    myToString.register(Object[].class, this::arrayToString);

    myToString.register(long[].class, new Converter<long[], String>() {
      public String convert(long[] o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return arrayToString(Arrays.stream(o).boxed().toArray(), column, dbms, mode);
      }
    });

    myToString.register(int[].class, new Converter<int[], String>() {
      public String convert(int[] o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return arrayToString(Arrays.stream(o).boxed().toArray(), column, dbms, mode);
      }
    });

    myToString.register(double[].class, new Converter<double[], String>() {
      public String convert(double[] o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return arrayToString(Arrays.stream(o).boxed().toArray(), column, dbms, mode);
      }
    });

    // Outside SQL scripts, a 16-byte Oracle RAW value is shown as a plain hex string. All other
    // bytes go through bytesToStringImpl, which tries UTF-8 text before falling back to hex or a
    // binary literal.
    myToString.register(byte[].class, new Converter<byte[], String>() {
      public String convert(byte[] o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return mode != Mode.SQL_SCRIPT && isOracleGUID(o, column, dbms) ? DialectUtils.toHexString(o) :
               bytesToStringImpl(o, o.length, dbms, mode);
      }
    });

    myToString.register(BitString.class, new Converter<BitString, String>() {
      public String convert(BitString o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return bitsToString(o, column);
      }
    });

    myToString.register(char[].class, new Converter<char[], String>() {
      @Override
      public String convert(char[] o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return new String(o);
      }
    });

    // Reads at most the maximum LOB length of characters, starting at JDBC's 1-based position 1. A
    // failure yields the exception's text, and the finally block frees the LOB in every case.
    myToString.register(Clob.class, new Converter<Clob, String>() {
      public String convert(Clob o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        try {
          long length = o.length();
          int trimmed = trimToMax(length);
          return trimmed > 0 ? o.getSubString(1, trimmed) : "";
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });

    // A truncated ClobInfo with no loaded data renders as an empty string instead of null, so
    // objectToString doesn't fall back to String.valueOf of the wrapper.
    myToString.register(LobInfo.ClobInfo.class, new Converter<LobInfo.ClobInfo, String>() {
      public String convert(LobInfo.ClobInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return o.isTruncated() && o.data == null ? "" : o.data;
      }
    });

    // File-backed LOBs render as their readable size followed by the file path in brackets.
    myToString.register(LobInfo.FileClobInfo.class, new Converter<LobInfo.FileClobInfo, String>() {
      public String convert(LobInfo.FileClobInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return CharOut.Util.newSink().append(ExtractorsUtil.getPresentableSize(o.length)).append(" [").append(o.file.getPath()).append("]").toString();
      }
    });

    // Passes the full LOB length along with the possibly shortened bytes, so bytesToStringImpl
    // sees the truncation and skips text decoding.
    myToString.register(Blob.class, new Converter<Blob, String>() {
      public String convert(Blob o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        try {
          long length = o.length();
          int trimmed = trimToMax(length);
          return bytesToStringImpl(o.getBytes(1, trimmed), length, dbms, mode);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });

    // A truncated blob whose data wasn't kept renders as an empty string. Otherwise its declared
    // length is passed on, so bytesToStringImpl can detect truncation.
    myToString.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, String>() {
      public String convert(LobInfo.BlobInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return o.isTruncated() && o.data == null ? "" : bytesToStringImpl(o.data, o.length, dbms, mode);
      }
    });

    myToString.register(LobInfo.FileBlobInfo.class, new Converter<LobInfo.FileBlobInfo, String>() {
      public String convert(LobInfo.FileBlobInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return CharOut.Util.newSink().append(ExtractorsUtil.getPresentableSize(o.length)).append(" [").append(o.file.getPath()).append("]").toString();
      }
    });

    // Timestamps use the per-column timestamp formatter. dateToString first substitutes a boundary
    // string when BoundaryValueResolver returns one.
    myToString.register(Timestamp.class, new Converter<Timestamp, String>() {
      public String convert(Timestamp o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dateToString(getTimestampFormat(column, dbms), o, dbms, column);
      }
    });

    myToString.register(Time.class, new Converter<Time, String>() {
      public String convert(Time o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return getTimeFormat().format(o);
      }
    });

    // Picks the formatter by the suffix of the column's Java class name, as the matching
    // normalizer does: Timestamp first, then Time, else the date formatter. Without column class
    // information the date formatter is used.
    myToString.register(Date.class, new Converter<Date, String>() {
      public String convert(Date o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        Formatter format = (column != null && column.clazz != null)
                           ? (column.clazz.endsWith("Timestamp") ? getTimestampFormat(column, dbms) : (
                           column.clazz.endsWith("Time") ? getTimeFormat() : getDateFormat(column, dbms)))
                           : getDateFormat(column, dbms);
        String str = dateToString(format, o, dbms, column);
        return dbms.isMongo() && mode == Mode.JSON
               ? ("{\"$date\": \"" + str + "\"}")
               : str; // mongo date format: { $date: "YYYY-MM-DDThh:mm:ss.sss+hh:mm" }
      }
    });

    // BigInteger has its own entry, so the lookup uses the shared big-integer formatter here
    // instead of the per-column decimal formatter registered for Number.
    myToString.register(BigInteger.class, new Converter<BigInteger, String>() {
      public String convert(BigInteger o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return getBigIntFormat().format(o);
      }
    });

    // In MongoDB JSON output, NaN and infinite doubles are written as a $numberDouble object
    // holding their Java text, e.g. {"$numberDouble": "NaN"}. All other numbers use the column's
    // cached decimal formatter.
    myToString.register(Number.class, new Converter<Number, String>() {
      public String convert(Number o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (dbms.isMongo() && mode == Mode.JSON && (o instanceof Double) && (Double.isInfinite((Double)o) || Double.isNaN((Double)o))) {
          return "{\"$numberDouble\": \"" + o.toString() + "\"}";
        }
        return getDecimalFormat(column).format(o);
      }
    });

    // Display mode, or an image whose bytes were stripped, gives a summary such as "640x480 PNG
    // image" followed by the readable size. Other modes render the image bytes.
    myToString.register(ImageInfo.class, new Converter<ImageInfo, String>() {
      public String convert(ImageInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (mode == Mode.DISPLAY || o.bytes == null) {
          return o.width + "x" + o.height + " " + StringUtil.toUpperCase(o.format) + " image " + ExtractorsUtil.getPresentableSize(o.size);
        }
        else {
          return bytesToStringImpl(o.bytes, o.size, dbms, mode);
        }
      }
    });

    // In Postgres SQL scripts, text decoded from a bytea column is written as text. Other SQL
    // scripts write a binary literal of the original bytes, and every other mode shows the decoded
    // text.
    myToString.register(TextInfo.class, new Converter<TextInfo, String>() {
      @Override
      public String convert(TextInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return (mode == Mode.SQL_SCRIPT && dbms.isPostgres() && isPgDecodedLiteral(column, o))
               ? o.text : mode == Mode.SQL_SCRIPT
                          ? bytesToString(o.bytes, dbms, mode)
                          : o.text;
      }
    });

    // Cassandra collections become CQL literals, hstore maps take the key => value form of
    // hstoreToString, and document databases get JSON. In other cases the null result makes
    // objectToString fall back to String.valueOf.
    myToString.register(Map.class, new Converter<Map, String>() {
      public String convert(Map o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        //noinspection unchecked
        return dbms.isCassandra() ? CassJdbcHelper.toValidLiteral(o)
                                  : isHstore(column) ? hstoreToString(o, mode)
                                                     : dbms.isDocumentOriented() ? JsonUtilKt.toJson(o, dbms, ObjectFormatter.this, null)
                                                                                 : null;
      }
    });

    myToString.register(Set.class, new Converter<Set, String>() {
      public String convert(Set o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dbms.isCassandra() ? CassJdbcHelper.toValidLiteral(o) : null;
      }
    });

    myToString.register(List.class, new Converter<List, String>() {
      public String convert(List o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dbms.isCassandra() ? CassJdbcHelper.toValidLiteral(o) : dbms.isDocumentOriented() ? JsonUtilKt.toJson(o, dbms, ObjectFormatter.this, null) : null;
      }
    });

    // Transact-SQL scripts write booleans as 1 or 0; every other case writes true or false.
    myToString.register(Boolean.class, new Converter<Boolean, String>() {
      public String convert(Boolean o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return (mode != Mode.SQL_SCRIPT) ? String.valueOf(o) :
               dbms.isTransactSql() ? (o ? "1" : "0") :
               String.valueOf(o);
      }
    });

    myToString.register(TimeZonedTimestamp.class, new Converter<TimeZonedTimestamp, String>() {
      public String convert(TimeZonedTimestamp o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return dateToString(getShortZonedTimestampFormat(column, dbms), o, dbms, column);
      }
    });

    myToString.register(TimeZonedTime.class, new Converter<TimeZonedTime, String>() {
      public String convert(TimeZonedTime o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return getShortZonedTimeFormat(column, dbms).format(o);
      }
    });

    // For display, the zoned text is first normalized into a time or timestamp object using
    // Dbms.UNKNOWN and then formatted. Other modes keep the driver's text untouched.
    myToString.register(ZonedValue.class, new Converter<ZonedValue, String>() {
      public String convert(ZonedValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (mode == Mode.DISPLAY) {
          final Object object = objectToObject(o, column, Dbms.UNKNOWN);
          return objectToString(object, column, dbms, mode);
        }
        return o.getStringRepresentation();
      }
    });

    // Reserved markers such as ReservedCellValue.NULL render as their lower-cased String.valueOf
    // text.
    myToString.register(ReservedCellValue.class, new Converter<ReservedCellValue, String>() {
      public String convert(ReservedCellValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return o == null ? null : StringUtil.toLowerCase(String.valueOf(o));
      }
    });

    // Unwraps the Mongo value and renders its content. In JSON mode the content is wrapped as an
    // object keyed by "$" plus the JSON type name; it is quoted and escaped when isStringLiteral
    // calls for it and inserted raw otherwise.
    myToString.register(MongoJdbcHelper.MongoValue.class, new Converter<MongoJdbcHelper.MongoValue, String>() {
      public String convert(MongoJdbcHelper.MongoValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (o == null) return null;
        Object unwrapped = o.unwrap();
        String string = objectToString(unwrapped, column, dbms, mode);
        return mode == Mode.JSON ?
               string != null && isStringLiteral(dbms, column, unwrapped, null, null)
               ? String.format("{\"$%s\": \"%s\"}", o.jsonTypeName(), StringUtil.escapeStringCharacters(string))
               : String.format("{\"$%s\": %s}", o.jsonTypeName(), string)
               : string;
      }
    });

    // In JSON mode, min and max keys are written as an object keyed by their JSON type name, with
    // the unwrapped value in quotes. Other modes render only the unwrapped value.
    myToString.register(MongoJdbcHelper.MongoMinKeyValue.class, new Converter<MongoJdbcHelper.MongoMinKeyValue, String>() {
      public String convert(MongoJdbcHelper.MongoMinKeyValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (o == null) return null;
        return mode == Mode.JSON ?
               String.format("{\"$%s\": \"%s\"}", o.jsonTypeName(), o.unwrap())
               : objectToString(o.unwrap(), column, dbms, mode);
      }
    });

    myToString.register(MongoJdbcHelper.MongoMaxKeyValue.class, new Converter<MongoJdbcHelper.MongoMaxKeyValue, String>() {
      public String convert(MongoJdbcHelper.MongoMaxKeyValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (o == null) return null;
        return mode == Mode.JSON ?
               String.format("{\"$%s\": \"%s\"}", o.jsonTypeName(), o.unwrap())
               : objectToString(o.unwrap(), column, dbms, mode);
      }
    });

    myToString.register(MongoJdbcHelper.MongoBinaryValue.class, new Converter<MongoJdbcHelper.MongoBinaryValue, String>() {
      public String convert(MongoJdbcHelper.MongoBinaryValue o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return convertMongoBinaryValue(o.data, o.type, column, dbms, mode);
      }
    });

    myToString.register(MongoJdbcHelper.MongoBlobInfo.class, new Converter<MongoJdbcHelper.MongoBlobInfo, String>() {
      public String convert(MongoJdbcHelper.MongoBlobInfo o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        return convertMongoBinaryValue(o.data, o.type, column, dbms, mode);
      }
    });

    // Outside JSON mode a UUID renders as its canonical text. In JSON mode its 16 big-endian
    // bytes, most significant half first, become a Mongo binary value with subType "04".
    myToString.register(UUID.class, new Converter<UUID, String>() {
      public String convert(UUID o, DataConsumer.Column column, Dbms dbms, Mode mode) {
        if (mode != Mode.JSON) return o.toString();
        byte[] binaryData = new byte[16];
        writeLongToArrayBigEndian(binaryData, 0, o.getMostSignificantBits());
        writeLongToArrayBigEndian(binaryData, 8, o.getLeastSignificantBits());
        return convertMongoBinaryValue(binaryData, (byte)4, column, dbms, mode);
      }
    });
  }

  /**
   * Dereferences column only once the database is Oracle and the array holds 16 bytes, so column
   * must be non-null in that case.
   */
  private static boolean isOracleGUID(byte[] o, DataConsumer.Column column, Dbms dbms) {
    return dbms.isOracle() && o != null && o.length == 16 && "RAW".equals(column.typeName);
  }

  /**
   * True only for a column whose type name is hstore and whose Java class is java.util.Map.
   */
  public static boolean isHstore(@NotNull DataConsumer.Column column) {
    return "hstore".equals(column.typeName) && "java.util.Map".equals(column.clazz);
  }

  /**
   * JSON typing is recognized only for MySQL and Postgres, where the type name must match json or
   * jsonb, ignoring case.
   */
  public static boolean isJson(@NotNull DataConsumer.Column column, Dbms family) {
    return family.isMysql() || family.isPostgres()
           ? StringUtil.findIgnoreCase(column.typeName, "json", "jsonb") : false;
  }

  public static boolean isPostgresArray(@NotNull DataConsumer.Column column) {
    return column.type == Types.ARRAY;
  }

  public static boolean isBinaryTextColumn(@NotNull DataConsumer.Column column) {
    return StringUtil.equals("bytea", column.typeName);
  }

  public static boolean isPostgresRangeType(@NotNull DataConsumer.Column column) {
    return StringUtil.findIgnoreCase(column.typeName, "int4range", "int8range", "numrange", "tsrange", "tstzrange", "daterange");
  }

  /**
   * Whitespace, comma, equals or greater-than in an hstore token forces double quotes, because
   * these characters delimit hstore pairs.
   */
  private static final Pattern PG_HSTORE_REQUIRES_QUOTATION = Pattern.compile("\\s|,|=|>");

  /**
   * Joins entries as key => value. Display mode separates entries with a comma and newline and
   * leaves quotes unescaped; other modes use a comma and space and escape quotes. A null value is
   * written as the word null, so a key "a b" with a null value gives "a b" => null.
   */
  private static String hstoreToString(Map<String, String> hstore, Mode mode) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Map.Entry<String, String> entry : hstore.entrySet()) {
      if (!first) {
        sb.append(',');
        sb.append(mode == Mode.DISPLAY ? '\n' : ' ');
      }
      appendHstoreValue(sb, entry.getKey(), mode != Mode.DISPLAY, false);
      sb.append(" => ");
      appendHstoreValue(sb, StringUtil.notNullize(entry.getValue(), "null"), mode != Mode.DISPLAY, false);
      first = false;
    }
    return sb.toString();
  }

  /**
   * Wraps the value in double quotes when quoting is forced or the value contains an hstore
   * delimiter. With escape set, embedded quotes are escaped before the value is appended.
   */
  public static void appendHstoreValue(StringBuilder sb, String value, boolean escape, boolean forceQuotation) {
    boolean requiresQuotation = forceQuotation || PG_HSTORE_REQUIRES_QUOTATION.matcher(value).find();
    if (requiresQuotation) sb.append('"');
    sb.append(escape ? StringUtil.escapeQuotes(value) : value);
    if (requiresQuotation) sb.append('"');
  }

  /**
   * Returns the resolver's boundary string when it has one for this value, column and database;
   * the formatter is applied only otherwise.
   */
  private static String dateToString(@NotNull Formatter formatter, @NotNull Object value, @Nullable Dbms dbms, @Nullable DataConsumer.Column column) {
    String boundaryString = BoundaryValueResolver.getInfinityString(dbms, column, value);
    return boundaryString == null ? formatter.format(value) : boundaryString;
  }

  /**
   * Decodes the bytes as UTF-8 text only when the whole value is loaded, it is shorter than the
   * maximum LOB length and the mode isn't SQL_SCRIPT. Otherwise, or when the decoded text fails
   * validation, it falls back to hex for display or to the dialect's binary literal. For example,
   * 10 loaded bytes of a 5000-byte value are never decoded.
   */
  @NotNull
  protected String bytesToStringImpl(byte @NotNull [] o, long wholeLength, Dbms dbms, Mode mode) {
    boolean truncated = wholeLength != o.length;
    boolean wholeValueLoaded = !truncated && o.length < DatabaseSettings.getSettings().getMaxLobLength();
    String stringValue = wholeValueLoaded && mode != Mode.SQL_SCRIPT
                         ? DbImplUtil.validateDetectedString(CharsetToolkit.tryDecodeString(o, StandardCharsets.UTF_8)) : null;
    return stringValue == null ? bytesToString(o, dbms, mode) : stringValue;
  }

  /**
   * Normalizes a raw value through the converter for its class in DEFAULT mode. When there is no
   * converter or it returns null, the value is retried as its String.valueOf text. The String
   * converter turns that text into a LobInfo, so the retry goes only one level deep.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public static Object objectToObject(@Nullable Object o, DataConsumer.Column column, Dbms dbms) {
    if (o == null) return null;
    Converter<Object, Object> converter = (Converter)ourToObject.get(o.getClass());
    Object result = converter != null? converter.convert(o, column, dbms, Mode.DEFAULT) : null;

    return result != null? result : objectToObject(String.valueOf(o), column, dbms);
  }

  /**
   * Normalizes every cell in place. A null column list leaves the rows untouched, and null rows or
   * rows whose width differs from the column count are skipped, so no value is paired with the
   * wrong column.
   */
  public static void convertRows(@NotNull List<DataConsumer.Row> rows, @Nullable List<DataConsumer.Column> columns, @NotNull Dbms dbms) {
    if (columns == null) return;
    for (DataConsumer.Row row : rows) {
      if (row == null || row.values.length != columns.size()) continue;
      for (int i = 0; i < row.values.length; i++) {
        row.values[i] = objectToObject(row.values[i], columns.get(i), dbms);
      }
    }
  }

  /**
   * Renders a value through the converter for its class. When there is no converter or it returns
   * null, the value is retried as its String.valueOf text, which the String converter returns
   * unchanged; so a non-null input gives a non-null string.
   */
  @Nullable
  @NonNls
  @SuppressWarnings("unchecked")
  public String objectToString(@Nullable Object o, DataConsumer.Column column, Dbms dbms, @NotNull Mode mode) {
    if (o == null)  return  null;

    Converter<Object, String> converter = (Converter)myToString.get(o.getClass());
    String result = converter != null? converter.convert(o, column, dbms, mode) : null;

    return Objects.requireNonNull(result != null ? result : objectToString(String.valueOf(o), column, dbms, mode));
  }

  /**
   * The reserved NULL and UNSET markers yield null; every other value is rendered by
   * objectToString.
   */
  @Nullable
  public String getValueLiteral(@Nullable Object value, @NotNull DataConsumer.Column column, Dbms dbms, Mode mode) {
    if (value == ReservedCellValue.NULL || value == ReservedCellValue.UNSET) return null;
    return objectToString(value, column, dbms, mode);
  }

  /**
   * Decides whether a value must be written quoted. In JSON mode, MongoDB quotes everything except
   * numbers, Mongo wrappers, dates, blobs and UUIDs, and other databases quote everything except
   * numbers and booleans. Outside JSON mode the answer depends on the value being a ClobInfo or a
   * Mongo string, or on the column's type.
   */
  public static boolean isStringLiteral(@NotNull Dbms dbms,
                                        @Nullable DataConsumer.Column column,
                                        @Nullable Object value,
                                        @Nullable JdbcHelper helper,
                                        @Nullable Mode mode) {
    if (mode == Mode.JSON) {
      return dbms.isMongo()
             ? !(value instanceof Number)
               && !(value instanceof MongoJdbcHelper.MongoValue)
               && !(value instanceof Date)
               && !(value instanceof Double && (Double.isNaN((Double)value) || Double.isInfinite((Double)value)))
               && !(value instanceof LobInfo.BlobInfo)
               && !(value instanceof UUID)
             : !(value instanceof Number) && !(value instanceof Boolean);
    }
    return value instanceof LobInfo.ClobInfo || (dbms.isMongo() && value instanceof String) ||
           !dbms.isMongo() && column != null && (isCommonLiteral(dbms, column, helper) ||  isJson(column, dbms) || isPostgresStringLiteral(dbms, column, value));
  }

  /**
   * Uses the given helper, or the one for this database, to judge timestamp and zoned types. The
   * type code comes from guessJdbcType, so it can differ from column.type.
   */
  private static boolean isCommonLiteral(@NotNull Dbms dbms, @NotNull DataConsumer.Column column, @Nullable JdbcHelper helper) {
    helper = helper != null ? helper : DbImplUtil.getJdbcHelper(dbms);
    int jdbcType = ExtractorsUtil.guessJdbcType(column);
    return jdbcType == Types.CHAR
           || jdbcType == Types.VARCHAR
           || jdbcType == Types.LONGVARCHAR
           || jdbcType == Types.NCHAR
           || jdbcType == Types.NVARCHAR
           || jdbcType == Types.LONGNVARCHAR
           || jdbcType == Types.TIME
           || jdbcType == Types.DATE
           || jdbcType == Types.CLOB
           || jdbcType == Types.ROWID
           || jdbcType == 239
           || helper.isTimestamp(jdbcType)
           || helper.isZonedColumn(column.typeName, jdbcType)
           || isBitString(column)
           || !dbms.isCassandra() && StringUtil.equalsIgnoreCase(column.typeName, "uuid");
  }

  /**
   * Postgres types whose literals are written as quoted strings, including hstore, range and array
   * columns and bytea values decoded to text.
   */
  private static boolean isPostgresStringLiteral(@NotNull Dbms dbms, @NotNull DataConsumer.Column column, @Nullable Object value) {
    return dbms.isPostgres() &&
           (isHstore(column) || isPostgresRangeType(column) || isPostgresArray(column) ||
            StringUtil.findIgnoreCase(column.typeName,
                 "interval", "cidr", "circle", "inet", "line",
                 "lseg", "macaddr", "macaddr8", "money",
                 "path", "point", "polygon", "tsquery",
                 "tsvector", "xml") ||
            isPgDecodedLiteral(column, value));
  }

  public static boolean isPgDecodedLiteral(@NotNull DataConsumer.Column column, @Nullable Object value) {
    return value instanceof TextInfo && isBinaryTextColumn(column);
  }

  /**
   * Both overloads render in DISPLAY mode and turn a null result into the text null, so callers
   * always get a string.
   */
  @NotNull
  public String getPlainValue(@NotNull DataConsumer.Column column, @NotNull DataConsumer.Row row, Dbms dbms) {
    return getPlainValue(column.getValue(row), column, dbms);
  }

  @NotNull
  public String getPlainValue(@Nullable Object object, @NotNull DataConsumer.Column column, Dbms dbms) {
    String literal = objectToString(object, column, dbms, Mode.DISPLAY);
    return literal == null  ? "null" : literal;
  }

  /**
   * Image detection runs first, so bytes that form a readable image and also decode as text become
   * an ImageInfo.
   */
  @Nullable
  private static Object tryDetectObject(byte @NotNull [] bytes) {
    ImageInfo image = tryDetectImage(bytes);
    if (image != null) return image;

    return tryDetectString(bytes);
  }

  /**
   * Guesses a charset from the content and keeps the decoded text only if it passes validation.
   * The TextInfo keeps the original bytes so SQL scripts can still write a binary literal.
   */
  @Nullable
  public static TextInfo tryDetectString(byte @NotNull [] bytes) {
    Charset charset = DbImplUtil.guessCharsetFromContent(bytes);
    String text = charset == null ? null : DbImplUtil.validateDetectedString(CharsetToolkit.tryDecodeString(bytes, charset));
    return text == null ? null : new TextInfo(text, bytes, charset);
  }

  /**
   * Reads only the format and the size of the first image, without decoding pixels, and keeps the
   * original bytes in the result.
   */
  @Nullable
  private static ImageInfo tryDetectImage(final byte @NotNull [] bytes) {
    return extractImageData(bytes, new ImageDataExtractor<ImageInfo>() {
      @Override
      public ImageInfo extract(ImageReader reader) throws Exception {
        String format = reader.getFormatName();
        int width = reader.getWidth(0);
        int height = reader.getHeight(0);
        return new ImageInfo(format, width, height, bytes.length, bytes);
      }
    });
  }

  /**
   * Fully decodes the first image into pixels through the same reader setup; ImageInfo.createImage
   * uses it.
   */
  @Nullable
  private static BufferedImage readImage(final byte @NotNull [] bytes) {
    return extractImageData(bytes, new ImageDataExtractor<BufferedImage>() {
      @Override
      public BufferedImage extract(ImageReader reader) throws Exception {
        return reader.read(0, reader.getDefaultReadParam());
      }
    });
  }

  /**
   * Hands the bytes to the first ImageIO reader that claims them, opened seek-forward-only with
   * metadata ignored. Short input, no matching reader or any exception all give null. The finally
   * block disposes of the reader and closes the stream.
   */
  private static <T> T extractImageData(final byte @NotNull [] bytes, @NotNull final ImageDataExtractor<T> dataExtractor) {
    //noinspection MagicConstant
    if (bytes.length < MIN_IMAGE_BYTES) return null;

    try {
      ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
      Iterator<ImageReader> readers = stream != null ? ImageIO.getImageReaders(stream) : Collections.<ImageReader>emptyIterator();
      ImageReader reader = readers.hasNext() ? readers.next() : null;
      try {
        if (reader != null) {
          reader.setInput(stream, true, true);
          return dataExtractor.extract(reader);
        }
      }
      finally {
        if (reader != null) {
          reader.dispose();
        }
        if (stream != null) {
          stream.close();
        }
      }
    }
    catch (Exception ignored) {
    }
    return null;
  }

  private static abstract class ImageDataExtractor<T> {
    public abstract T extract(ImageReader reader) throws Exception;
  }

  /**
   * Returns the shared time formatter, which initFormats creates on first access.
   */
  public Formatter getTimeFormat() {
    initFormats();
    return myTimeFormat;
  }

  /**
   * Cached per column; the formatter uses the column's scale from calculateScale.
   */
  public Formatter getZonedTimeFormat(DataConsumer.Column column, Dbms dbms) {
    final FormatterKey key = new FormatterKey(column, TimeZonedTime.class);
    final Formatter format = myFormatCache.get(key);
    if (format != null) return format;
    final CompositeFormatter result = FormatterCreator.newZonedTimeFormat(calculateScale(column, dbms));
    myFormatCache.putIfAbsent(key, result);
    return result;
  }

  /**
   * Built once from the first caller's column scale and then reused for every column, unlike
   * getZonedTimeFormat.
   */
  public Formatter getShortZonedTimeFormat(DataConsumer.Column column, Dbms dbms) {
    if (myShortZonedTimeFormat == null) {
      final int scale = calculateScale(column, dbms);
      myShortZonedTimeFormat = FormatterCreator.newShortZonedTimeFormat(scale);
    }
    return myShortZonedTimeFormat;
  }

  public Formatter getShortZonedTimestampFormat(DataConsumer.Column column, Dbms dbms) {
    if (myShortZonedTimestampFormat == null) {
      final int scale = calculateScale(column, dbms);
      myShortZonedTimestampFormat = FormatterCreator.newShortEraZonedTimestampFormat(scale);
    }
    return myShortZonedTimestampFormat;
  }

  /**
   * MongoDB timestamps use the date-with-time formatter from newDateFormat. Other databases get an
   * era-aware or plain timestamp formatter at the column's scale, and the result is cached per
   * column.
   */
  public Formatter getTimestampFormat(@NotNull DataConsumer.Column column, @NotNull Dbms dbms) {
    final FormatterKey key = new FormatterKey(column, Timestamp.class);
    Formatter format = myFormatCache.get(key);
    if (format != null)   return format;
    Formatter result = dbms.isMongo() ? newDateFormat(column, dbms) : newTimestampFormat(column, dbms);
    myFormatCache.putIfAbsent(key, result);
    return result;
  }

  /**
   * Reuses a cached entry for this key only if it is a CompositeFormatter; otherwise builds a new
   * one and offers it to the cache.
   */
  public CompositeFormatter getZonedTimestampFormat(@NotNull DataConsumer.Column column, @NotNull Dbms dbms) {
    final FormatterKey key = new FormatterKey(column, TimeZonedTimestamp.class);
    Formatter format = myFormatCache.get(key);
    if (format instanceof CompositeFormatter)   return (CompositeFormatter)format;
    final CompositeFormatter result = FormatterCreator.newZonedTimestampFormat(dbms, column, calculateScale(column, dbms));
    myFormatCache.putIfAbsent(key, result);
    return result;
  }

  /**
   * Built from the first caller's column and database, then returned on every later call whatever
   * the arguments.
   */
  public Formatter getDateFormat(@Nullable DataConsumer.Column column, @NotNull Dbms dbms) {
    if (myDateFormat != null) return myDateFormat;
    myDateFormat = newDateFormat(column, dbms);
    return myDateFormat;
  }

  /**
   * Renders elements in DISPLAY mode inside braces, separated by commas. Display mode stops after
   * 100 elements and adds ",...", so 150 elements give the first 100 followed by ",...}".
   */
  @NotNull
  private <T> String arrayToString(T[] o, DataConsumer.Column column, Dbms dbms, Mode mode) {
    // An empty array is "{}" in every mode, the literal that a longer array's braces make.
    if (o.length == 0) return "{}";

    StringBuilder sb = new StringBuilder();
    sb.append("{");

    int len = Math.min(o.length, mode == Mode.DISPLAY ? 100 : o.length);
    for(int i = 0; i < len; i++) {
      if (i > 0) sb.append(",");
      sb.append(objectToString(o[i], column, dbms, Mode.DISPLAY));
    }

    if (len < o.length) sb.append(",...");

    sb.append("}");
    return sb.toString();
  }

  /**
   * Uses era-aware formatting when FormatterCreator reports that the database supports eras.
   */
  @NotNull
  private static Formatter newTimestampFormat(@NotNull DataConsumer.Column column, @NotNull Dbms dbms) {
    return FormatterCreator.supportsEra(dbms)
                          ? FormatterCreator.newEraTimestampFormat(dbms, column, calculateScale(column, dbms))
                          : FormatterCreator.newTimestampFormat(calculateScale(column, dbms));
  }

  /**
   * MongoDB uses a date formatter that includes the time; other databases get an era-aware or
   * plain date formatter.
   */
  @NotNull
  private static Formatter newDateFormat(@Nullable DataConsumer.Column column, @NotNull Dbms dbms) {
    return dbms.isMongo() ? FormatterCreator.newDateFormatWithTime() :
                          FormatterCreator.supportsEra(dbms) ? FormatterCreator.newEraDateFormatter(dbms, column) : FormatterCreator.newDateFormatter();
  }

  /**
   * Reads bits most significant first: bit j is bit 7 - j%8 of byte j/8, so length 5 with byte
   * 0xA0 gives 10100. Leading zeros are then dropped only while the text is longer than the column
   * precision, so precision 3 turns 00101 into 101.
   */
  @NotNull
  private static String bitsToString(@NotNull BitString string, @NotNull DataConsumer.Column column) {
    long length = string.getLength();
    byte[] bytes = string.getBytes();
    StringBuilder sb = new StringBuilder();

    for (int j = 0; j < length; j++) {
      byte b = bytes[j / 8];
      sb.append((b & (0x80 >>> j % 8)) != 0 ? '1' : '0');
    }

    while (sb.length() > column.precision && sb.length() > 0 && sb.charAt(0) == '0') {
      sb.delete(0, 1);
    }

    return sb.toString();
  }

  /**
   * Number of fraction-second digits for time formatters, clamped to 0..9. MySQL DATETIME and
   * TIMESTAMP derive it from the precision: precision 26 gives 6, and precision 19 gives -1,
   * clamped to 0. SQLite always uses 3.
   */
  private static int calculateScale(@NotNull DataConsumer.Column column, @NotNull Dbms dbms) {
    int scale = column.scale;
    if (dbms.isMysql() && column.type == Types.TIMESTAMP && (StringUtil.equalsIgnoreCase("datetime", column.typeName) || StringUtil.equalsIgnoreCase("timestamp", column.typeName))) {
      scale = column.precision - 20; // precision covers the 19-character date-time and the dot
    }
    if (dbms.isSqlite()) {
      // fixed millisecond scale for SQLite
      scale = 3;
    }

    return MathUtil.clamp(scale, 0, 9);
  }

  /**
   * Builds a float or decimal formatter per column and caches it. Fraction digits are padded to
   * the column scale, except for float and double columns and H2 DECIMAL columns of default size;
   * scale 2 asks for at least two fraction digits. Zero-padded columns with a positive precision
   * also get that many minimum integer digits.
   */
  public NumberFormatter getDecimalFormat(@NotNull DataConsumer.Column column) {
    final FormatterKey key = new FormatterKey(column, Number.class);
    final Formatter format = myFormatCache.get(key);
    if (format instanceof NumberFormatter) return (NumberFormatter)format;
    NumberFormatter result = isFloat(column) ? FormatterCreator.newFloatFormat() : FormatterCreator.newDecimalFormat();
    int fractionDigits = column.scale;
    result.setParseBigDecimal(isBigDecimal(column));
    result.setMinimumFractionDigits(!isFloatingPoint(column) && !isH2DecimalWithUnspecifiedPrecision(column) ? fractionDigits : 0);
    result.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
    if (column.attributes.contains(DataConsumer.Column.Attribute.ZERO_PADDING) && column.precision > 0) {
      result.setMinimumIntegerDigits(column.precision);
    }
    myFormatCache.putIfAbsent(key, result);
    return result;
  }

  /**
   * Returns the raw payload behind the wrapper types: the data of a ClobInfo or BlobInfo, and the
   * original bytes of a TextInfo or ImageInfo. Any other value is returned unchanged.
   */
  @Nullable
  public static Object unwrap(@Nullable Object o) {
    if (o instanceof LobInfo.ClobInfo) {
      return ((LobInfo.ClobInfo)o).data;
    }
    if (o instanceof LobInfo.BlobInfo) {
      return ((LobInfo.BlobInfo)o).data;
    }
    if (o instanceof TextInfo) {
      return ((TextInfo)o).bytes;
    }
    if (o instanceof ImageInfo) {
      return ((ImageInfo)o).bytes;
    }
    return o;
  }

  /**
   * Booleans pass through, numbers are true only when their int value is 1 (so 2 gives false),
   * strings are parsed, and any other value gives null.
   */
  @Nullable
  public static Boolean getBooleanValue(@Nullable Object value) {
    return value instanceof Boolean ? (Boolean)value :
        value instanceof Number ? Boolean.valueOf(((Number)value).intValue() == 1) :
            value instanceof String ? parseBoolean((String)value) :
                null;
  }

  /**
   * Accepts 1 or true and 0 or false, ignoring case; any other string gives null.
   */
  @Nullable
  private static Boolean parseBoolean(@NotNull String value) {
    return StringUtil.findIgnoreCase(value, "1", "true") ? Boolean.TRUE :
                    StringUtil.findIgnoreCase(value, "0", "false") ? Boolean.FALSE : null;
  }

  public static boolean isFloatingPoint(@NotNull DataConsumer.Column column) {
    return isFloat(column) || isDouble(column);
  }

  public static boolean isBigDecimal(@NotNull DataConsumer.Column column) {
    return BigDecimal.class.getName().equals(column.clazz);
  }

  /**
   * Either a BOOLEAN type, or a bit type or Boolean class with precision at most 1; wider bit
   * columns count as bit strings, see isBitString.
   */
  public static boolean isBooleanColumn(@NotNull DataConsumer.Column column) {
    int type = ExtractorsUtil.guessJdbcType(column);
    return type == Types.BOOLEAN ||
           (isBit(column.typeName, type) || "java.lang.Boolean".equals(column.clazz)) && column.precision <= 1;
  }

  /**
   * Numeric either by the guessed JDBC type or by a float, double or BigDecimal Java class.
   */
  public static boolean isNumericColumn(@NotNull DataConsumer.Column column) {
    int type = ExtractorsUtil.guessJdbcType(column);
    return ArrayUtil.contains(type, new Integer[]{Types.TINYINT, Types.SMALLINT, Types.BIGINT, Types.INTEGER, Types.FLOAT, Types.REAL, Types.DOUBLE, Types.DECIMAL, Types.NUMERIC}) ||
           isFloatingPoint(column) ||
           isBigDecimal(column);
  }

  /**
   * A bit-typed column with precision above 1, which bitsToString renders as 0/1 text.
   */
  public static boolean isBitString(@NotNull DataConsumer.Column c) {
    return c.precision > 1 && isBit(c.typeName, c.type);
  }

  /**
   * Matches the JDBC BIT code, or a bit, bit varying or varbit type name ignoring case.
   */
  private static boolean isBit(@Nullable String typeName, int jdbcType) {
    return jdbcType == Types.BIT || typeName != null && StringUtil.findIgnoreCase(typeName, "bit", "bit varying", "varbit");
  }

  /**
   * Float and Oracle binary float classes both count as float; the next method treats doubles the
   * same way.
   */
  private static boolean isFloat(@NotNull DataConsumer.Column column) {
    return Float.class.getName().equals(column.clazz) || "oracle.sql.BINARY_FLOAT".equals(column.clazz);
  }

  private static boolean isDouble(@NotNull DataConsumer.Column column) {
    return Double.class.getName().equals(column.clazz) || "oracle.sql.BINARY_DOUBLE".equals(column.clazz);
  }

  private static boolean isH2DecimalWithUnspecifiedPrecision(@NotNull DataConsumer.Column column) {
    return "DECIMAL".equals(column.typeName) && H2_DEFAULT_PRECISION == column.precision && H2_DEFAULT_SCALE == column.scale;
  }

  /**
   * Display mode gives a readable hex string; other modes ask the database's dialect for a binary
   * literal.
   */
  @NotNull
  private static String bytesToString(byte @NotNull [] bytes, Dbms dbms, Mode mode) {
    return mode == Mode.DISPLAY
               ? DialectUtils.toPresentableHexString(bytes)
               : DbImplUtil.getDatabaseDialect(dbms).getBinaryLiteralString(bytes);
  }

  /**
   * Lazily creates the shared time, integer and big-integer formatters; a non-null myTimeFormat
   * marks them all as created. The big-integer formatter parses to BigDecimal, so values beyond
   * long range keep their digits.
   */
  private void initFormats() {
    if (myTimeFormat != null) return;
    myTimeFormat = FormatterCreator.newTimeFormat();
    myNumberFormat = FormatterCreator.newDecimalFormat();
    myNumberFormat.setParseIntegerOnly(true);
    myBigIntFormat = FormatterCreator.newDecimalFormat();
    myBigIntFormat.setParseIntegerOnly(true);
    myBigIntFormat.setParseBigDecimal(true);
  }

  /**
   * Calls initFormats first, so the returned formatter is never null.
   */
  @NotNull
  public Formatter getNumberFormat() {
    initFormats();
    NumberFormatter myNumberFormat = this.myNumberFormat;
    return myNumberFormat;
  }

  @NotNull
  public Formatter getBigIntFormat() {
    initFormats();
    NumberFormatter myBigIntFormat = this.myBigIntFormat;
    return myBigIntFormat;
  }

  /**
   * Length to read from a LOB: the full length when it fits the configured maximum, else the
   * maximum. A 5000-character CLOB with a 1000 limit reads 1000.
   */
  private static int trimToMax(long length) {
    int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
    return maxLobLength < length ? maxLobLength : (int)length;
  }

  /**
   * DISPLAY shortens and summarizes values for reading, SQL_SCRIPT writes literals, JSON writes
   * JSON and Mongo extended forms, and DEFAULT is what objectToObject passes to normalizers.
   */
  public enum Mode {
    DISPLAY, SQL_SCRIPT, JSON, DEFAULT
  }

  /**
   * Text detected in raw bytes, kept together with those bytes and the charset used to decode
   * them. Equality and hash cover all three fields and compare the bytes by content.
   */
  public static class TextInfo {
    @NotNull
    public final String text;
    public final byte @NotNull [] bytes;
    @NotNull
    public final Charset charset;

    public TextInfo(@NotNull String text, byte @NotNull [] bytes, @NotNull Charset charset) {
      this.text = text;
      this.bytes = bytes;
      this.charset = charset;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      TextInfo info = (TextInfo)o;

      if (!text.equals(info.text)) return false;
      if (!charset.equals(info.charset)) return false;
      //noinspection RedundantIfStatement
      if (!Arrays.equals(bytes, info.bytes)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = text.hashCode();
      result = 31 * result + charset.hashCode();
      result = 31 * result + Arrays.hashCode(bytes);
      return result;
    }
  }

  /**
   * Image metadata from detection, with the bytes optional. tryDetectImage sets size to the array
   * length.
   */
  public static class ImageInfo {
    @NotNull
    public final String format;
    public final int width;
    public final int height;
    public final int size;
    public final byte[] bytes;

    public ImageInfo(@NotNull String format, int width, int height, int size, byte @Nullable [] bytes) {
      this.format = format;
      this.width = width;
      this.height = height;
      this.size = size;
      this.bytes = bytes;
    }

    /**
     * Decodes the full image from the kept bytes; gives null when the bytes were stripped or can't
     * be read.
     */
    @Nullable
    public BufferedImage createImage() {
      return bytes != null ? readImage(bytes) : null;
    }

    /**
     * Copy that keeps only the metadata; it won't equal the original, because equals compares the
     * bytes too.
     */
    @NotNull
    public ImageInfo stripBytes() {
      return new ImageInfo(format, width, height, size, null);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ImageInfo info = (ImageInfo)o;

      if (width != info.width) return false;
      if (height != info.height) return false;
      if (size != info.size) return false;
      if (!format.equals(info.format)) return false;
      //noinspection RedundantIfStatement
      if (!Arrays.equals(bytes, info.bytes)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = format.hashCode();
      result = 31 * result + width;
      result = 31 * result + height;
      result = 31 * result + size;
      result = 31 * result + (bytes != null ? Arrays.hashCode(bytes) : 0);
      return result;
    }
  }

  /**
   * Cache key pairing a column with the value type its formatter handles, so one column can hold
   * separate timestamp, zoned and number formatters. Equality relies on the column's own equals
   * and hashCode.
   */
  private static class FormatterKey {
    private final DataConsumer.Column myColumn;
    private final Class<?> myClass;

    FormatterKey(@NotNull DataConsumer.Column column, @NotNull Class<?> aClass) {
      myColumn = column;
      myClass = aClass;
    }

    @Override
    public int hashCode() {
      return myClass.hashCode() + myColumn.hashCode() * 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FormatterKey)) return false;
        FormatterKey key = (FormatterKey)obj;
        return myClass.equals(key.myClass) && myColumn.equals(key.myColumn);
    }
  }
}
