// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

/** Patterns of characters. */
public class CharPattern implements ElementPattern<Character> {
  private final java.util.function.Predicate<Character> myCondition;

  public CharPattern() {
    this(c -> true);
  }

  private CharPattern(java.util.function.Predicate<Character> condition) {
    myCondition = condition;
  }

  @Override
  public boolean accepts(Object o) {
    return o instanceof Character && myCondition.test((Character)o);
  }

  public static CharPattern javaIdentifierPartCharacter() {
    return new CharPattern(Character::isJavaIdentifierPart);
  }

  public CharPattern oneOf(char... chars) {
    return new CharPattern(c -> {
      for (char ch : chars) {
        if (ch == c) return myCondition.test(c);
      }
      return false;
    });
  }

  public static CharPattern whitespaceCharacter() {
    return new CharPattern(Character::isWhitespace);
  }
}
