// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject.config;

import com.intellij.patterns.ElementPattern;

/** Where an injection applies: the elements its pattern accepts. */
public class InjectionPlace {
  private final ElementPattern<?> myPattern;
  private final boolean myEnabled;

  public InjectionPlace(ElementPattern<?> pattern, boolean enabled) {
    myPattern = pattern;
    myEnabled = enabled;
  }

  public ElementPattern<?> getElementPattern() {
    return myPattern;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  /** The pattern's text. */
  public String getText() {
    return String.valueOf(myPattern);
  }
}
