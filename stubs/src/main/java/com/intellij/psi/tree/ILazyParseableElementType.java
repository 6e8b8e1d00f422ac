// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class ILazyParseableElementType extends IElementType {

  public ILazyParseableElementType() {
    this(null, null);
  }

  public ILazyParseableElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }
}
