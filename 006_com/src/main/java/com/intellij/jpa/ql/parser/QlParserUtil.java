package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.jpa.ql.QlTypes.*;

/** The parser's conditions on the dialect being parsed, and its optional keywords. */
public class QlParserUtil extends GeneratedParserUtilBase {
  private static final Key<Language> LANGUAGE = Key.create("QL_LANGUAGE");

  /** The builder of a file, which keeps the dialect of the file's root for the dialect conditions. */
  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    PsiBuilder result = GeneratedParserUtilBase.adapt_builder_(root, builder, parser, extendsSets);
    result.putUserData(LANGUAGE, root == null ? null : root.getLanguage());
    return result;
  }

  private static Language language(PsiBuilder builder) {
    Language language = builder.getUserData(LANGUAGE);
    return language != null ? language : JpqlLanguage.JPQL;
  }

  public static boolean is_hql(PsiBuilder builder, int level) {
    return language(builder) == JpqlLanguage.HQL;
  }

  public static boolean is_ejb(PsiBuilder builder, int level) {
    return language(builder) == JpqlLanguage.EJBQL;
  }

  public static boolean is_eql(PsiBuilder builder, int level) {
    return language(builder) == JpqlLanguage.EQL;
  }

  /** A language built on JPA QL other than the four dialects (such as a framework's query language). */
  public static boolean is_ql_extension(PsiBuilder builder, int level) {
    Language language = language(builder);
    return language != JpqlLanguage.JPQL && language != JpqlLanguage.HQL && language != JpqlLanguage.EJBQL && language != JpqlLanguage.EQL;
  }

  /**
   * A keyword that may also name something (ORDER, KEY, VALUE, MAX...) taken as a name: where it is not followed by
   * '(' (a function) or BY (ORDER BY, GROUP BY).
   */
  public static boolean optional_keyword(PsiBuilder builder, int level) {
    IElementType next = builder.lookAhead(1);
    if (builder.eof() || !QlLexer.isOptionalKeyword(builder.getTokenText()) || next == QL_LEFT_PAREN || next == QL_BY) return false;
    builder.advanceLexer();
    return true;
  }
}
