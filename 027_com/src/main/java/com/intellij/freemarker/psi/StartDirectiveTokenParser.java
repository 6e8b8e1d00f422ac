package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattParsingUtil;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.freemarker.psi.FtlElementTypes.*;

/**
 * Parses a directive from its start ("&lt;#" or "[#"): the directive's token type parses the rest. A name that is no
 * directive (or one still being typed) is reported, and its head made a directive of no known name.
 */
class StartDirectiveTokenParser extends TokenParser {
  private static final FtlDirectiveType UNKNOWN_DIRECTIVE = new FtlDirectiveType("", false);

  @Override
  public boolean parseToken(PrattBuilder builder) {
    MutableMarker marker = builder.mark();
    builder.advance();
    IElementType type = builder.getTokenType();
    if (type instanceof FtlDirectiveTokenType) {
      return ((FtlDirectiveTokenType)type).parseDirective(builder, marker);
    }
    String name = builder.getTokenText();
    builder.error(FreeMarkerBundle.message("unknown.directive", name == null ? "" : name));
    PrattParsingUtil.searchFor(builder, DIRECTIVE_END, EMPTY_DIRECTIVE_END);
    marker.finish(UNKNOWN_DIRECTIVE);
    return true;
  }
}
