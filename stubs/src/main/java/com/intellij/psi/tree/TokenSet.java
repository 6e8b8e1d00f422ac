// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class TokenSet {

  public boolean contains(com.intellij.psi.tree.IElementType type) {
    return myTypes.contains(type);
  }


  public static final TokenSet EMPTY = new TokenSet();

  private final java.util.Set<IElementType> myTypes = new java.util.HashSet<>();


  public static TokenSet create(IElementType... types) {
    TokenSet set = new TokenSet();
    java.util.Collections.addAll(set.myTypes, types);
    return set;
  }


  public static TokenSet orSet(TokenSet... sets) {
    TokenSet set = new TokenSet();
    for (TokenSet s : sets) set.myTypes.addAll(s.myTypes);
    return set;
  }


  public IElementType[] getTypes() {
    return myTypes.toArray(new IElementType[0]);
  }

  /** The element types made so far that the condition accepts. */
  public static TokenSet forAllMatching(java.util.function.Predicate<IElementType> condition) {
    TokenSet set = new TokenSet();
    for (IElementType type : IElementType.enumerate()) {
      if (condition.test(type)) set.myTypes.add(type);
    }
    return set;
  }

  /** The types of the first set that the second lacks. */
  public static TokenSet andNot(TokenSet a, TokenSet b) {
    TokenSet set = new TokenSet();
    set.myTypes.addAll(a.myTypes);
    set.myTypes.removeAll(b.myTypes);
    return set;
  }
}
