// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class XmlSerializerUtil {
  /** Copies the public and private instance fields of one bean into another of the same class. */
  public static <T> void copyBean(T from, T to) {
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          field.set(to, field.get(from));
        }
        catch (ReflectiveOperationException | RuntimeException ignored) {
        }
      }
    }
  }
}
