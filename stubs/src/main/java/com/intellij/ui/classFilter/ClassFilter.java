// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.classFilter;

/** A class-name pattern, such as "java.*". */
public class ClassFilter {
  public static final ClassFilter[] EMPTY_ARRAY = new ClassFilter[0];

  private final String myPattern;

  public ClassFilter(String pattern) {
    myPattern = pattern;
  }

  public String getPattern() {
    return myPattern;
  }
}
