// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class IStubFileElementType<T> extends IFileElementType {
  public String getExternalId() {
    return "";
  }

  public void indexStub(T stub, com.intellij.psi.stubs.IndexSink sink) {
  }

  public int getStubVersion() {
    return 0;
  }

  public static int getTemplateStubBaseVersion() {
    return 0;
  }

  public IStubFileElementType() {
  }

  public IStubFileElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }

  /** What builds the file's stubs; the stand-in builds none. */
  public com.intellij.psi.StubBuilder getBuilder() {
    return null;
  }
}
