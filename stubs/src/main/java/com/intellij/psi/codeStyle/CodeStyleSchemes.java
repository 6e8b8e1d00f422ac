// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import java.util.List;

/** The code style schemes: the stand-in host has its default one. */
public class CodeStyleSchemes {
  private static final CodeStyleSchemes INSTANCE = new CodeStyleSchemes();

  private final List<CodeStyleScheme> mySchemes = List.of(new DefaultScheme());

  public static CodeStyleSchemes getInstance() {
    return INSTANCE;
  }

  /** The scheme of that name, or null. */
  public CodeStyleScheme findSchemeByName(String name) {
    for (CodeStyleScheme scheme : mySchemes) {
      if (scheme.getName().equals(name)) return scheme;
    }
    return null;
  }

  private static final class DefaultScheme implements CodeStyleScheme {
    private final CodeStyleSettings mySettings = new CodeStyleSettings();

    @Override
    public String getName() {
      return "Default";
    }

    @Override
    public CodeStyleSettings getCodeStyleSettings() {
      return mySettings;
    }
  }
}
