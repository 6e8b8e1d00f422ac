package com.intellij.database.util;

import com.intellij.database.psi.DbElement;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbUtil {
  private DbUtil() {
  }

  /** One shared copy of equal names and values read into a model. */
  @Contract("null -> null; !null -> !null")
  public static @Nullable String intern(@Nullable String text) {
    return text == null ? null : text.intern();
  }

  /** The shared copy of the text, or the default where there is no text. */
  public static @Nullable String intern(@Nullable String text, @Nullable String defaultValue) {
    return text == null ? defaultValue : intern(text);
  }

  /**
   * Whether the element's name compares with case: its data source keeps plain names as written (exact), or the name
   * is not as its data source folds plain names (a lower-case name where they are upper-cased).
   */
  public static boolean isCaseSensitive(@NotNull String name, @NotNull DbElement element) {
    Case plain = element.getDataSource().getModel().getCasing(element.getKind(), element).plain;
    return plain == Case.EXACT || plain != Case.MIXED && !plain.apply(name).equals(name);
  }
}
