// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface RangeHighlighterEx extends com.intellij.openapi.editor.markup.RangeHighlighter, RangeMarkerEx {
}
