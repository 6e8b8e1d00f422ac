// Stand-in for the host platform: only what the parts call.
package com.selradex.highlighting;

import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;

public class GoSyntaxHighlighter extends SyntaxHighlighterBase {
}
