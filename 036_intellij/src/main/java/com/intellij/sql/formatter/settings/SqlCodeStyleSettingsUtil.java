/*
 * Compares and copies SQL code style options by reflection over the public instance fields of
 * SqlCodeStyleSettings, so a field added there is covered here with no further change.
 */
package com.intellij.sql.formatter.settings;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

/** Compares and copies the options (public fields) of SQL code styles. */
public final class SqlCodeStyleSettingsUtil {
  private SqlCodeStyleSettingsUtil() {
  }

  public static boolean settingsActuallyDifferent(@NotNull SqlCodeStyleSettings a, @NotNull SqlCodeStyleSettings b) {
    try {
      for (Field field : SqlCodeStyleSettings.class.getFields()) {
        // Static fields are skipped; primitive values come back boxed, so Objects.equals compares
        // them by value, and the first differing field ends the scan with true.
        if (!Modifier.isStatic(field.getModifiers()) && !Objects.equals(field.get(a), field.get(b))) return true;
      }
      return false;
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void copyCodeStyleSettings(@NotNull SqlCodeStyleSettings source, @NotNull SqlCodeStyleSettings target) {
    try {
      for (Field field : SqlCodeStyleSettings.class.getFields()) {
        // Fields that a subclass declares are not among SqlCodeStyleSettings.class's fields, so
        // they keep the target's values.
        if (!Modifier.isStatic(field.getModifiers())) field.set(target, field.get(source));
      }
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
