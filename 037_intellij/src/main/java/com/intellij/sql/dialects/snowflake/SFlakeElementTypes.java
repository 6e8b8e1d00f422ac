package com.intellij.sql.dialects.snowflake;

import com.intellij.database.model.ObjectKind;

/** Snowflake's element types: the kinds of its own objects. */
public interface SFlakeElementTypes {
  interface Kinds {
    ObjectKind ACCOUNT = new ObjectKind("account", () -> "account");
    ObjectKind SHARE = new ObjectKind("share", () -> "share");
    ObjectKind STREAM = new ObjectKind("stream", () -> "stream");
  }
}
