// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class StringPattern implements ElementPattern<String> {
  /** Any string (the conditions added narrow it). */
  @Override
  public boolean accepts(Object o) {
    return o instanceof String;
  }

  public StringPattern oneOf(String... values) {
    return oneOf(java.util.List.of(values));
  }

  /**
   * Unlike the platform's, which keep earlier conditions, oneOf, matches, equalTo and contains
   * with a character pattern here drop them; only contains with text keeps them.
   */
  public StringPattern oneOf(java.util.Collection<String> values) {
    return new StringPattern() {
      @Override
      public boolean accepts(Object o) {
        return o != null && values.contains(o);
      }
    };
  }

  public StringPattern matches(String regex) {
    return new StringPattern() {
      @Override
      public boolean accepts(Object o) {
        return o instanceof String && ((String)o).matches(regex);
      }
    };
  }

  public StringPattern contains(String text) {
    StringPattern self = this;
    return new StringPattern() {
      @Override
      public boolean accepts(Object o) {
        return self.accepts(o) && ((String)o).contains(text);
      }
    };
  }

  /** Strings with a character the pattern takes. */
  public StringPattern contains(ElementPattern<Character> pattern) {
    return new StringPattern() {
      @Override
      public boolean accepts(Object o) {
        if (!(o instanceof String)) return false;
        for (char c : ((String)o).toCharArray()) {
          if (pattern.accepts(c)) return true;
        }
        return false;
      }
    };
  }

  /** Strings equal to the text. */
  public StringPattern equalTo(String text) {
    return new StringPattern() {
      @Override
      public boolean accepts(Object o) {
        return text.equals(o);
      }
    };
  }
}
