package com.intellij.database.remote.jdba.util;

public final class Objects {
  private Objects() {
  }

  /** The object as the class, or null where it is none. */
  public static <I> I castTo(Class<I> clazz, Object object) {
    return clazz.isInstance(object) ? clazz.cast(object) : null;
  }
}
