// Stand-in for the host platform: only what the parts call.
package com.intellij.database.settings;

public class UserPatterns {
  public java.util.List<ParameterPattern> patterns = new java.util.ArrayList<>();
  public boolean inLiterals;
  public boolean inScripts;
  public boolean processStrings;

  /** The patterns that come with the product. */
  public static java.util.List<ParameterPattern> getPredefined() {
    return java.util.Collections.emptyList();
  }

  /** Brings settings stored by an older version up to date. */
  public void migrate(int version) {
  }

  public static class ParameterPattern {
    private final String regexp;
    private final String languages;
    private final String example;
    private boolean enabled = true;
    private boolean inScripts;

    public ParameterPattern(String regexp, String languages, String example) {
      this.regexp = regexp;
      this.languages = languages;
      this.example = example;
    }

    public ParameterPattern enabled(boolean enabled, boolean inScripts) {
      this.enabled = enabled;
      this.inScripts = inScripts;
      return this;
    }

    public String getRegexp() {
      return regexp;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof ParameterPattern p && java.util.Objects.equals(regexp, p.regexp) &&
             java.util.Objects.equals(languages, p.languages);
    }

    @Override
    public int hashCode() {
      return java.util.Objects.hash(regexp, languages);
    }
  }
}
