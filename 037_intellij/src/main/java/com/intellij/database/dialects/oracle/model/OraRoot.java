/*
 * Describes the Oracle model's root database, whose namespaces are its schemas. Its name and
 * comment stay as the implementation gives them: each name flag here returns false and each setter
 * here does nothing.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Oracle model's root, the database: its schemas. */
public interface OraRoot extends BasicModSingleDatabaseRoot, BasicDatabase {
  @NotNull ModNamingFamily<? extends OraSchema> getSchemas();

  @Override
  default @NotNull NamingFamily<? extends BasicMateNamespace> getNamespaces() {
    // A namespace search goes straight to the schema family, so the namespaces are exactly the
    // schemas.
    return getSchemas();
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default boolean isNameScripted() {
    return false;
  }

  @Override
  default boolean isNameQuoted() {
    return false;
  }

  /**
   * Ignores the new name, so a rename of the root has no effect; the comment and flag setters
   * below behave the same way.
   */
  @Override
  default void setName(@NotNull String name) {
  }

  @Override
  default void setComment(@Nullable String comment) {
  }

  @Override
  default void setNameSurrogate(boolean nameSurrogate) {
  }

  @Override
  default void setNameScripted(boolean nameScripted) {
  }

  @Override
  default void setNameQuoted(boolean nameQuoted) {
  }
}
