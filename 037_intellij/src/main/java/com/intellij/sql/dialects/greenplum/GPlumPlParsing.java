package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;

/** The routine signature and cursor rules of Greenplum's grammar that its other statements call. */
public class GPlumPlParsing {
  /** A parameter's type, after its mode and name where they stand: {@code [IN|OUT|INOUT|VARIADIC] [name] type}. */
  public static boolean type_element_ext(PsiBuilder b, int l) {
    if (!consumeToken(b, GPLUM_IN) && !consumeToken(b, GPLUM_OUT) && !consumeToken(b, GPLUM_INOUT)) consumeToken(b, GPLUM_VARIADIC);
    IElementType next = b.lookAhead(1);
    if (isName(b, b.getTokenType()) && next != GPLUM_COMMA && next != GPLUM_RIGHT_PAREN && next != GPLUM_LEFT_PAREN && next != SqlTokens.SQL_PERIOD) {
      parseIdentifier(b, l + 1);
    }
    return GPlumDdlParsing.type_element(b, l + 1);
  }

  /** A routine's parameter types: {@code ( [parameter, ...] )}. */
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, GPLUM_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, GPLUM_RIGHT_PAREN)) {
      if (report_error_(b, GPlumGeneratedParser.comma_list(b, l + 1, GPlumOtherParsing::anonymous_parameter_definition))) {
        report_error_(b, consumeToken(b, GPLUM_RIGHT_PAREN));
      }
    }
    m.done(GPLUM_PARAMETER_LIST);
    return true;
  }

  /** {@code [NO] SCROLL} */
  public static boolean no_scroll(PsiBuilder b, int l) {
    if (b.getTokenType() == GPLUM_NO && b.lookAhead(1) == GPLUM_SCROLL) return consumeTokens(b, 0, GPLUM_NO, GPLUM_SCROLL);
    return consumeToken(b, GPLUM_SCROLL);
  }
}
