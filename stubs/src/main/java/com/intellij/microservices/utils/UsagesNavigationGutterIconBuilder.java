// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;
import com.intellij.util.NotNullFunction;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A gutter mark on an element whose targets lead to their usages. */
public class UsagesNavigationGutterIconBuilder<T> {
  private final Icon myIcon;
  private final NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> myConverter;
  private final List<T> myTargets = new ArrayList<>();
  private String myTooltipText;
  private String myPopupTitle;

  protected UsagesNavigationGutterIconBuilder(Icon icon, NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> converter) {
    myIcon = icon;
    myConverter = converter;
  }

  public static <T> UsagesNavigationGutterIconBuilder<T> create(Icon icon,
                                                                NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> converter) {
    return new UsagesNavigationGutterIconBuilder<>(icon, converter);
  }

  public UsagesNavigationGutterIconBuilder<T> setTargets(Collection<? extends T> targets) {
    myTargets.clear();
    myTargets.addAll(targets);
    return this;
  }

  public UsagesNavigationGutterIconBuilder<T> setTooltipText(String tooltipText) {
    myTooltipText = tooltipText;
    return this;
  }

  public UsagesNavigationGutterIconBuilder<T> setPopupTitle(String popupTitle) {
    myPopupTitle = popupTitle;
    return this;
  }

  /**
   * In this stub the marker ignores the targets, the converter and the popup title, and its
   * related items are always empty, so it leads nowhere. The platform builder instead leads to the
   * targets' usages.
   */
  public RelatedItemLineMarkerInfo<PsiElement> createLineMarkerInfo(PsiElement element) {
    String tooltip = myTooltipText;
    return new RelatedItemLineMarkerInfo<>(element, element.getTextRange(), myIcon, e -> tooltip, null, GutterIconRenderer.Alignment.CENTER,
                                           () -> List.of());
  }
}
