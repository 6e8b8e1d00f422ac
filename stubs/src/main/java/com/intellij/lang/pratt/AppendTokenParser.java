// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** Takes the token and what parseAppend parses after it, marked as the type parseAppend gives (none: left as is). */
public class AppendTokenParser extends TokenParser {
  public static final AppendTokenParser JUST_APPEND = new AppendTokenParser();

  @Override
  public boolean parseToken(PrattBuilder builder) {
    MutableMarker marker = builder.mark();
    builder.advance();
    IElementType type = parseAppend(builder);
    if (type != null) marker.finish(type);
    else marker.drop();
    return true;
  }

  protected IElementType parseAppend(PrattBuilder builder) {
    return null;
  }
}
