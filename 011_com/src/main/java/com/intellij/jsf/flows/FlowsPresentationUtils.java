/*
 * Builds code-completion entries for JSF flows and flow views. Flow entries share the flow icon
 * and differ only in a grayed type label saying how the flow is defined (explicit, implicit or
 * annotated); view entries use the navigation-rule icon and an ungrayed label carrying the owning
 * flow's name.
 */
package com.intellij.jsf.flows;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiDirectory;

import icons.JavaUltimateIcons;
import icons.JsfIcons;

import org.jetbrains.annotations.NotNull;

public class FlowsPresentationUtils {
  public static LookupElementBuilder createExplicitFlowLookupElement(@NotNull String flowId) {
    return LookupElementBuilder.create(flowId)
      .withIcon(JsfIcons.Flow)
      .withTypeText("Explicit Flow", true);
  }

  /**
   * The lookup string is the directory name, so a directory named checkout gives the entry
   * checkout.
   */
  public static LookupElementBuilder createImplicitFlowLookupElement(@NotNull PsiDirectory directory) {
    return LookupElementBuilder.create(directory.getName())
      .withIcon(JsfIcons.Flow)
      .withTypeText("Implicit Flow", true);
  }

  public static LookupElementBuilder createAnnotatedFlowLookupElement(@NotNull String flowId) {
    return LookupElementBuilder.create(flowId)
      .withIcon(JsfIcons.Flow)
      .withTypeText("Annotated Flow", true);
  }

  public static LookupElementBuilder createAnnotatedViewLookupElement(@NotNull String flowName, @NotNull String viewId) {
    return LookupElementBuilder.create(viewId)
      .withIcon(JavaUltimateIcons.Jsf.NavigationRule)
      .withTypeText("Annotated Flow: " + flowName);
  }
}
