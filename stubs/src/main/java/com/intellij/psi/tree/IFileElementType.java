// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class IFileElementType extends ILazyParseableElementType {
  private final com.intellij.lang.Language myLanguage;

  public com.intellij.lang.Language getLanguage() {
    return myLanguage;
  }

  public IFileElementType() {
    this(null, null);
  }

  public IFileElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
    myLanguage = language;
  }

  public IFileElementType(com.intellij.lang.Language language) {
    // The debug name is null in this stub, unlike the platform's "FILE".
    this(null, language);
  }
}
