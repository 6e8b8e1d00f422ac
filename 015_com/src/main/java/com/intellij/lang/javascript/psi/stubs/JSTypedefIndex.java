package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubIndexKey;
import org.jetbrains.annotations.Nullable;

/**
 * The index of the elements whose doc comments declare a typedef, by the typedef's name. The indexed value is the
 * typedef's type: its JSDoc text, or the written type where the comment builds one (a record or a function type).
 */
public final class JSTypedefIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.typedef");

  private JSTypedefIndex() {
  }

  /** The typedef's type text (JSDoc or written) from the indexed value, which keeps it as it is. */
  public static @Nullable String getTypeByIndexValue(@Nullable String value) {
    return value;
  }
}
