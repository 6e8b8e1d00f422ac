// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

/** The colours of another language's tokens where they stand embedded in markup. */
public interface EmbeddedTokenHighlighter {
  MultiMap<IElementType, TextAttributesKey> getEmbeddedTokenAttributes();
}
