package com.intellij.database.dialects.mssql.model.properties;

/** The type of a server principal. */
public enum MsServerPrincipalType {
  SQL_LOGIN, WINDOWS_LOGIN, WINDOWS_GROUP, SERVER_ROLE, CERTIFICATE_MAPPED_LOGIN, ASYMMETRIC_KEY_MAPPED_LOGIN, EXTERNAL_LOGIN, EXTERNAL_GROUP
}
