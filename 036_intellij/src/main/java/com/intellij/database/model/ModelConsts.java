package com.intellij.database.model;

public final class ModelConsts {
  /** The name of an element that has none; compared by identity, so names are deduplicated to keep this instance. */
  public static final String NO_NAME = "";

  private ModelConsts() {
  }
}
