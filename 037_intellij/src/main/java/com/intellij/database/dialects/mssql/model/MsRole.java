/*
 * Models a database-level principal, typed by MsDatabasePrincipalType, with an optional
 * authentication type and an optional default schema. It shares the owner-id descriptor with
 * MsLogin because both inherit those accessors from MsPrincipal.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;
import com.intellij.database.dialects.mssql.model.properties.MsDatabasePrincipalType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database principal: a user or a role. */
public interface MsRole extends MsPrincipal {
  @NotNull MsDatabasePrincipalType getType();
  void setType(@NotNull MsDatabasePrincipalType type);
  BasicMetaProperty<String> AUTH_TYPE =
    BasicMetaProperty.of("authType", MsRole.class, "getAuthType", MsRole.class, "setAuthType", String.class);
  @Nullable String getAuthType();
  void setAuthType(@Nullable String authType);
  @Nullable String getDefaultSchema();
  void setDefaultSchema(@Nullable String defaultSchema);
  /**
   * Same object as MsLogin.OWNER_ID, so both principal kinds expose one owner-id property.
   */
  BasicMetaProperty<Long> OWNER_ID = MsLogin.OWNER_ID;
  BasicMetaProperty<MsDatabasePrincipalType> TYPE =
    BasicMetaProperty.of("type", MsRole.class, "getType", MsRole.class, "setType", MsDatabasePrincipalType.class);
  /**
   * Narrows the parent family to one holding MsRole elements.
   */
  @Override
  @Nullable ModNamingIdentifyingFamily<? extends MsRole> getParentFamily();
}
