// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler;
import com.intellij.structuralsearch.impl.matcher.handlers.SubstitutionHandler;
import com.intellij.structuralsearch.impl.matcher.strategies.MatchingStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A pattern's elements with the handlers that match them; a variable ({@code $name$}, parsed as the name
 * {@link #TYPED_VAR_PREFIX}{@code name}) has one handler.
 */
public class CompiledPattern {
  public static final Pattern TYPED_VAR = Pattern.compile("\\$(\\w+)\\$");
  public static final String TYPED_VAR_PREFIX = "ssr_var_";
  public static final Key<MatchingHandler> HANDLER_KEY = Key.create("ssr.handler");
  private static final Pattern PARSED_VAR = Pattern.compile("\\$(\\w+)\\$|" + TYPED_VAR_PREFIX + "(\\w+)");
  private final Map<PsiElement, MatchingHandler> myHandlers = new HashMap<>();
  private final Map<String, SubstitutionHandler> myVariables = new HashMap<>();
  private MatchingStrategy myStrategy;

  public MatchingStrategy getStrategy() {
    return myStrategy;
  }

  public void setStrategy(MatchingStrategy strategy) {
    myStrategy = strategy;
  }

  /** The element's handler; one that matches by the profile's visitor is kept for an element without. */
  public MatchingHandler getHandler(PsiElement element) {
    return myHandlers.computeIfAbsent(element, e -> new MatchingHandler());
  }

  public MatchingHandler findHandler(PsiElement element) {
    return myHandlers.get(element);
  }

  public void setHandler(PsiElement element, MatchingHandler handler) {
    myHandlers.put(element, handler);
  }

  /** The variable's name where the element's text is a variable, else null. */
  public static String getTypedVarName(PsiElement element) {
    java.util.regex.Matcher m = element == null ? null : PARSED_VAR.matcher(element.getText().trim());
    return m == null || !m.matches() ? null : m.group(1) != null ? m.group(1) : m.group(2);
  }

  public boolean isTypedVar(PsiElement element) {
    return getTypedVarName(element) != null;
  }

  public boolean isRealTypedVar(PsiElement element) {
    return isTypedVar(element);
  }

  /** The handler of the named variable, made on first use. */
  public SubstitutionHandler getVariableHandler(String name) {
    return myVariables.computeIfAbsent(name, SubstitutionHandler::new);
  }
}
