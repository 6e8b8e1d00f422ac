// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

/** The JSPX highlighting lexer of the host's XML support is not here: it gives no token. */
public class JspxHighlightingLexer extends EmptyLexer {
}
