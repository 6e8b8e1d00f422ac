/*
 * Supplies the text shown for JavaScript elements in usage-view long-name and short-name positions
 * and in highlight-usages descriptions. Elements and locations it does not handle get null, which
 * leaves the description to other providers. Empty or null names become the localized anonymous
 * label.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.codeInsight.highlighting.HighlightUsagesDescriptionLocation;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.ElementDescriptionProvider;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewLongNameLocation;
import com.intellij.usageView.UsageViewShortNameLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptUsageViewDescriptionProvider implements ElementDescriptionProvider {

  @Override
  public String getElementDescription(@NotNull final PsiElement element, @NotNull final ElementDescriptionLocation location) {
    if (location instanceof UsageViewLongNameLocation) {
      if (element instanceof JSFunction) {
        return JSFormatUtil.getFunctionLongDescription((JSFunction)element, false, false, false, true, null);
      }
      else if (element instanceof JSPackageWrapper || element instanceof JSPackageStatement ||
               element instanceof JSClass ||
               element instanceof JSVariable) {
        // The cast assumes each of these four element types implements JSQualifiedNamedElement;
        // for a class with qualified name `a.b.Foo` the long name is `a.b.Foo`.
        return nonEmptyName(((JSQualifiedNamedElement)element).getQualifiedName());
      }
      else if (DialectDetector.languageOfElement(element).isKindOf(JavascriptLanguage.INSTANCE)) {
        return new JavaScriptFindUsagesProvider().getDescriptiveName(element);
      }
    }
    else if (location instanceof UsageViewShortNameLocation) {
      if (element instanceof JSNamedElement) {
        // Only the plain name is used here, never the qualified one, so short and long names can
        // differ for the same element.
        return nonEmptyName(((JSNamedElement)element).getName());
      }
    }
    else if (element instanceof JSNamedElement && location instanceof HighlightUsagesDescriptionLocation) {
      final JavaScriptFindUsagesProvider usagesProvider = new JavaScriptFindUsagesProvider();
      // Joins the element's type word and its descriptive name with a single space.
      return usagesProvider.getType(element) + " " + usagesProvider.getDescriptiveName(element);
    }
    return null;
  }

  private static String nonEmptyName(@Nullable String name) {
    // Treats both null and "" as anonymous.
    return StringUtil.isEmpty(name) ? JavaScriptBundle.message("element.name.anonymous") : name;
  }
}
