/*
 * Declares the Oracle database link element. Four String descriptors bind the connect user name,
 * the connect and authentication user passwords and the remote database string to getters and
 * setters named by string. Each accessor takes or returns a nullable value.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database link of the Oracle model: the remote database and the user it connects as. */
public interface OraDbLink extends BasicModNamedElement, BasicModIdentifiedElement, BasicSchemaObject {
  /**
   * OraImplModel's light database link writes each of these four values on export only when it is
   * not null, under the capitalized name (ConnectUserName for this one). It resets the value to
   * null when the key is missing on import.
   */
  BasicMetaProperty<String> CONNECT_USER_NAME =
    BasicMetaProperty.of("connectUserName", OraDbLink.class, "getConnectUserName", OraDbLink.class, "setConnectUserName", String.class);
  BasicMetaProperty<String> CONNECT_USER_PASSWORD =
    BasicMetaProperty.of("connectUserPassword", OraDbLink.class, "getConnectUserPassword", OraDbLink.class, "setConnectUserPassword", String.class);
  BasicMetaProperty<String> AUTH_USER_PASSWORD =
    BasicMetaProperty.of("authUserPassword", OraDbLink.class, "getAuthUserPassword", OraDbLink.class, "setAuthUserPassword", String.class);
  BasicMetaProperty<String> REMOTE_DATABASE_STRING =
    BasicMetaProperty.of("remoteDatabaseString", OraDbLink.class, "getRemoteDatabaseString", OraDbLink.class, "setRemoteDatabaseString", String.class);
  @Nullable String getConnectUserName();
  void setConnectUserName(@Nullable String connectUserName);
  @Nullable String getConnectUserPassword();
  void setConnectUserPassword(@Nullable String connectUserPassword);
  @Nullable String getAuthUserPassword();
  void setAuthUserPassword(@Nullable String authUserPassword);
  @Nullable String getRemoteDatabaseString();
  void setRemoteDatabaseString(@Nullable String remoteDatabaseString);
}
