/*
 * Builds a small meta model by hand and checks BasicMetaUtils' child lookup, property copying
 * across kinds, equality and hashing on it. The model has a schema root with a table kind and a
 * view kind. Their elements are dynamic proxies that keep their properties in a map. Each property
 * is a getter and setter method-handle pair found by name. The kinds' factories need the meta
 * objects, which do not yet exist when the factories are written, so each factory reads its kind
 * from a one-slot array that the static initializer fills.
 */
package com.intellij.database.model.meta;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import org.junit.jupiter.api.Test;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class BasicMetaUtilsTest {
  /** A table and a view kind as a dialect's model declares them: properties sorted by name, with defaults. */
  public interface Table extends BasicModElement {
    String getComment(); void setComment(String v);
    String getName(); void setName(String v);
    /**
     * Table's size is an int and View's is a long, so the two kinds share comment and name but not
     * size.
     */
    int getSize(); void setSize(int v);
  }

  public interface View extends BasicModElement {
    String getComment(); void setComment(String v);
    String getName(); void setName(String v);
    long getSize(); void setSize(long v);
  }

  /** A detached element of the kind, its properties kept by name and starting at the kind's defaults. */
  static <T extends BasicModElement> T element(Class<T> api, String[] names, Object[] defaults, BasicMetaObject<?>[] meta) {
    Map<String, Object> values = new HashMap<>();
    // NAMES and the defaults are index-aligned, so each new element starts at its kind's defaults.
    for (int i = 0; i < names.length; i++) values.put(names[i], defaults[i]);
    return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
      String m = method.getName();
      // This check comes before the generic getter branch; otherwise getMetaObject would be read
      // from the map as "metaobject" and give null.
      if (m.equals("getMetaObject")) return meta[0];
      // The property name is the method name minus its prefix, in lower case: getComment reads
      // "comment". Only calls without arguments count as getters.
      if (m.startsWith("get") && args == null) return values.get(m.substring(3).toLowerCase());
      if (m.startsWith("set") && args.length == 1) {
        values.put(m.substring(3).toLowerCase(), args[0]);
        return null;
      }
      // Identity hashCode and equals keep two proxies with equal values distinct as objects; value
      // equality is left to BasicMetaUtils.equals.
      if (m.equals("hashCode")) return System.identityHashCode(proxy);
      if (m.equals("equals")) return proxy == args[0];
      return null;
    }));
  }

  static BasicMetaProperty<?> property(Class<?> c, String name, Class<?> type) {
    try {
      MethodHandles.Lookup lookup = MethodHandles.publicLookup();
      // For "size" the handles looked up are getSize and setSize, and their type must match
      // exactly (int for Table, long for View). A public lookup finds them because both interfaces
      // are public.
      String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
      MethodHandle getter = lookup.findVirtual(c, "get" + cap, MethodType.methodType(type));
      MethodHandle setter = lookup.findVirtual(c, "set" + cap, MethodType.methodType(void.class, type));
      return new BasicMetaProperty<>(name, getter, setter);
    }
    catch (ReflectiveOperationException e) {
      // A lookup failure becomes an error, so the class fails to initialise instead of building a
      // kind with a missing property.
      throw new AssertionError(e);
    }
  }

  /**
   * Property names sorted alphabetically, in the same order as the property arrays below and as
   * the defaults.
   */
  static final String[] NAMES = {"comment", "name", "size"};
  static final Object[] TABLE_DEFAULTS = {"", "t", 1};
  static final Object[] VIEW_DEFAULTS = {"", "v", 7L};
  /**
   * The factory lambdas capture these arrays, because TABLE cannot be named inside its own
   * initializer.
   */
  static final BasicMetaObject<?>[] TABLE_META = new BasicMetaObject[1];
  static final BasicMetaObject<?>[] VIEW_META = new BasicMetaObject[1];
  /**
   * The defaults array is passed to the kind as well as to the element factory.
   */
  static final BasicMetaObject<Table> TABLE = new BasicMetaObject<>(
    ObjectKind.TABLE, Table.class, () -> element(Table.class, NAMES, TABLE_DEFAULTS, TABLE_META),
    new BasicMetaProperty[]{property(Table.class, "comment", String.class), property(Table.class, "name", String.class),
      property(Table.class, "size", int.class)},
    null, TABLE_DEFAULTS, 0L, null);
  static final BasicMetaObject<View> VIEW = new BasicMetaObject<>(
    ObjectKind.VIEW, View.class, () -> element(View.class, NAMES, VIEW_DEFAULTS, VIEW_META),
    new BasicMetaProperty[]{property(View.class, "comment", String.class), property(View.class, "name", String.class),
      property(View.class, "size", long.class)},
    null, VIEW_DEFAULTS, 0L, null);
  static final BasicMetaModel META;
  static {
    // The arrays are filled before any element is created; newDataObject called earlier would hand
    // out elements whose getMetaObject gives null.
    TABLE_META[0] = TABLE;
    VIEW_META[0] = VIEW;
    // The root is a schema kind whose children are TABLE and VIEW; the assertions below expect the
    // model to link each child to this root and to META.
    META = new BasicMetaModel(Dbms.UNKNOWN, new BasicMetaObject<>(
      ObjectKind.SCHEMA, Table.class, () -> null, null, null, null, 0L, new BasicMetaObject[]{TABLE, VIEW}), Object.class);
  }

  /** The job: an element of one kind takes over what it shares with an element of another kind (same name and type);
   *  the rest is reset to its kind's defaults; equal elements of a kind compare and hash alike. */
  @Test
  void matchedPropertiesAreCopiedAcrossKinds() {
    assertSame(VIEW, BasicMetaUtils.findChild(META.root, ObjectKind.VIEW));
    assertSame(META, VIEW.getModel());
    assertSame(META.root, TABLE.getParent());

    Table table = TABLE.newDataObject();
    table.setName("orders"); table.setComment("all orders"); table.setSize(5);
    View view = VIEW.newDataObject();
    view.setSize(99);
    // name and comment match by name and type and are copied. size does not match, so the view's
    // 99 is reset to its kind's default of 7L.
    BasicMetaUtils.copyMatchedProperties(table, view, true, false);
    assertEquals("orders", view.getName());
    assertEquals("all orders", view.getComment());
    assertEquals(7L, view.getSize(), "an int size is no long size: the view's default");

    // A fresh table holds the defaults "", "t" and 1, so it differs from the filled one until the
    // copy.
    Table copy = TABLE.newDataObject();
    assertFalse(BasicMetaUtils.equals(table, copy));
    BasicMetaUtils.copyProperties(table, copy, false);
    assertTrue(BasicMetaUtils.equals(table, copy));
    assertEquals(BasicMetaUtils.hashCode(table), BasicMetaUtils.hashCode(copy));
    // The view is unequal to the table even though it now shares the table's name and comment.
    assertFalse(BasicMetaUtils.equals(table, view));
  }
}
