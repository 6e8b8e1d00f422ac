// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class IFileElementType extends ILazyParseableElementType {
  public com.intellij.lang.Language getLanguage() {
    return null;
  }

  public IFileElementType() {
    this(null, null);
  }

  public IFileElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }
}
