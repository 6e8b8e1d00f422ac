// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class IElementType {

  private final String myDebugName;


  public IElementType() {
    this(null, null);
  }

  private com.intellij.lang.Language myLanguage;

  public com.intellij.lang.Language getLanguage() {
    return myLanguage;
  }

  public IElementType(String debugName, com.intellij.lang.Language language) {
    myDebugName = debugName;
    myLanguage = language;
    synchronized (ourRegistry) {
      ourRegistry.add(this);
    }
  }


  @Override

  public String toString() {
    return myDebugName;
  }

  public boolean contains(com.intellij.psi.tree.IElementType p0) {
    return false;
  }

  private static final java.util.List<IElementType> ourRegistry = new java.util.ArrayList<>();

  /** Every element type made so far, in order. */
  public static IElementType[] enumerate() {
    synchronized (ourRegistry) {
      return ourRegistry.toArray(new IElementType[0]);
    }
  }

  /** The type's name in the index; its debug name. */
  public String getExternalId() {
    return toString();
  }

  /** Whether a node of this type gets a stub: only stub element types give them. */
  public boolean shouldCreateStub(com.intellij.lang.ASTNode node) {
    return false;
  }
}
