/*
 * Parses clauses shared by Vertica's routine and COPY statements, each method consuming tokens
 * from the PsiBuilder and marking PSI nodes. Keyword-led clauses are pinned: once the keyword is
 * taken, the clause counts as matched and later gaps are reported as errors instead of being
 * undone. Lookahead and rollback keep optional words such as OR, NO, ANY and WITH unconsumed when
 * the rest of their phrase does not follow.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** The clauses Vertica's routine and COPY statements share: OR REPLACE, LANGUAGE, parameters, RETURN, COPY's source and options. */
public class VertOtherParsing {
  // OR REPLACE
  public static boolean or_replace(PsiBuilder b, int l) {
    // REPLACE is checked first so that a lone OR is left for other rules.
    return b.lookAhead(1) == VERT_REPLACE && consumeTokens(b, 0, VERT_OR, VERT_REPLACE);
  }

  // LANGUAGE <string>
  public static boolean language_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, VERT_LANGUAGE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_LANGUAGE_CLAUSE, null);
    boolean r = consumeToken(b, VERT_LANGUAGE);
    // p pins the clause after LANGUAGE: a missing string is reported, the node is kept and true is
    // returned, so callers do not backtrack.
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' (name type (',' name type)*)? ')'
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = VertGeneratedParser.p_opt_list(b, l + 1, parameter_prototype_$(VertDdlParsing.identifier_token_parser_));
    exit_section_(b, m, SQL_PARAMETER_LIST, r);
    return r;
  }

  /** A parameter: the name (by the rule given) and its type, or the type alone. */
  static Parser parameter_prototype_$(Parser name) {
    return (b, l) -> {
      Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<parameter>");
      // If the name and type fail, rollbackTo rewinds to the parameter's start and the same tokens
      // are read again as a type alone.
      Marker named = b.mark();
      boolean r = name.parse(b, l + 1) && VertDdlParsing.type_element(b, l + 1);
      if (r) named.drop();
      else {
        named.rollbackTo();
        r = VertDdlParsing.type_element(b, l + 1);
      }
      exit_section_(b, l, m, r, false, null);
      return r;
    };
  }

  // RETURN type
  public static boolean returns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, VERT_RETURN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_RETURNS_CLAUSE, null);
    boolean r = consumeToken(b, VERT_RETURN);
    boolean p = r;
    r = r && VertDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRUE | FALSE
  static boolean boolean_option(PsiBuilder b, int l) {
    return consumeToken(b, VERT_TRUE) || consumeToken(b, VERT_FALSE);
  }

  // '(' column (',' column)* ')'
  static boolean copy_column_list(PsiBuilder b, int l) {
    return VertGeneratedParser.p_list(b, l + 1, VertDdlParsing.column_ref_parser_);
  }

  // COLUMN OPTION '(' column option_words (',' column option_words)* ')'
  static boolean copy_column_options_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, VERT_COLUMN)) return false;
    // Pin 1: after COLUMN, a missing OPTION is reported but r stays true, so the list is still
    // parsed.
    boolean r = consumeTokens(b, 1, VERT_COLUMN, VERT_OPTION);
    return report_error_(b, r && VertGeneratedParser.p_list(b, l + 1, (b1, l1) -> {
      // Option words after the column get no nodes: they are skipped token by token until
      // commaParenSemicolonFast holds or the input ends.
      boolean column = parseReference(b1, l1 + 1, SQL_COLUMN_REFERENCE);
      while (column && !commaParenSemicolonFast(b1, l1) && !b1.eof()) b1.advanceLexer();
      return column;
    }));
  }

  // LOCAL? <string> (ON (ref<node> | ANY NODE))? (',' ...)*
  static boolean copy_file_source(PsiBuilder b, int l) {
    consumeToken(b, VERT_LOCAL);
    return VertGeneratedParser.comma_list(b, l + 1, (b1, l1) -> {
      if (!parseString(b1, l1 + 1)) return false;
      if (consumeToken(b1, VERT_ON)) {
        // ANY is taken only before NODE; if neither form fits, the error is reported but the item
        // still succeeds.
        report_error_(b1, b1.lookAhead(1) == VERT_NODE && consumeTokens(b1, 0, VERT_ANY, VERT_NODE) || parseReference(b1, l1 + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE));
      }
      return true;
    });
  }

  // DIRECT | NO COMMIT | WITH? (SOURCE | FILTER | PARSER) function_call
  static boolean copy_option(PsiBuilder b, int l) {
    if (consumeToken(b, VERT_DIRECT) || b.lookAhead(1) == VERT_COMMIT && consumeTokens(b, 0, VERT_NO, VERT_COMMIT)) return true;
    Marker m = b.mark();
    consumeToken(b, VERT_WITH);
    if (!consumeToken(b, VERT_SOURCE) && !consumeToken(b, VERT_FILTER) && !consumeToken(b, VERT_PARSER)) {
      // Gives back an optional WITH when SOURCE, FILTER or PARSER does not follow.
      m.rollbackTo();
      return false;
    }
    m.drop();
    // The keyword stays consumed; a missing call is reported and yields false.
    return report_error_(b, isName(b, b.getTokenType()) && VertExpressionParsing.function_call(b, l + 1));
  }
}
