// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

import javax.swing.Icon;

/** A gutter mark builder whose targets are model (JAM/DOM) elements. */
public class JamNavigationGutterIconBuilder<T> extends NavigationGutterIconBuilder<T> {
  protected JamNavigationGutterIconBuilder(Icon icon) {
    super(icon);
  }

  public static <T> JamNavigationGutterIconBuilder<T> createJamGutterBuilder(Icon icon, Class<T> targetClass) {
    return new JamNavigationGutterIconBuilder<>(icon);
  }
}
