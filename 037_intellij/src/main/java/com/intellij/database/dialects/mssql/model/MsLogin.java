/*
 * Models a server-level principal with a server principal type, an enabled flag, an optional
 * default database and an optional password held as a OneTimeString. The owner id comes from
 * MsPrincipal, and its descriptor is declared against MsPrincipal so that MsRole can alias the
 * same object.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A server principal: a login or a server role. */
public interface MsLogin extends MsPrincipal {
  @NotNull MsServerPrincipalType getType();
  void setType(@NotNull MsServerPrincipalType type);
  BasicMetaProperty<Boolean> ENABLED =
    BasicMetaProperty.of("enabled", MsLogin.class, "isEnabled", MsLogin.class, "setEnabled", boolean.class);
  boolean isEnabled();
  void setEnabled(boolean enabled);
  BasicMetaProperty<String> DEFAULT_DATABASE =
    BasicMetaProperty.of("defaultDatabase", MsLogin.class, "getDefaultDatabase", MsLogin.class, "setDefaultDatabase", String.class);
  @Nullable String getDefaultDatabase();
  void setDefaultDatabase(@Nullable String defaultDatabase);
  BasicMetaProperty<OneTimeString> PASSWORD =
    BasicMetaProperty.of("password", MsLogin.class, "getPassword", MsLogin.class, "setPassword", OneTimeString.class);
  @Nullable OneTimeString getPassword();
  void setPassword(@Nullable OneTimeString password);
  /**
   * Declared on MsPrincipal.class rather than MsLogin.class because getOwnerId and setOwnerId are
   * declared there, and MsRole.OWNER_ID points at this same constant.
   */
  BasicMetaProperty<Long> OWNER_ID =
    BasicMetaProperty.of("ownerId", MsPrincipal.class, "getOwnerId", MsPrincipal.class, "setOwnerId", long.class);
  BasicMetaProperty<MsServerPrincipalType> TYPE =
    BasicMetaProperty.of("type", MsLogin.class, "getType", MsLogin.class, "setType", MsServerPrincipalType.class);
  /**
   * Narrows the parent family to one holding logins, matching the family that MsRoot.getLogins
   * returns.
   */
  @Override
  @Nullable ModNamingIdentifyingFamily<? extends MsLogin> getParentFamily();
}
