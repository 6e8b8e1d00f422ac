package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The kind of a database object (a schema, a table, a column...), known in a model's text by its code. */
public class ObjectKind implements Comparable<ObjectKind> {
  /** Every kind by its code. */
  public static final Map<String, ObjectKind> ourKinds = new ConcurrentHashMap<>();

  public static final ObjectKind NONE = new ObjectKind("none");
  public static final ObjectKind ROOT = new ObjectKind("root");
  public static final ObjectKind DATABASE = new ObjectKind("database");
  public static final ObjectKind SCHEMA = new ObjectKind("schema");
  public static final ObjectKind TABLE = new ObjectKind("table");
  public static final ObjectKind VIEW = new ObjectKind("view");
  public static final ObjectKind MAT_VIEW = new ObjectKind("mat-view");
  public static final ObjectKind MAT_LOG = new ObjectKind("mat-log");
  public static final ObjectKind COLUMN = new ObjectKind("column");
  public static final ObjectKind KEY = new ObjectKind("key");
  public static final ObjectKind FOREIGN_KEY = new ObjectKind("foreign-key");
  public static final ObjectKind INDEX = new ObjectKind("index");
  public static final ObjectKind CHECK = new ObjectKind("check");
  public static final ObjectKind PERIOD = new ObjectKind("period");
  public static final ObjectKind DEFAULT = new ObjectKind("default");
  public static final ObjectKind TRIGGER = new ObjectKind("trigger");
  public static final ObjectKind RULE = new ObjectKind("rule");
  public static final ObjectKind ROUTINE = new ObjectKind("routine");
  public static final ObjectKind ARGUMENT = new ObjectKind("argument");
  public static final ObjectKind PACKAGE = new ObjectKind("package");
  public static final ObjectKind BODY = new ObjectKind("body");
  public static final ObjectKind SEQUENCE = new ObjectKind("sequence");
  public static final ObjectKind SYNONYM = new ObjectKind("synonym");
  public static final ObjectKind OBJECT_TYPE = new ObjectKind("object-type");
  public static final ObjectKind OBJECT_ATTRIBUTE = new ObjectKind("object-attribute");
  public static final ObjectKind TABLE_TYPE = new ObjectKind("table-type");
  public static final ObjectKind ALIAS_TYPE = new ObjectKind("alias-type");
  public static final ObjectKind COLLECTION_TYPE = new ObjectKind("collection-type");
  public static final ObjectKind AGGREGATE = new ObjectKind("aggregate");
  public static final ObjectKind OPERATOR = new ObjectKind("operator");
  public static final ObjectKind OPERATOR_CLASS = new ObjectKind("operator-class");
  public static final ObjectKind OPERATOR_FAMILY = new ObjectKind("operator-family");
  public static final ObjectKind COLLATION = new ObjectKind("collation");
  public static final ObjectKind EXCEPTION = new ObjectKind("exception");
  public static final ObjectKind VARIABLE = new ObjectKind("variable");
  public static final ObjectKind CONSTANT = new ObjectKind("constant");
  public static final ObjectKind METHOD = new ObjectKind("method");
  public static final ObjectKind MACRO = new ObjectKind("macro");
  public static final ObjectKind SCRIPT = new ObjectKind("script");
  public static final ObjectKind USER = new ObjectKind("user");
  public static final ObjectKind ROLE = new ObjectKind("role");
  public static final ObjectKind LOGIN = new ObjectKind("login");
  public static final ObjectKind USER_MAPPING = new ObjectKind("user-mapping");
  public static final ObjectKind SERVER = new ObjectKind("server");
  public static final ObjectKind DB_LINK = new ObjectKind("db-link");
  public static final ObjectKind FOREIGN_DATA_WRAPPER = new ObjectKind("foreign-data-wrapper");
  public static final ObjectKind FOREIGN_TABLE = new ObjectKind("foreign-table");
  public static final ObjectKind VIRTUAL_TABLE = new ObjectKind("virtual-table");
  public static final ObjectKind EXTERNAL_SCHEMA = new ObjectKind("external-schema");
  public static final ObjectKind EXTENSION = new ObjectKind("extension");
  public static final ObjectKind LANGUAGE = new ObjectKind("language");
  public static final ObjectKind ACCESS_METHOD = new ObjectKind("access-method");
  public static final ObjectKind INDEX_EXTENSION = new ObjectKind("index-extension");
  public static final ObjectKind INDEX_SEARCH_METHOD = new ObjectKind("index-search-method");
  public static final ObjectKind TABLESPACE = new ObjectKind("tablespace");
  public static final ObjectKind DATA_FILE = new ObjectKind("data-file");
  public static final ObjectKind PARTITION = new ObjectKind("partition");
  public static final ObjectKind PROJECTION = new ObjectKind("projection");
  public static final ObjectKind CLUSTER = new ObjectKind("cluster");
  public static final ObjectKind CONNECTION = new ObjectKind("connection");
  public static final ObjectKind FORMAT = new ObjectKind("format");
  public static final ObjectKind SCHEDULED_EVENT = new ObjectKind("scheduled-event");
  public static final ObjectKind WAREHOUSE = new ObjectKind("warehouse");
  public static final ObjectKind UNKNOWN_OBJECT = new ObjectKind("unknown-object");

  private static int ourCount;

  private final String myCode;
  private final int myOrder;

  private ObjectKind(@NotNull String code) {
    this(code, true);
  }

  /**
   * A database object's kind of a dialect of its own, given with its bundle's display name; the name shown is the code's
   * words, as for every kind (PostgreSQL's kinds: their codes are their names).
   */
  public ObjectKind(@NotNull String code, @NotNull java.util.function.Supplier<String> displayName) {
    this(code, true);
  }

  /** A kind; only a database object's kind goes among {@link #ourKinds} (the SQL code model's own kinds do not). */
  protected ObjectKind(@NotNull String code, boolean databaseKind) {
    myCode = code;
    myOrder = ourCount++;
    if (databaseKind) ourKinds.put(code, this);
  }

  /** The kinds of database objects (all but none and the model's root), in the order they are declared. */
  public static @NotNull JBIterable<ObjectKind> getDatabaseKinds() {
    return JBIterable.from(ourKinds.values()).filter(k -> k != NONE && k != ROOT).sort(java.util.Comparator.comparingInt(ObjectKind::getOrder));
  }

  /** The kind's name as shown: its code in words ("mat-view" is "mat view"). */
  public @NotNull String getPresentableName() {
    return myCode.replace('-', ' ');
  }

  /** The kind's place among the kinds, in the order they are declared. */
  public int getOrder() {
    return myOrder;
  }

  /** Kinds sort in the order they are declared. */
  @Override
  public int compareTo(@NotNull ObjectKind o) {
    return Integer.compare(myOrder, o.myOrder);
  }

  public @NotNull String code() {
    return myCode;
  }

  /** The kind's constant name, such as MAT_VIEW. */
  public @NotNull String name() {
    return myCode.toUpperCase(java.util.Locale.ROOT).replace('-', '_');
  }

  @Override
  public String toString() {
    return myCode;
  }
}
