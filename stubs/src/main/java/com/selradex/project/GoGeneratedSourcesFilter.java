// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import java.util.regex.Pattern;

public class GoGeneratedSourcesFilter {
  /** The Go convention for generated files: a line comment "Code generated ... DO NOT EDIT." */
  public static final Pattern GENERATED_PATTERN = Pattern.compile("^//\\s*Code generated .* DO NOT EDIT\\.$");
}
