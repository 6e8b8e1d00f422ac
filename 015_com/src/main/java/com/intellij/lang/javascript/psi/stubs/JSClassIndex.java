package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubIndexKey;
import org.jetbrains.annotations.NotNull;

/** The index of classes and interfaces by their name, an interface's marked apart. */
public final class JSClassIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.class");

  private JSClassIndex() {
  }

  /** The key of a class or interface of the name: an interface's name is prefixed with {@code "I:"}. */
  public static @NotNull String getNameToIndex(@NotNull String name, boolean isInterface) {
    return isInterface ? "I:" + name : name;
  }
}
