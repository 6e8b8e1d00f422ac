// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

/** Highlights nothing: the text is one plain token. */
public class PlainSyntaxHighlighter implements SyntaxHighlighter {
}
