/*
 * Completes script names inside a package.json script command. The text before the caret in the
 * string literal is matched against an npm/pnpm run or yarn command. The partial name typed after
 * it then becomes the prefix for the names of the sibling properties in the same object.
 */
package com.intellij.javascript.nodejs.packageJson;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The scripts a script's command runs ("npm run build", "yarn build"): the other scripts of the same "scripts" object. */
public final class PackageJsonScriptReferenceSupport {
  /**
   * Group 1 is the name after npm or pnpm run (or run-script), and group 2 is the name after yarn
   * with an optional run. Both are anchored at the end, so only the name being typed counts: "npm
   * run bu" gives "bu".
   */
  private static final Pattern RUN = Pattern.compile("(?:npm|pnpm)\\s+run(?:-script)?\\s+([\\w:.-]*)$|yarn\\s+(?:run\\s+)?([\\w:.-]*)$");

  private PackageJsonScriptReferenceSupport() {
  }

  /** After "npm run " (or "yarn ") in a script's command, the names of the other scripts. */
  public static void complete(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // The position is a leaf inside the string literal; its parent is the literal, whose parent
    // must be a property inside an object.
    PsiElement literal = parameters.getPosition().getParent();
    if (!(literal.getParent() instanceof JsonProperty) || !(literal.getParent().getParent() instanceof JsonObject)) return;
    int inLiteral = parameters.getOffset() - literal.getTextRange().getStartOffset();
    // Skips the opening quote and clamps the end to the literal's length, never below 1. For "npm
    // run b" with the caret after b, inLiteral is 10, giving substring(1, 10) = npm run b.
    String before = literal.getText().substring(1, Math.max(1, Math.min(inLiteral, literal.getTextLength())));
    Matcher matcher = RUN.matcher(before);
    if (!matcher.find()) return;
    String prefix = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    CompletionResultSet withPrefix = result.withPrefixMatcher(prefix);
    JsonProperty current = (JsonProperty)literal.getParent();
    for (JsonProperty script : ((JsonObject)current.getParent()).getPropertyList()) {
      // The property being edited is skipped, so a script never suggests its own name.
      if (script != current) withPrefix.addElement(LookupElementBuilder.create(script.getName()));
    }
  }
}
