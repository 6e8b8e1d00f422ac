// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree.xml;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

/** The type of XML's tokens and nodes. */
public class IXmlElementType extends IElementType {
  public IXmlElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
