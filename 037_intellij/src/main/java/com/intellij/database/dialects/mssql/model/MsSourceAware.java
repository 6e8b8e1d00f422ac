package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An object with a source, which may be encrypted. */
public interface MsSourceAware extends BasicModSourceAware, MsSchemaObject {
  /** An encrypted module's source cannot be read. */
  @Override
  default boolean isObfuscated() {
    return isEncrypted();
  }
  BasicMetaProperty<Boolean> ENCRYPTED =
    BasicMetaProperty.of("encrypted", MsSourceAware.class, "isEncrypted", MsSourceAware.class, "setEncrypted", boolean.class);
  boolean isEncrypted();
  void setEncrypted(boolean encrypted);
}
