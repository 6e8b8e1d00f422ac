package com.intellij.sql.dialects.sql92;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.psi.SqlTokens;
import icons.DatabaseIcons;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

/** The SQL-92 dialect: the standard's statements and keywords, of no particular database system. */
public class Sql92Dialect extends SqlLanguageDialectEx {
  public static final Sql92Dialect INSTANCE = new Sql92Dialect();

  /** The keywords of the dialect's lexer; loaded on first use. */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(Sql92Tokens.class);
    static final Set<String> ourReservedKeywords;

    static {
      Set<String> words = new LinkedHashSet<>();
      for (IElementType type : ourClasses.reserved.getTypes()) words.add(type.toString());
      ourReservedKeywords = Collections.unmodifiableSet(words);
    }
  }

  protected Sql92Dialect() {
    this("SQL92");
  }

  protected Sql92Dialect(@NonNls @NotNull String id) {
    super(id);
  }

  @Override
  public @NotNull String getDisplayName() {
    return "SQL-92";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.UNKNOWN;
  }

  /** SQL-92's types, as the type system's defaults read them. */
  @Override
  public @NotNull SqlTypeSystem getTypeSystem() {
    return new SqlTypeSystem(this) {
    };
  }

  /** No table of built-in functions is in the part for SQL-92: a call's routine is left to the data source. */
  @Override
  public @NotNull BuiltinFunctions getSupportedFunctions() {
    return NO_FUNCTIONS;
  }

  private static final BuiltinFunctions NO_FUNCTIONS = new BuiltinFunctions() {
    @Override
    public SqlFunctionDefinition get(String name) {
      return null;
    }

    @Override
    public boolean contains(String name) {
      return false;
    }

    @Override
    public @NotNull Iterable<SqlFunctionDefinition> byMatcher(@NotNull PrefixMatcher matcher) {
      return Collections.emptyList();
    }

    @Override
    public @NotNull java.util.Collection<SqlFunctionDefinition> forTokens() {
      return Collections.emptyList();
    }

    @Override
    public BuiltinFunctions typeMethods(@NotNull String type, boolean varcharLike) {
      return null;
    }
  };

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Sql;
  }

  @Override
  public @NotNull TokenSet getStatementSeparators() {
    return SqlTokens.STATEMENT_SEPARATORS;
  }

  @Override
  public @NotNull Set<String> getReservedKeywords() {
    return LazyData.ourReservedKeywords;
  }

  /** The keyword tokens of the dialect's lexer. */
  public @NotNull TokenSet getKeywordTokens() {
    return LazyData.ourClasses.all;
  }
}
