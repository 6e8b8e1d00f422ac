// Stand-in for the host platform: only what the parts call.
package com.intellij.database.settings;

public class UserPatterns {
  public java.util.List<ParameterPattern> patterns = new java.util.ArrayList<>();
  public boolean inLiterals;
  public boolean inScripts;
  public boolean processStrings;

  /** The patterns that come with the product: JDBC's and JPA's parameters ({@code ?}, {@code ?1}, {@code :name}). */
  public static java.util.List<ParameterPattern> getPredefined() {
    return java.util.List.of(new ParameterPattern("\\?\\d*", "JAVA,kotlin", "?1"),
                             new ParameterPattern("(?<![\\w:]):[a-zA-Z_]\\w*", "JAVA,kotlin", ":name"));
  }

  /** Brings settings stored by an older version up to date: new ones (version 0) get the predefined patterns and the registered providers'. */
  public void migrate(int version) {
    if (version > 0) return;
    java.util.List<ParameterPattern> all = new java.util.ArrayList<>(getPredefined());
    for (Object provider : host.Registry.extensions("com.intellij.database.parameterPatternProvider")) {
      all.addAll(java.util.Arrays.asList(((DatabaseParameterPatternProvider)provider).getPatterns()));
    }
    for (ParameterPattern pattern : all) if (pattern != null && !patterns.contains(pattern)) patterns.add(pattern);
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
