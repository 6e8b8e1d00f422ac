// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class IElementType {
  public static final IElementType[] EMPTY_ARRAY = new IElementType[0];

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

  /** The element types made so far that the predicate takes. */
  public static IElementType[] enumerate(java.util.function.Predicate<? super IElementType> p) {
    return java.util.Arrays.stream(enumerate()).filter(p).toArray(IElementType[]::new);
  }

  public String getDebugName() {
    return myDebugName;
  }

  /** The type's place among the element types made so far. */
  public short getIndex() {
    synchronized (ourRegistry) {
      return (short) ourRegistry.indexOf(this);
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
