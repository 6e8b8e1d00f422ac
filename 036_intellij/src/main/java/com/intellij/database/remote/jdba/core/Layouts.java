package com.intellij.database.remote.jdba.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The layouts of query results: a row of them ({@link #rowOf}, {@link #singleOf}), a list ({@link #listOf}) of rows, each row read by its layout, a column of longs ({@link #columnOfLongs}) or a map of two columns ({@link #hashMapOf}). */
public final class Layouts {
  private Layouts() {
  }

  public static <T> ResultLayout<T> rowOf(RowLayout<T> row) {
    return new ResultLayout.RowResult<>(row);
  }

  public static <T> ResultLayout<List<T>> listOf(RowLayout<T> row) {
    return new ResultLayout.ListResult<>(row);
  }

  /** The first row's first column as a value of the class, null where there is no row. */
  public static <T> ResultLayout<T> singleOf(Class<T> type) {
    return rowOf(oneOf(type));
  }

  /** The first column of every row as a long, in an array (the expected count sizes it at first). */
  public static ResultLayout<long[]> columnOfLongs(int expectedCount) {
    RowLayout<Long> column = oneOf(long.class);
    return new ResultLayout<>(ResultLayout.Kind.LIST, column) {
      @Override
      public long[] collect(Rows rows, int limit) throws SQLException {
        long[] values = new long[Math.max(expectedCount, 1)];
        int n = 0;
        while ((limit <= 0 || n < limit) && rows.next()) {
          if (n == values.length) values = java.util.Arrays.copyOf(values, n * 2);
          Long value = column.read(rows.current());
          values[n++] = value == null ? 0 : value;
        }
        return java.util.Arrays.copyOf(values, n);
      }
    };
  }

  /** The row's first column as a value of the class. */
  public static <T> RowLayout<T> oneOf(Class<T> type) {
    return new RowLayout<>(type) {
      @Override
      public T read(ResultSet resultSet) throws SQLException {
        return convert(resultSet.getObject(1), type);
      }
    };
  }

  /** The row's first {@code count} columns (as far as it has them), each a value of the class. */
  @SuppressWarnings("unchecked")
  public static <T> RowLayout<T[]> arrayOf(int count, Class<T> type) {
    return new RowLayout<>(type) {
      @Override
      public T[] read(ResultSet resultSet) throws SQLException {
        int n = Math.min(count, resultSet.getMetaData().getColumnCount());
        T[] array = (T[])Array.newInstance(type, n);
        for (int i = 0; i < n; i++) array[i] = convert(resultSet.getObject(i + 1), type);
        return array;
      }
    };
  }

  /** A new object of the class (made by its constructor without arguments), each column's value into its public field of that name, any case. */
  public static <T> RowLayout<T> structOf(Class<T> type) {
    return new RowLayout<>(type) {
      @Override
      public T read(ResultSet resultSet) throws SQLException {
        Map<String, Field> fields = new HashMap<>();
        for (Field field : type.getFields()) {
          if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
            fields.put(field.getName().toLowerCase(Locale.ROOT), field);
          }
        }
        T item;
        try {
          item = type.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot make a " + type.getName() + ": " + e, e);
        }
        ResultSetMetaData metaData = resultSet.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
          Field field = fields.get(metaData.getColumnLabel(i).toLowerCase(Locale.ROOT));
          if (field == null) continue;
          Object value = convert(resultSet.getObject(i), field.getType());
          if (value == null) continue; // a column without a value keeps the field's default
          try {
            field.set(item, value);
          }
          catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
          }
        }
        return item;
      }
    };
  }

  /** Every row as one entry of a hash map: its first column the key, its second the value, each a value of its class. */
  public static <K, V> ResultLayout<Map<K, V>> hashMapOf(Class<K> keyType, Class<V> valueType) {
    RowLayout<Map.Entry<K, V>> entry = new RowLayout<>(Map.Entry.class) {
      @Override
      public Map.Entry<K, V> read(ResultSet resultSet) throws SQLException {
        return new java.util.AbstractMap.SimpleImmutableEntry<>(convert(resultSet.getObject(1), keyType),
                                                                convert(resultSet.getObject(2), valueType));
      }
    };
    return new ResultLayout<>(ResultLayout.Kind.LIST, entry) {
      @Override
      public Map<K, V> collect(Rows rows, int limit) throws SQLException {
        Map<K, V> map = new HashMap<>();
        while ((limit <= 0 || map.size() < limit) && rows.next()) {
          Map.Entry<K, V> item = entry.read(rows.current());
          map.put(item.getKey(), item.getValue());
        }
        return map;
      }
    };
  }

  /** A value as the driver gave it, as a value of the class (a primitive class stands for its boxed one). */
  @SuppressWarnings("unchecked")
  public static <T> T convert(Object value, Class<T> type) throws SQLException {
    if (value == null) return null;
    if (value instanceof Clob clob) value = clob.getSubString(1, (int)clob.length());
    Class<?> boxed = box(type);
    if (boxed.isInstance(value)) return (T)value;
    if (boxed == String.class) {
      return (T)(value instanceof byte[] bytes ? new String(bytes, java.nio.charset.StandardCharsets.UTF_8) : value.toString());
    }
    if (boxed == Boolean.class) {
      if (value instanceof Number number) return (T)Boolean.valueOf(number.intValue() != 0);
      String s = value.toString().trim();
      return (T)Boolean.valueOf(s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equals("1") ||
                                s.equalsIgnoreCase("y") || s.equalsIgnoreCase("t"));
    }
    if (Number.class.isAssignableFrom(boxed)) {
      Number number = value instanceof Number n ? n
                      : value instanceof Boolean b ? Integer.valueOf(b ? 1 : 0)
                      : new BigDecimal(value.toString().trim());
      if (boxed == Integer.class) return (T)Integer.valueOf(number.intValue());
      if (boxed == Long.class) return (T)Long.valueOf(number.longValue());
      if (boxed == Short.class) return (T)Short.valueOf(number.shortValue());
      if (boxed == Byte.class) return (T)Byte.valueOf(number.byteValue());
      if (boxed == Double.class) return (T)Double.valueOf(number.doubleValue());
      if (boxed == Float.class) return (T)Float.valueOf(number.floatValue());
      if (boxed == BigDecimal.class) return (T)new BigDecimal(number.toString());
    }
    if (boxed == Character.class) {
      String s = value.toString();
      return s.isEmpty() ? null : (T)Character.valueOf(s.charAt(0));
    }
    if (type.isArray() && value instanceof java.sql.Array array) value = array.getArray();
    if (type.isArray() && value instanceof java.util.Collection<?> collection) value = collection.toArray();
    if (type.isArray() && value.getClass().isArray()) {
      int n = Array.getLength(value);
      Object result = Array.newInstance(type.getComponentType(), n);
      for (int i = 0; i < n; i++) Array.set(result, i, convert(Array.get(value, i), type.getComponentType()));
      return (T)result;
    }
    if (boxed == Timestamp.class) {
      if (value instanceof java.util.Date date) return (T)new Timestamp(date.getTime());
      if (value instanceof java.time.LocalDateTime time) return (T)Timestamp.valueOf(time);
    }
    throw new SQLException("Cannot read a " + value.getClass().getName() + " as " + type.getName());
  }

  private static Class<?> box(Class<?> type) {
    if (!type.isPrimitive()) return type;
    if (type == int.class) return Integer.class;
    if (type == long.class) return Long.class;
    if (type == boolean.class) return Boolean.class;
    if (type == short.class) return Short.class;
    if (type == byte.class) return Byte.class;
    if (type == double.class) return Double.class;
    if (type == float.class) return Float.class;
    if (type == char.class) return Character.class;
    return type;
  }
}
