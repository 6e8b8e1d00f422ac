// Stand-in for the host platform: only what the parts call.
package com.selradex.refactor;

import com.intellij.openapi.project.Project;

import java.util.Set;

/** Go's identifiers: a letter or underscore, then letters, digits or underscores, and no keyword. */
public class GoNamesValidator {
  public static final GoNamesValidator INSTANCE = new GoNamesValidator();
  private static final Set<String> KEYWORDS = Set.of("break", "case", "chan", "const", "continue", "default", "defer", "else",
    "fallthrough", "for", "func", "go", "goto", "if", "import", "interface", "map", "package", "range", "return", "select",
    "struct", "switch", "type", "var");

  public boolean isKeyword(String name, Project project) {
    return KEYWORDS.contains(name);
  }

  public boolean isIdentifier(String name, Project project) {
    if (name == null || name.isEmpty() || isKeyword(name, project)) return false;
    if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') return false;
    return name.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_');
  }
}
