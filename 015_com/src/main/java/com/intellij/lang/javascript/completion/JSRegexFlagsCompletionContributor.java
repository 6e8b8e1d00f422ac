/*
 * Offers regular-expression flag letters as completion items, both after the closing slash of a
 * regex literal and inside the quoted second argument of new RegExp(...). The completion entry
 * point asks checkAvailable for the flag text already written around the caret. That text still
 * holds the platform's completion dummy identifier, and the entry point uses it to build items
 * that keep the typed prefix. hasOnlyRegexFlags decides whether a neighbouring identifier is part
 * of the flags. The two parallel arrays give each flag letter, by index, its description.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.util.PsiTreeUtil.nextLeaf;
import static com.intellij.psi.util.PsiTreeUtil.prevLeaf;
import static com.intellij.psi.util.PsiUtilCore.getElementType;

public class JSRegexFlagsCompletionContributor extends CompletionContributor {
  /**
   * Parallel to descs: the flag at index i is described by descs[i], so both arrays must keep the
   * same order and length.
   */
  private static final char[] flags = {'g', 'i', 'm', 's', 'u', 'y'};
  private static final String[] descs = {
    "global match - return all matches",
    "ignore case - case-insensitive match",
    "multiline - per line match for ^ and $",
    "dotAll - . matches newlines",
    "unicode - full Unicode support",
    "sticky - search at the exact position"
  };

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    String flagsText = checkAvailable(position);
    if (flagsText == null) return;

    // This is the platform's completion dummy identifier; its position marks where the caret sits
    // inside the collected flag text.
    String rulezz = "IntellijIdeaRulezzz";
    int rulezzIndex = flagsText.indexOf(rulezz);
    // Flags already present, with the marker removed, are used only to skip duplicates. For
    // example, "gIntellijIdeaRulezzz" gives "g", so g is not offered again.
    String noRulezz = flagsText.replace(rulezz, "").trim();
    for (int i = 0; i < flags.length; i++) {
      char flag = flags[i];
      if (noRulezz.indexOf(flag) < 0) {
        // When the marker is found, the lookup string is the text before the caret plus the new
        // flag, so it replaces the typed prefix. For "g" it becomes "gi"; the shown text is still
        // just "i".
        LookupElementBuilder element =
          LookupElementBuilder.create(rulezzIndex >= 0 ? flagsText.substring(0, rulezzIndex) + flag : String.valueOf(flag))
            .withPresentableText(String.valueOf(flag))
            .withTypeText(descs[i]);
        result.addElement(element);
      }
    }
    // Stops later contributors, so only flag items appear in this position.
    result.stopHere();
  }

  /**
   * Returns the full flag text around the caret, including the dummy identifier, or null when the
   * caret is not at a flags position. getElementType tolerates a null position, which then falls
   * through to null.
   */
  private static String checkAvailable(@Nullable PsiElement position) {
    IElementType elementType = getElementType(position);
    if (elementType == JSTokenTypes.IDENTIFIER) {
      PsiElement leaf = prevLeaf(position);
      // An error element can sit between the regex literal and the identifier, so it is stepped
      // over before the token type is checked.
      if (leaf instanceof PsiErrorElement) leaf = prevLeaf(leaf);
      if (getElementType(leaf) != JSTokenTypes.REGEXP_LITERAL) return null;
      String text = leaf.getText();
      int slashIndex = text.lastIndexOf('/');
      if (slashIndex < 0) return null;
      PsiElement nextLeaf = nextLeaf(position);
      if (nextLeaf instanceof PsiErrorElement) nextLeaf = nextLeaf(nextLeaf);
      // Whitespace on the same line is skipped, so flags separated by a space still count as the
      // postfix. A line break ends the search.
      if (nextLeaf instanceof PsiWhiteSpace && !nextLeaf.getText().contains("\n")) {
        nextLeaf = nextLeaf(nextLeaf);
      }
      String postfix = "";
      if (nextLeaf != null && getElementType(nextLeaf) == JSTokenTypes.IDENTIFIER) {
        String leafText = nextLeaf.getText();
        if (hasOnlyRegexFlags(leafText)) {
          postfix = leafText;
        }
      }
      // Joins the flags after the last slash of the literal, the caret identifier and any
      // following flag identifier. For /a/g before the caret this starts with "g".
      return text.substring(slashIndex + 1) + position.getText() + postfix;
    }
    else if (elementType == JSTokenTypes.STRING_LITERAL) {
      PsiElement parent = position.getParent();
      if (!(parent instanceof JSLiteralExpression) || !((JSLiteralExpression)parent).isQuotedLiteral()) return null;
      PsiElement argumentList = parent.getParent();
      if (!(argumentList instanceof JSArgumentList)) return null;
      PsiElement newExpression = argumentList.getParent();
      if (!(newExpression instanceof JSNewExpression)) return null;
      JSExpression expression = ((JSNewExpression)newExpression).getMethodExpression();
      if (!(expression instanceof JSReferenceExpression) ||
          !"RegExp".equals(((JSReferenceExpression)expression).getReferenceName())) {
        return null;
      }
      PsiElement resolve = ((JSReferenceExpression)expression).resolve();
      PsiFile file = resolve == null ? null : resolve.getContainingFile();
      if (!(file instanceof JSFile)) return null;
      String name = file.getName();
      // Only a RegExp resolved to a TypeScript standard library declaration file (lib.*.d.ts)
      // counts. A user-defined RegExp gets no flag completion.
      if (name.startsWith("lib.") && name.endsWith(".d.ts")) {
        return ((JSLiteralExpression)parent).getStringValue();
      }
      return null;
    }
    return null;
  }

  /**
   * Returns true for an empty string, because the loop never runs.
   */
  private static boolean hasOnlyRegexFlags(String text) {
    for (char c : text.toCharArray()) {
      boolean found = false;
      for (char flag : flags) {
        if (c == flag) {
          found = true;
          break;
        }
      }
      if (!found) return false;
    }
    return true;
  }
}
