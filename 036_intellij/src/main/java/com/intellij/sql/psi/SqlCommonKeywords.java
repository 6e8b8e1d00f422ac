package com.intellij.sql.psi;

/** The keywords that every SQL dialect shares. */
public interface SqlCommonKeywords {
  SqlTokenType SQL_ALTER = new SqlTokenType("ALTER");
  SqlTokenType SQL_CREATE = new SqlTokenType("CREATE");
  SqlTokenType SQL_ALL = new SqlTokenType("ALL");
}
