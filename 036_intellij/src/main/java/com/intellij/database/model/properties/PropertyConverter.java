/*
 * Converts model property values between their stored text form and typed Java values, in both
 * directions. Each BasicMetaType constant pairs a Java class with an import function (text to
 * value) and an export function (value to text), and the collection constants also record their
 * element class. Scalar constants export through the overloaded export methods, chosen at compile
 * time by the lambda's parameter type, while collection constants use dedicated export/import
 * pairs. Most importers are lenient: null, empty or unparsable text yields 0, null or an empty
 * collection. List formats join numbers with "," and strings with "\n", escaping string elements
 * so they survive a round trip.
 */
package com.intellij.database.model.properties;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.util.CalendarFun;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Internal utility. Converts a property value (which is a String) to a properly typed value, and back.
 */
public interface PropertyConverter {
  /**
   * Used only by importEnumByCode to report failed enum imports.
   */
  Logger ourLog = Logger.getInstance(PropertyConverter.class);

  /**
   * Each v -> export(v) is bound at compile time to the export overload matching the constant's
   * type argument; here Boolean unboxes to export(boolean), giving "1" or "0".
   */
  BasicMetaType<Boolean> T_BOOLEAN = new BasicMetaType<>(boolean.class, PropertyConverter::importBoolean, v -> export(v));
  BasicMetaType<Byte> T_BYTE = new BasicMetaType<>(byte.class, PropertyConverter::importByte, v -> export(v));
  BasicMetaType<Short> T_SHORT = new BasicMetaType<>(short.class, PropertyConverter::importShort, v -> export(v));
  BasicMetaType<Integer> T_INT = new BasicMetaType<>(int.class, PropertyConverter::importInt, v -> export(v));
  BasicMetaType<Long> T_LONG = new BasicMetaType<>(long.class, PropertyConverter::importLong, v -> export(v));
  BasicMetaType<Float> T_FLOAT = new BasicMetaType<>(float.class, PropertyConverter::importFloat, v -> export(v));
  BasicMetaType<Double> T_DOUBLE = new BasicMetaType<>(double.class, PropertyConverter::importDouble, v -> export(v));
  BasicMetaType<String> T_STRING = new BasicMetaType<>(String.class, PropertyConverter::importString, v -> export(v));
  BasicMetaType<OneTimeString> T_ONE_TIME_STRING = new BasicMetaType<>(OneTimeString.class,
                                                                       PropertyConverter::importOneTimeString,
                                                                       v -> export(v));
  BasicMetaType<Date> T_DATE = new BasicMetaType<>(Date.class, PropertyConverter::importDate, v -> export(v));
  BasicMetaType<ObjectKind> T_OBJECT_KIND = new BasicMetaType<>(ObjectKind.class, PropertyConverter::importObjectKind, v -> export(v));
  BasicMetaType<BigInteger> T_BIG_INTEGER = new BasicMetaType<>(BigInteger.class, PropertyConverter::importBigInteger, v -> export(v));
  BasicMetaType<DataType> T_DATA_TYPE = new BasicMetaType<>(DataType.class, PropertyConverter::importDataType, v -> export(v));
  BasicMetaType<SequenceIdentity> T_SEQUENCE_IDENTITY = new BasicMetaType<>(SequenceIdentity.class, PropertyConverter::importSequenceIdentity, v -> export(v));
  BasicMetaType<ArgumentDirection> T_ARGUMENT_DIRECTION = new BasicMetaType<>(ArgumentDirection.class, PropertyConverter::importArgumentDirection, v -> export(v));
  BasicMetaType<Casing> T_CASING = new BasicMetaType<>(Casing.class, PropertyConverter::importCasing, v -> export(v));
  /**
   * CascadeRule, TrigTurn and ColumnKind have no dedicated overload, so they export through
   * export(Enum); TrigTurn and ColumnKind are read back by importEnum, while CascadeRule uses
   * importEnumLC, which keeps the case of the text.
   */
  BasicMetaType<CascadeRule> T_CASCADE_RULE = new BasicMetaType<>(CascadeRule.class, PropertyConverter::importCascadeRule, v -> export(v));
  BasicMetaType<DasRoutine.Kind> T_DAS_ROUTINE_KIND = new BasicMetaType<>(DasRoutine.Kind.class, PropertyConverter::importDasRoutineKind, v -> export(v));
  BasicMetaType<TrigTurn> T_TRIG_TURN = new BasicMetaType<>(TrigTurn.class, PropertyConverter::importTrigTurn, v -> export(v));
  BasicMetaType<ColumnKind> T_COLUMN_KIND = new BasicMetaType<>(ColumnKind.class, PropertyConverter::importColumnKind, v -> export(v));
  BasicMetaType<ClusterType> T_CLUSTER_TYPE = new BasicMetaType<>(ClusterType.class, PropertyConverter::importClusterType, v -> export(v));
  BasicMetaType<Version> T_VERSION = new BasicMetaType<>(Version.class, PropertyConverter::importVersion, v -> export(v));
  BasicMetaType<Dbms> T_DBMS = new BasicMetaType<>(Dbms.class, PropertyConverter::importDbms, v -> export(v));

  /**
   * Collection constants use named export/import functions rather than overloads, for example
   * List<Long> [3, 4] exports as "3,4" and imports back through importListOfLong.
   */
  BasicMetaType<List<Short>> T_LIST_OF_SHORT = new BasicMetaType.CollectionMetaType<>(List.class, Short.class, PropertyConverter::importListOfShort, PropertyConverter::exportListOfShort);
  BasicMetaType<List<Long>> T_LIST_OF_LONG = new BasicMetaType.CollectionMetaType<>(List.class, Long.class, PropertyConverter::importListOfLong, PropertyConverter::exportListOfLong);
  BasicMetaType<List<Integer>> T_LIST_OF_INTEGER = new BasicMetaType.CollectionMetaType<>(List.class, Integer.class, PropertyConverter::importListOfInteger, PropertyConverter::exportListOfInteger);
  BasicMetaType<Set<Long>> T_SET_OF_LONG = new BasicMetaType.CollectionMetaType<>(Set.class, Long.class, PropertyConverter::importSetOfLong, PropertyConverter::exportSetOfLong);
  BasicMetaType<List<String>> T_LIST_OF_STRING = new BasicMetaType.CollectionMetaType<>(List.class, String.class, PropertyConverter::importListOfString, PropertyConverter::exportListOfString);
  BasicMetaType<Set<String>> T_SET_OF_STRING = new BasicMetaType.CollectionMetaType<>(Set.class, String.class, PropertyConverter::importSetOfString, PropertyConverter::exportSetOfString);
  BasicMetaType<List<NameValue>> T_LIST_OF_NAME_VALUE= new BasicMetaType.CollectionMetaType<>(List.class, NameValue.class, PropertyConverter::importListOfNameValue, PropertyConverter::exportListOfNameValue);
  BasicMetaType<List<NameValueType>> T_LIST_OF_NAME_VALUE_TYPE = new BasicMetaType.CollectionMetaType<>(List.class, NameValueType.class, PropertyConverter::importListOfNameValueType, PropertyConverter::exportListOfNameValueType);
  BasicMetaType<Set<TrigEvent>> T_SET_OF_TRIG_EVENT = new BasicMetaType.CollectionMetaType<>(Set.class, TrigEvent.class, PropertyConverter::importSetOfTrigEvent, PropertyConverter::exportSetOfTrigEvent);
  BasicMetaType<List<IndexColumn>> T_LIST_OF_INDEX_COLUMN = new BasicMetaType.CollectionMetaType<>(List.class, IndexColumn.class, PropertyConverter::importListOfIndexColumn, PropertyConverter::exportListOfIndexColumn);
  BasicMetaType<List<SourceError>> T_LIST_OF_SOURCE_ERROR = new BasicMetaType.CollectionMetaType<>(List.class, SourceError.class, PropertyConverter::importListOfSourceError, PropertyConverter::exportListOfSourceError);

  static String export(boolean value) {
    return value ? "1" : "0";
  }

  static String export(byte value) {
    return Byte.toString(value);
  }

  static String export(short value) {
    return Short.toString(value);
  }

  static String export(int value) {
    return Integer.toString(value);
  }

  static String export(long value) {
    return Long.toString(value);
  }

  static String export(float value) {
    return Float.toString(value);
  }

  static String export(double value) {
    return Double.toString(value);
  }

  /**
   * An empty string exports as null, the same result as a missing value.
   */
  @Nullable
  static String export(@NotNull String string) {
    return StringUtil.nullize(string);
  }

  @Nullable
  static String export(@NotNull OneTimeString string) {
    return string.toString(false);
  }

  static String export(@NotNull Date timestamp) {
    return CalendarFun.export(timestamp);
  }

  static String export(@NotNull ObjectKind kind) {
    return kind.code();
  }

  static String export(@NotNull BigInteger bigInteger) {
    return bigInteger.toString();
  }

  static String export(@NotNull DataType dt) {
    return DataTypeFactory.serialize(dt);
  }

  static String export(@NotNull SequenceIdentity si) {
    return si.getSpecification();
  }

  /**
   * Generic enum form: the constant name in lower case with '_' turned into '-', for example
   * SOME_NAME becomes "some-name", which importEnum turns back into SOME_NAME.
   */
  static String export(@NotNull Enum item) {
    return StringUtil.toLowerCase(item.name()).replace('_', '-');
  }

  /**
   * Exports the single-character code, which importArgumentDirection reads back from the first
   * character of the text.
   */
  static String export(@NotNull ArgumentDirection dir) {
    return Character.toString(dir.code);
  }

  static String export(@NotNull Casing casing) {
    return casing.specification();
  }

  static String export(@NotNull Version version) {
    return version.toString();
  }

  static String export(@NotNull Dbms dbms) {
    return dbms.getName();
  }

  /**
   * Reads a public field named code by reflection, since getField sees only public fields,
   * inherited ones included. It returns that value's toString, or null when the field holds null;
   * a missing or inaccessible field becomes a RuntimeException naming the item and its class.
   */
  static String exportEnumCode(@NotNull Enum item) {
    final Class<? extends Enum> clazz = item.getClass();
    final Object value;
    try {
      final Field field = clazz.getField("code");
      value = field.get(item);
    }
    catch (NoSuchFieldException | IllegalAccessException e) {
      throw new RuntimeException("Failed to serialize an item " + item.name() + " of class " + clazz.getName(), e);
    }
    return value != null ? value.toString() : null;
  }

  @Nullable
  static String exportListOfShort(@NotNull List<Short> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  @Nullable
  static String exportListOfLong(@NotNull List<Long> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  @Nullable
  static String exportListOfInteger(@NotNull List<Integer> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  @Nullable
  static String exportSetOfLong(@NotNull Set<Long> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  /**
   * An empty collection exports as null rather than "", and otherwise elements are joined with ","
   * and no spaces, so [3, 7, 12] becomes "3,7,12", which importList splits on "," again.
   */
  @Nullable
  static String exportCollectionOfNumber(@NotNull Collection<? extends Number> numbers) {
    final int n = numbers.size();
    switch (n) {
      case 0:
        return null;
      case 1:
        return numbers.iterator().next().toString();
      default:
        return StringUtil.join(numbers, ",");
    }
  }

  @Nullable
  static String exportListOfString(@NotNull List<String> strings) {
    return exportCollectionOfString(strings);
  }

  /**
   * Each pair becomes two lines, name then value, and pairs are joined by "\n", so [(a,1),(b,2)]
   * becomes "a\n1\nb\n2", which importListOfNameValue reads back two tokens at a time.
   */
  @Nullable
  static String exportListOfNameValue(@NotNull List<NameValue> strings) {
    if (strings.isEmpty()) return null;
    return StringUtil.join(strings, nv -> nv.getName() + "\n" + nv.getValue(),"\n");
  }

  /**
   * Same layout as exportListOfNameValue but with three lines per entry: name, value, type.
   */
  @Nullable
  static String exportListOfNameValueType(@NotNull List<NameValueType> strings) {
    if (strings.isEmpty()) return null;
    return StringUtil.join(strings, nv -> nv.getName() + "\n" + nv.getValue() + "\n" + nv.getType(),"\n");
  }

  @Nullable
  static String exportSetOfString(@NotNull Set<String> strings) {
    return exportCollectionOfString(strings);
  }

  /**
   * Each element goes through escapeSlashN before joining with "\n", so an element containing a
   * line break does not become two elements on import. An empty collection gives null, while a
   * single empty string gives "", which the string importers turn back into a one-element
   * collection.
   */
  @Nullable
  static String exportCollectionOfString(@NotNull Collection<String> strings) {
    final int n = strings.size();
    switch (n) {
      case 0:
        return null;
      case 1:
        return escapeSlashN(strings.iterator().next());
      default:
        return StringUtil.join(strings, s -> escapeSlashN(s), "\n");
    }
  }

  /**
   * Backslashes are doubled first and line breaks then become a backslash followed by n; in the
   * reverse order the backslash just added would itself be doubled. The importers undo this with
   * StringUtil.unescapeStringCharacters.
   */
  @NotNull
  static String escapeSlashN(String s) {
    return s.replace("\\", "\\\\").replace("\n", "\\n");
  }

  /**
   * Codes are concatenated with no separator; importSetOfTrigEvent recovers the set by searching
   * the text for each constant's code.
   */
  static String exportSetOfTrigEvent(@NotNull Set<TrigEvent> events) {
    final StringBuilder b = new StringBuilder(events.size());
    for (TrigEvent event : events) {
      b.append(event.code);
    }
    return b.toString();
  }

  /**
   * Every entry, the last included, is followed by "\n", so an empty list exports as "" rather
   * than null.
   */
  static String exportListOfIndexColumn(List<IndexColumn> indexColumns) {
    StringBuilder sb = new StringBuilder();
    for (IndexColumn indexColumn : indexColumns) {
      sb.append(indexColumn.export()).append("\n");
    }
    return sb.toString();
  }

  /**
   * Like exportListOfIndexColumn, but each exported error is escaped first so a line break inside
   * it cannot split the entry; importListOfSourceError unescapes each line.
   */
  static String exportListOfSourceError(List<SourceError> errors) {
    StringBuilder sb = new StringBuilder();
    for (SourceError error : errors) {
      sb.append(escapeSlashN(error.export())).append("\n");
    }
    return sb.toString();
  }

  /**
   * Only the first character counts, compared after upper-casing: digits 1 to 9, Y, T or + mean
   * true, and null, empty or anything else mean false. So "yes", "TRUE" and "10" are true, while
   * "0", "no" and " 1" (leading space) are false.
   */
  static boolean importBoolean(String text) {
    char c = text != null && !text.isEmpty() ? text.charAt(0) : 0;
    c = Character.toUpperCase(c);
    return c >= '1' && c <= '9' || c == 'Y' || c == 'T' || c =='+';
  }

  /**
   * Null, empty, malformed or out-of-range text all give 0, and surrounding whitespace is trimmed
   * before parsing, so " 12 " gives 12 but "300" gives 0 because it exceeds the byte range.
   */
  static byte importByte(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Byte.parseByte(text.trim());
    }
    catch (NumberFormatException e) {
      // ignored
    }
    return 0;
  }

  static short importShort(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Short.parseShort(text.trim());
    }
    catch (NumberFormatException e) {
      // ignored
    }
    return 0;
  }

  static int importInt(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException e) {
      // ignored
    }
    return 0;
  }

  /**
   * Overflow counts as bad input, so "9223372036854775808", one past Long.MAX_VALUE, imports as 0.
   */
  static long importLong(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Long.parseLong(text.trim());
    }
    catch (NumberFormatException e) {
      // ignored
    }
    return 0;
  }

  /**
   * Float.parseFloat also accepts forms such as "NaN", "1e3" or a trailing "f", so these import as
   * values rather than as 0.
   */
  static float importFloat(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Float.parseFloat(text.trim());
    }
    catch (NumberFormatException e) {
      // ignored
    }
    return 0;
  }

  static double importDouble(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Double.parseDouble(text.trim());
    }
    catch (NumberFormatException e) {
      // ignored
    }
    return 0;
  }

  /**
   * BigInteger has no size limit, so only malformed text such as "1.5" or "abc" falls back to
   * ZERO.
   */
  static BigInteger importBigInteger(String text) {
    if (text == null || text.isEmpty()) return BigInteger.ZERO;
    try {
      return new BigInteger(text.trim());
    }
    catch (NumberFormatException e) {
      // ignored
    }
    return BigInteger.ZERO;
  }

  /**
   * Unlike export(String), empty text is not turned into null here.
   */
  static String importString(String text) {
    return DbUtil.intern(text);
  }

  /**
   * Null stays null; any other text, including "", is wrapped.
   */
  static OneTimeString importOneTimeString(String text) {
    return text == null ? null : new OneTimeString(text);
  }

  @Contract("null -> null")
  static Date importDate(String text) {
    return text == null ? null : CalendarFun.importSqlDateTime(text);
  }

  /**
   * The text is trimmed and lower-cased before the lookup in ObjectKind.ourKinds, so "Table " and
   * "table" find the same entry, and an unknown key gives whatever the map returns for it.
   */
  static ObjectKind importObjectKind(String text) {
    if (text == null || text.length() == 0) return null;
    return ObjectKind.ourKinds.get(StringUtil.toLowerCase(text.trim()));
  }

  static DataType importDataType(String text) {
    if (text == null || text.length() == 0) return null;
    return DataTypeFactory.deserialize(text);
  }

  /**
   * Looks for public static of(char) and of(String) on the enum class. One-character text prefers
   * of(char), longer text prefers of(String), and each falls back to the other, so with only
   * of(char) the text "ab" is read as 'a'. Every failure is caught and logged, and null is
   * returned; this includes having neither method, and empty text reaching charAt(0).
   */
  static <E extends Enum> E importEnumByCode(Class<E> enumClass, String text) {
    if (text == null) return null;

    final int length = text.length();
    E enumItem = null;
    try {
      final Method methodWithChar = getStaticMethod(enumClass, "of", char.class);
      final Method methodWithString = getStaticMethod(enumClass, "of", String.class);

      if (methodWithChar == null && methodWithString == null) {
        throw new IllegalArgumentException(String.format("Cannot import property of type %s: no static method of.", enumClass));
      }
      final Object o;
      if (length == 1) {
        if (methodWithChar != null) {
          // Method.invoke unboxes the Character to match the char parameter.
          Character c = text.charAt(0);
          o = methodWithChar.invoke(null, c);
        }
        else {
          o = methodWithString.invoke(null, text);
        }
      }
      else {
        if (methodWithString != null) {
          o = methodWithString.invoke(null, text);
        }
        else {
          Character c = text.charAt(0);
          o = methodWithChar.invoke(null, c);
        }
      }
      //noinspection unchecked
      enumItem = (E)o;
    }
    catch (Exception e) {
      final String message = String.format("Failed to import property value \"%s\" as enum %s: exception %s: %s", text, enumClass.getSimpleName(),
                                           e.getClass().getSimpleName(), e.getMessage());
      // Both branches log at warn level; the stack trace is attached only when debug logging is
      // enabled.
      if (ourLog.isDebugEnabled()) {
        ourLog.warn(message, e);
      }
      else {
        ourLog.warn(message);
      }
    }

    return enumItem;
  }

  /**
   * Only the first character is passed on, so "function" and "f" give the same result.
   */
  static DasRoutine.Kind importDasRoutineKind(String text) {
    if (text == null || text.length() == 0) return null;
    return DasRoutine.Kind.byChar(text.charAt(0));
  }

  static ArgumentDirection importArgumentDirection(String text) {
    if (text == null || text.length() == 0) return null;
    return ArgumentDirection.of(text.charAt(0));
  }

  /**
   * Any exception from Version.of becomes null, so callers cannot tell malformed text from missing
   * text.
   */
  @Contract("null -> null")
  static Version importVersion(String text) {
    if (text == null) return null;
    try {
      return Version.of(text);
    } catch (Exception e) {
      return null;
    }
  }

  @Contract("null -> null")
  static Dbms importDbms(String text) {
    if (text == null) return null;
    return Dbms.byName(text);
  }

  /**
   * Parses the text as longs, then drops values outside the short range instead of truncating
   * them, so "1,70000,-5" gives [1, -5].
   */
  @NotNull
  static List<Short> importListOfShort(String text) {
    List<Long> listOfLong = importListOfLong(text);
    List<Short> listOfShort = new ArrayList<>(listOfLong.size());
    for (long value : listOfLong) {
      if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
        listOfShort.add(new Short((short) value));
      }
    }
    return listOfShort;
  }

  /**
   * Goes through convertListToSet, so duplicates merge and two or more values come out in
   * ascending order, for example "5,2,5" gives {2, 5}.
   */
  @NotNull
  static Set<Long> importSetOfLong(String text) {
    return convertListToSet(importListOfLong(text));
  }

  @NotNull
  static List<Integer> importListOfInteger(String text) {
    return importList(text, str -> Integer.parseInt(str));
  }

  @NotNull
  static List<Long> importListOfLong(String text) {
    return importList(text, str -> Long.parseLong(str));
  }

  /**
   * Elements that throw NumberFormatException are dropped, so "1,x,3" gives [1, 3]. Any other
   * exception from the converter propagates to the caller.
   */
  @NotNull
  static <T> List<T> importList(@Nullable String text, @NotNull Function<String, T> converter) {
    if (text == null || text.length() == 0) return Collections.emptyList();

    final List<String> strings = StringUtil.split(text, ",");
    final int n = strings.size();
    if (n == 0) return Collections.emptyList();

    final List<T> values = new ArrayList<>(n);
    for (String string : strings) {
      try {
        final T value = converter.fun(string);
        values.add(value);
      }
      catch (NumberFormatException e) {
        // ignored
      }
    }

    // Zero or one result is returned as an immutable empty or singleton list, so callers must not
    // modify the returned list.
    switch (values.size()) {
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(values.get(0));
      default: return values;
    }
  }

  @NotNull
  static Set<String> importSetOfString(String text) {
    if (text == null) return Collections.emptySet();
    // Same empty-versus-null rule as importListOfString, and elements are unescaped the same way
    // after splitting.
    if (text.length() == 0) return Collections.singleton("");
    final List<String> items = StringUtil.split(text, "\n");
    for (int i = 0; i < items.size(); i++) {
      items.set(i, StringUtil.unescapeStringCharacters(items.get(i)));
    }
    internElements(items);
    return convertListToSet(items);
  }

  /**
   * Two or more elements go into a TreeSet, so they must be non-null and mutually Comparable,
   * duplicates merge, and iteration follows natural order. Zero or one element returns an
   * immutable set.
   */
  @NotNull
  static <T> Set<T> convertListToSet(@NotNull List<T> items) {
    int n = items.size();
    switch (n) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(items.get(0));
      default:
        return new TreeSet<>(items);
    }
  }


  /**
   * Null means no list and "" means a list holding one empty string, matching
   * exportCollectionOfString, which writes null for an empty collection and "" for a single empty
   * element. Splitting is done on real line breaks, which escaping keeps out of elements, and only
   * then is each element unescaped.
   */
  @NotNull
  static List<String> importListOfString(String text) {
    if (text == null) return Collections.emptyList();
    if (text.length() == 0) return Collections.singletonList("");
    final List<String> res = StringUtil.split(text, "\n");
    for (int i = 0; i < res.size(); i++) {
      res.set(i, StringUtil.unescapeStringCharacters(res.get(i)));
    }
    internElements(res);
    return res;
  }

  /**
   * Tokens are read two at a time as name and value, and a trailing name with no value gets "".
   * StringTokenizer treats consecutive line breaks as one separator, so empty lines are skipped
   * rather than read as empty fields.
   */
  @NotNull
  static List<NameValue> importListOfNameValue(String text) {
    if (text== null || text.length() == 0) return Collections.emptyList();

    final List<NameValue> res = new ArrayList<>();
    final StringTokenizer tok = new StringTokenizer(text, "\n", false);
    while (tok.hasMoreTokens()) {
      String name = tok.nextToken();
      String value = tok.hasMoreTokens() ? tok.nextToken() : "";
      res.add(new NameValue(DbUtil.intern(name), DbUtil.intern(value)));
    }
    return res;
  }

  /**
   * Like importListOfNameValue but three tokens per entry; a missing value or type at the end
   * becomes "".
   */
  @NotNull
  static List<NameValueType> importListOfNameValueType(String text) {
    if (text== null || text.length() == 0) return Collections.emptyList();

    final List<NameValueType> res = new ArrayList<>();
    final StringTokenizer tok = new StringTokenizer(text, "\n", false);
    while (tok.hasMoreTokens()) {
      String name = tok.nextToken();
      String value = tok.hasMoreTokens() ? tok.nextToken() : "";
      String type = tok.hasMoreTokens() ? tok.nextToken() : "";
      res.add(new NameValueType(DbUtil.intern(name), DbUtil.intern(value), DbUtil.intern(type)));
    }
    return res;
  }

  static SequenceIdentity importSequenceIdentity(String text) {
    if (text == null || text.length() == 0) return null;
    return SequenceIdentity.of(text);
  }

  /**
   * Each TrigEvent constant whose code occurs anywhere in the text is added, so order and unknown
   * characters in the text do not matter. Null text is not accepted here.
   */
  @NotNull
  static Set<TrigEvent> importSetOfTrigEvent(String text) {
    final EnumSet<TrigEvent> events = EnumSet.noneOf(TrigEvent.class);
    for (TrigEvent e : TrigEvent.class.getEnumConstants()) {
      if (text.indexOf(e.code) >= 0) {
        events.add(e);
      }
    }
    return events;
  }

  static TrigEvent importTrigEvent(String text) {
    return importEnum(TrigEvent.class, text);
  }

  static TrigTurn importTrigTurn(String text) {
    return importEnum(TrigTurn.class, text);
  }

  static CascadeRule importCascadeRule(String text) {
    return importEnumLC(CascadeRule.class, text);
  }

  static Casing importCasing(String text) {
    return Casing.of(text);
  }

  static ClusterType importClusterType(String text) {
    return ClusterType.of(text);
  }

  /**
   * Reverses export(Enum): trims, maps '-' to '_' and upper-cases, so " some-name " gives
   * SOME_NAME. An unknown name is not caught: Enum.valueOf throws IllegalArgumentException.
   */
  static <E extends Enum<E>> E importEnum(Class<E> enumClass, String text) {
    if (text == null || text.length() == 0) return null;
    final String big = StringUtil.toUpperCase(text.trim().replace('-', '_'));
    return Enum.valueOf(enumClass, big);
  }

  /**
   * Same as importEnum but without upper-casing, so after '-' becomes '_' the text must match the
   * constant name exactly, case included.
   */
  static <E extends Enum<E>> E importEnumLC(Class<E> enumClass, String text) {
    if (text == null || text.length() == 0) return null;
    final String big = text.trim().replace('-', '_');
    return Enum.valueOf(enumClass, big);
  }

  @Nullable
  static ColumnKind importColumnKind(String kind) {
    return importEnum(ColumnKind.class, kind);
  }

  /**
   * Reads one IndexColumn per line of the text, the reverse of exportListOfIndexColumn.
   */
  @NotNull
  static List<IndexColumn> importListOfIndexColumn(String text) {
    if (text== null || text.length() == 0) return Collections.emptyList();
    final List<IndexColumn> res = new ArrayList<>();
    String[] lines = StringUtil.splitByLines(text);
    for (String line : lines) {
      res.add(IndexColumn.read(line));
    }
    return res;
  }

  /**
   * Each line is unescaped before parsing, undoing the escapeSlashN applied by
   * exportListOfSourceError, so an error's text may itself contain line breaks.
   */
  @NotNull
  static List<SourceError> importListOfSourceError(String text) {
    if (text== null || text.length() == 0) return Collections.emptyList();
    final List<SourceError> res = new ArrayList<>();
    String[] lines = StringUtil.splitByLines(text);
    for (String line : lines) {
      res.add(SourceError.importError(StringUtil.unescapeStringCharacters(line)));
    }
    return res;
  }

  /**
   * Each non-null element is replaced in place by the DbUtil.intern result, so the list must
   * support set; null elements are left unchanged.
   */
  static void internElements(@NotNull final List<String> list) {
    int n = list.size();
    for (int i = 0; i < n; i++) {
      String s = list.get(i);
      if (s != null) {
        list.set(i, DbUtil.intern(s));
      }
    }
  }

  /**
   * getMethod sees only public methods, inherited ones included, and a missing method gives null.
   * A method that exists but is not static throws IllegalStateException, since importEnumByCode
   * invokes it with a null receiver. The message lists parameter types by simple name, for example
   * "char" or "String".
   */
  static <E extends Enum> Method getStaticMethod(@NotNull Class<E> clazz, @NotNull String name, Class<?>... parameterTypes) {
    final Method method;
    try {
      method = clazz.getMethod(name, parameterTypes);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
    if (!Modifier.isStatic(method.getModifiers())) {
      throw new IllegalStateException(
        String.format("Method %s.%s(%s) must be static",
                      clazz.getSimpleName(),
                      name,
                      StringUtil.join(parameterTypes, c -> c.getSimpleName(), ", ")));
    }
    method.setAccessible(true);
    return method;
  }
}
