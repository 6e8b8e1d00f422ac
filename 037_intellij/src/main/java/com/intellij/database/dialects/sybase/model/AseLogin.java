/*
 * Declares a server login's defaults and password as nullable getter and setter pairs. Each pair
 * is also described by a meta property, so shared model code can read and write it by name. A meta
 * property reaches its accessors only through the method names passed to BasicMetaProperty.of.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A login of the server, with its defaults. */
public interface AseLogin extends AseGrantee {
  /**
   * Each string here must match a getter or setter declared below, because the meta property finds
   * its accessors by name alone.
   */
  BasicMetaProperty<String> DEFAULT_DATABASE_NAME =
    BasicMetaProperty.of("defaultDatabaseName", AseLogin.class, "getDefaultDatabaseName", AseLogin.class, "setDefaultDatabaseName", String.class);
  BasicMetaProperty<String> LANGUAGE =
    BasicMetaProperty.of("language", AseLogin.class, "getLanguage", AseLogin.class, "setLanguage", String.class);
  BasicMetaProperty<String> FULL_NAME =
    BasicMetaProperty.of("fullName", AseLogin.class, "getFullName", AseLogin.class, "setFullName", String.class);
  /**
   * The password is typed as OneTimeString, not String, both here and in its accessors.
   */
  BasicMetaProperty<OneTimeString> PASSWORD =
    BasicMetaProperty.of("password", AseLogin.class, "getPassword", AseLogin.class, "setPassword", OneTimeString.class);

  @Nullable String getDefaultDatabaseName();
  void setDefaultDatabaseName(@Nullable String defaultDatabaseName);
  @Nullable String getLanguage();
  void setLanguage(@Nullable String language);
  @Nullable String getFullName();
  void setFullName(@Nullable String fullName);
  @Nullable OneTimeString getPassword();
  void setPassword(@Nullable OneTimeString password);
}
