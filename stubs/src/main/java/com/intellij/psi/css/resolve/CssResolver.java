// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

public interface CssResolver {

  default void setUseAgentStylesheet(boolean p0) {
  }

  default boolean isCollectingCompletionVariants() {
    return false;
  }

  default void setCollectingCompletionVariants(boolean p0) {
  }

  default void setProcessAllCssFilesMode(boolean p0) {
  }

  default boolean hasProcessedAllCssFilesInProject() {
    return false;
  }

  default void setStrictResolveMode(boolean strictMode) {
  }

  /**
   * Ignores the name here, so getResolvedAttrName gives an empty string rather than the name last
   * set on the platform's resolver.
   */
  default void setResolvedAttrName(String s) {
  }

  default String getResolvedAttrName() {
    return "";
  }

  default String[] resolveStyleSheetNames(XmlFile file) {
    return new String[0];
  }

  default void processAllRulesetsForTag(XmlTag tag, Processor<? super CssRuleset> rulesetProcessor) {
  }

  default CssDeclaration[] resolve(XmlTag tag, PsiFile[] xhtmlFiles, String styleSheet) {
    return new CssDeclaration[0];
  }

  default StylesheetFile[] resolveStyleSheets(XmlFile file, String styleSheet) {
    return new StylesheetFile[0];
  }

  default String getAttributeValue(XmlTag tag, String attributeName) {
    return "";
  }

  default boolean processOneFile(XmlFile xmlFile, CssElementProcessor processor, boolean withImports) {
    return false;
  }
}
