// Stand-in for the host platform: only what the parts call.
package com.selradex.template;

import com.intellij.psi.tree.IElementType;

/** The token types of the Go template language. */
public interface GoTemplateTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", GoTemplateLanguage.INSTANCE);
}
