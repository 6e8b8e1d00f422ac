/*
 * Parses a CQL file as a script of data statements under one root node. It also holds the list
 * rules that the statement and expression rules share.
 */
package com.intellij.sql.dialects.cassandra;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.cassandra.CassGeneratedParserUtil.*;
import static com.intellij.sql.dialects.cassandra.CassTypes.*;

/** Cassandra's (CQL) parser: a script of data statements, and the shared list rules that the pieces call. */
public class CassGeneratedParser implements PsiParser {
  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    // The builder is adapted for the generated-parser helpers first. The file marker then spans
    // everything parseScript consumes, so the root covers the whole text.
    PsiBuilder b = adapt_builder_(root, builder, this, null);
    PsiBuilder.Marker file = b.mark();
    parseScript(b, 0, CassDmlParsing::dml_statement);
    file.done(root);
    return b.getTreeBuilt();
  }

  /** {@code item (AND item)*} */
  static boolean and_list(PsiBuilder b, int l, Parser item) {
    return list(b, l, item, CASS_AND);
  }

  /** {@code item (',' item)*} */
  static boolean comma_list(PsiBuilder b, int l, Parser item) {
    return list(b, l, item, CASS_COMMA);
  }

  private static boolean list(PsiBuilder b, int l, Parser item, IElementType separator) {
    // The first item is required. After each separator, a failed item reports an error and ends
    // the list, yet the result is still true.
    if (!item.parse(b, l)) return false;
    while (consumeToken(b, separator)) {
      if (!report_error_(b, item.parse(b, l))) break;
    }
    return true;
  }

  /** {@code '(' item (',' item)* ')'} */
  static boolean p_list(PsiBuilder b, int l, Parser item) {
    if (!consumeToken(b, CASS_LEFT_PAREN)) return false;
    // The result is false only when no '(' opens the list. The closing parenthesis is checked only
    // when the items parsed.
    if (report_error_(b, comma_list(b, l + 1, item))) report_error_(b, consumeToken(b, CASS_RIGHT_PAREN));
    return true;
  }
}
