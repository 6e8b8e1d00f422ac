package com.intellij.database.dialects.mssql.model.properties;

/** The type of a database principal. */
public enum MsDatabasePrincipalType {
  SQL_USER, WINDOWS_USER, WINDOWS_GROUP, DATABASE_ROLE, APPLICATION_ROLE, CERTIFICATE_MAPPED_USER, ASYMMETRIC_KEY_MAPPED_USER, EXTERNAL_USER, EXTERNAL_GROUPS
}
