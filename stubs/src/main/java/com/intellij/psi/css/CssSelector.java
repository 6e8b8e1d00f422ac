// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.util.Processor;

import com.intellij.psi.css.impl.Combinator;

/**
 * getText and getPresentableText give "", no isMatch overload matches any tag, and getSpecificity
 * and getRuleset give null. The platform derives these from the parsed selector.
 */
public interface CssSelector extends CssElement {

  default int getLineNumber() {
    return 0;
  }

  default String getPresentableText() {
    return "";
  }

  default String getText() {
    return "";
  }

  default boolean isAmpersandSelector() {
    return false;
  }

  default CssSimpleSelector[] getSimpleSelectors() {
    return new CssSimpleSelector[0];
  }

  default Combinator[] getCombinators() {
    return new Combinator[0];
  }

  default boolean isMatch(com.intellij.psi.xml.XmlTag p0, com.intellij.psi.css.resolve.CssResolver p1, java.util.HashMap<com.intellij.psi.xml.XmlTag,com.intellij.psi.css.CssSimpleSelector> p2) {
    return false;
  }

  default CssRuleset getRuleset() {
    return null;
  }

  default boolean isMatch(com.intellij.psi.xml.XmlTag p0, com.intellij.psi.css.resolve.CssResolver p1, java.util.Map<com.intellij.psi.xml.XmlTag, CssSimpleSelector> p2) {
    return false;
  }

  default boolean isHierarchicalSelectorThatMatchesSubtag(com.intellij.psi.xml.XmlTag p0, com.intellij.psi.css.resolve.CssResolver p1) {
    return false;
  }

  default Specificity getSpecificity() {
    return null;
  }

  default boolean processAmpersandEvaluatedSelectors(Processor<? super CssSelector> processor) {
    return false;
  }

  com.intellij.util.ArrayFactory<CssSelector> ARRAY_FACTORY = count -> new CssSelector[count];
}
