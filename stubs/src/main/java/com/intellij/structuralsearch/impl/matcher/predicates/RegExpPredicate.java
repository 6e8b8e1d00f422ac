// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.predicates;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.MatchContext;

import java.util.regex.Pattern;

/** A variable's text matches a regular expression (whole, or as a whole word). */
public class RegExpPredicate extends MatchPredicate {
  private final Pattern myPattern;
  private final boolean myWholeWords;

  public RegExpPredicate(String regexp, boolean caseSensitive, String baseHandlerName, boolean wholeWords, boolean target) {
    myPattern = Pattern.compile(wholeWords ? "\\b(?:" + regexp + ")\\b" : regexp, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    myWholeWords = wholeWords;
  }

  @Override
  public boolean match(PsiElement matchedNode, int start, int end, MatchContext context) {
    return doMatch(matchedNode.getText().substring(start, end), context, matchedNode);
  }

  public boolean doMatch(String text, MatchContext context, PsiElement matchedElement) {
    java.util.regex.Matcher m = myPattern.matcher(text);
    return myWholeWords ? m.find() : m.matches();
  }
}
