package com.intellij.database.remote.jdbc.helpers;

import java.io.Serializable;
import java.util.Objects;

/** The JDBC side of MongoDB: its typed values, which its extended JSON writes as {@code {"$type": value}}. */
public class MongoJdbcHelper extends JdbcHelper {
  @Override
  public boolean supportsEscape() {
    return false;
  }

  @Override
  public boolean supportsTransactions() {
    return false;
  }

  /** A value with its extended-JSON type name ({@code numberLong}, {@code oid}, {@code date}, …). */
  public static class MongoValue implements Serializable {
    private final Object myValue;
    private final String myJsonTypeName;

    public MongoValue(Object value, String jsonTypeName) {
      myValue = value;
      myJsonTypeName = jsonTypeName;
    }

    public Object unwrap() {
      return myValue;
    }

    public String jsonTypeName() {
      return myJsonTypeName;
    }

    @Override
    public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() &&
             Objects.equals(((MongoValue)o).myValue, myValue) && Objects.equals(((MongoValue)o).myJsonTypeName, myJsonTypeName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myValue, myJsonTypeName);
    }

    @Override
    public String toString() {
      return String.valueOf(myValue);
    }
  }

  /** The key that sorts before every other. */
  public static class MongoMinKeyValue extends MongoValue {
    public MongoMinKeyValue() {
      super(1, "minKey");
    }
  }

  /** The key that sorts after every other. */
  public static class MongoMaxKeyValue extends MongoValue {
    public MongoMaxKeyValue() {
      super(1, "maxKey");
    }
  }

  /** Binary data with its BSON subtype. */
  public static class MongoBinaryValue implements Serializable {
    public final byte[] data;
    public final byte type;

    public MongoBinaryValue(byte[] data, byte type) {
      this.data = data;
      this.type = type;
    }
  }

  /** Binary data too large to show whole, with its BSON subtype. */
  public static class MongoBlobInfo implements Serializable {
    public final byte[] data;
    public final byte type;

    public MongoBlobInfo(byte[] data, byte type) {
      this.data = data;
      this.type = type;
    }
  }
}
