package com.intellij.lang.javascript.buildTools.base;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A tree node as the persistent ids of the nodes from below the root down to it. */
public final class JsbtPersistentPath {
  private final List<String> myIds;

  public JsbtPersistentPath(@NotNull List<String> ids) {
    myIds = List.copyOf(ids);
  }

  public @NotNull List<String> getIds() {
    return myIds;
  }

  public @NotNull JsbtPersistentPath createChildPath(@NotNull String childId) {
    List<String> ids = new ArrayList<>(myIds);
    ids.add(childId);
    return new JsbtPersistentPath(ids);
  }
}
