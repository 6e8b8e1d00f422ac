// Stand-in for the host platform: only what the parts call.
package com.intellij.database.settings;

public class UserPatterns {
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
  }
}
