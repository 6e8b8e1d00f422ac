// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.psi.stubs.LightStubBuilder;

/** A file node type whose stubs are built from its light tree. */
public class ILightStubFileElementType<T> extends IStubFileElementType<T> {
  public ILightStubFileElementType(String debugName, Language language) {
    super(debugName, language);
  }

  public LightStubBuilder getBuilder() {
    return new LightStubBuilder();
  }
}
