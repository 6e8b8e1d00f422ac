package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.lang.Language;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlLanguage;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** An SQL dialect: a language based on SQL, registered per DBMS (the generic one for every DBMS without its own). */
public abstract class SqlLanguageDialect extends Language {
  public static final DbmsExtension<SqlLanguageDialect> EP = new DbmsExtension<>("com.intellij.sql.dialect");

  protected SqlLanguageDialect(@NonNls @NotNull String id) {
    super(SqlLanguage.INSTANCE, id);
  }

  /** The dialect registered for every DBMS. */
  public static @NotNull SqlLanguageDialect getGenericDialect() {
    return EP.forDbms(Dbms.UNKNOWN);
  }

  public abstract @NotNull Dbms getDbms();

  /** The words that this dialect reserves: a name that is one of them is quoted; none in the base. */
  public @NotNull java.util.Set<String> getReservedKeywords() {
    return java.util.Collections.emptySet();
  }

  /** The database system's dialect that this SQL dialect is written for. */
  public abstract @NotNull DatabaseDialect getDatabaseDialect();

  public abstract Icon getIcon();

  /** The tokens that end a statement. */
  public abstract @NotNull TokenSet getStatementSeparators();
}
