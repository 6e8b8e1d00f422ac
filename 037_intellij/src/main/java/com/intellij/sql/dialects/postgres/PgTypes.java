/*
 * Holds the token types that PostgreSQL's object builders compare words against, plus two
 * composite node types. All of them are interface constants, built when the interface is first
 * initialized. Each token constant comes from keyword, which reuses the SqlKeywordTokenType the
 * registry already holds for that text and only otherwise makes a new one. Reuse therefore covers
 * just the words found at that moment. Extending PgElementTypes.All lets an implementor reach
 * PostgreSQL's element types and these constants under one name.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * PostgreSQL's node and token types: its own element types ({@link PgElementTypes}), the words its object builders match
 * (each the shared keyword of the word) and the nodes of a SET assignment and a trigger's WHEN clause.
 */
public interface PgTypes extends PgElementTypes.All {
  /**
   * The constants are initialized in declaration order, each by one keyword call. A word whose
   * registered type is absent, or is not a keyword type, gets a fresh SqlKeywordTokenType rather
   * than the registered one.
   */
  SqlTokenType
    PG_ALSO = keyword("ALSO"), PG_ALWAYS = keyword("ALWAYS"), PG_AS = keyword("AS"), PG_BY = keyword("BY"),
    PG_BYPASSRLS = keyword("BYPASSRLS"), PG_CACHE = keyword("CACHE"), PG_COMBINEFUNC = keyword("COMBINEFUNC"),
    PG_CONNECTION = keyword("CONNECTION"), PG_COST = keyword("COST"), PG_CREATEDB = keyword("CREATEDB"),
    PG_CREATEROLE = keyword("CREATEROLE"), PG_CURRENT_USER = keyword("CURRENT_USER"), PG_CYCLE = keyword("CYCLE"),
    PG_DEFAULT = keyword("DEFAULT"), PG_DEFINER = keyword("DEFINER"), PG_DELETE = keyword("DELETE"),
    PG_DESERIALFUNC = keyword("DESERIALFUNC"), PG_EXTERNAL = keyword("EXTERNAL"), PG_FINALFUNC = keyword("FINALFUNC"),
    PG_FINALFUNC_EXTRA = keyword("FINALFUNC_EXTRA"), PG_FOR = keyword("FOR"), PG_GENERATED = keyword("GENERATED"),
    PG_HANDLER = keyword("HANDLER"), PG_HYPOTHETICAL = keyword("HYPOTHETICAL"), PG_INCREMENT = keyword("INCREMENT"),
    PG_INDEX = keyword("INDEX"), PG_INITCOND = keyword("INITCOND"), PG_INSERT = keyword("INSERT"),
    PG_INSTEAD = keyword("INSTEAD"), PG_LANGUAGE = keyword("LANGUAGE"), PG_LEAKPROOF = keyword("LEAKPROOF"),
    PG_LIMIT = keyword("LIMIT"), PG_LOGIN = keyword("LOGIN"), PG_MAXVALUE = keyword("MAXVALUE"),
    PG_MFINALFUNC = keyword("MFINALFUNC"), PG_MFINALFUNC_EXTRA = keyword("MFINALFUNC_EXTRA"),
    PG_MINITCOND = keyword("MINITCOND"), PG_MINVALUE = keyword("MINVALUE"), PG_MINVFUNC = keyword("MINVFUNC"),
    PG_MSFUNC = keyword("MSFUNC"), PG_MSSPACE = keyword("MSSPACE"), PG_MSTYPE = keyword("MSTYPE"),
    PG_NOINHERIT = keyword("NOINHERIT"), PG_NOLOGIN = keyword("NOLOGIN"), PG_NOT = keyword("NOT"),
    PG_OF = keyword("OF"), PG_OPTIONS = keyword("OPTIONS"), PG_OWNED = keyword("OWNED"),
    PG_PARALLEL = keyword("PARALLEL"), PG_PUBLIC = keyword("PUBLIC"), PG_REPLICATION = keyword("REPLICATION"),
    PG_RESTRICTED = keyword("RESTRICTED"), PG_RETURNS = keyword("RETURNS"), PG_ROWS = keyword("ROWS"),
    PG_SAFE = keyword("SAFE"), PG_SCHEMA = keyword("SCHEMA"), PG_SECURITY = keyword("SECURITY"),
    PG_SELECT = keyword("SELECT"), PG_SERIALFUNC = keyword("SERIALFUNC"), PG_SET = keyword("SET"),
    PG_SETOF = keyword("SETOF"), PG_SFUNC = keyword("SFUNC"), PG_SORTOP = keyword("SORTOP"),
    PG_SSPACE = keyword("SSPACE"), PG_START = keyword("START"), PG_STRICT = keyword("STRICT"),
    PG_STYPE = keyword("STYPE"), PG_SUPERUSER = keyword("SUPERUSER"), PG_TYPE = keyword("TYPE"),
    PG_UNSAFE = keyword("UNSAFE"), PG_UNTIL = keyword("UNTIL"), PG_UPDATE = keyword("UPDATE"),
    PG_USER = keyword("USER"), PG_VALID = keyword("VALID"), PG_VALIDATOR = keyword("VALIDATOR"),
    PG_VERSION = keyword("VERSION"), PG_WHEN = keyword("WHEN"), PG_WINDOW = keyword("WINDOW");
  /**
   * Composite node types fetched from SqlTokenRegistry by name, the way PgParser gets its own node
   * types.
   */
  IElementType PG_SET_ASSIGNMENT = SqlTokenRegistry.getCompositeType("PG_SET_ASSIGNMENT"),
    PG_WHEN_CLAUSE = SqlTokenRegistry.getCompositeType("PG_WHEN_CLAUSE");

  /** The shared keyword of the text where one is made, else a new one (one token for a word in every table). */
  private static SqlTokenType keyword(String text) {
    // A null result, like any type that is not a keyword, fails the instanceof check below and
    // leads to a new keyword type.
    IElementType type = SqlTokenRegistry.findTokenType(text);
    // The cast to SqlTokenType relies on SqlKeywordTokenType being one, as the returned new
    // instance also is.
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}
