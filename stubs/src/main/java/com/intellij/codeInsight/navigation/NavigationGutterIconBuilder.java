// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.Icon;

/** Builds a gutter mark that leads to targets: PSI elements, or model elements by their identifying PSI element. */
public class NavigationGutterIconBuilder<T> {
  private final Icon myIcon;
  private String myTooltipText;
  private GutterIconRenderer.Alignment myAlignment = GutterIconRenderer.Alignment.CENTER;
  private final List<T> myTargets = new ArrayList<>();

  protected NavigationGutterIconBuilder(Icon icon) {
    myIcon = icon;
  }

  public static NavigationGutterIconBuilder<PsiElement> create(Icon icon) {
    return new NavigationGutterIconBuilder<>(icon);
  }

  public NavigationGutterIconBuilder<T> setTooltipText(String text) {
    myTooltipText = text;
    return this;
  }

  public NavigationGutterIconBuilder<T> setTooltipTitle(String title) {
    if (myTooltipText == null) myTooltipText = title;
    return this;
  }

  public NavigationGutterIconBuilder<T> setPopupTitle(String title) {
    return this;
  }

  public NavigationGutterIconBuilder<T> setNamer(com.intellij.util.Function<T, String> namer) {
    return this;
  }

  public NavigationGutterIconBuilder<T> setAlignment(GutterIconRenderer.Alignment alignment) {
    myAlignment = alignment;
    return this;
  }

  public NavigationGutterIconBuilder<T> setTarget(T target) {
    myTargets.clear();
    if (target != null) myTargets.add(target);
    return this;
  }

  public NavigationGutterIconBuilder<T> setTargets(Collection<? extends T> targets) {
    myTargets.clear();
    myTargets.addAll(targets);
    return this;
  }

  public RelatedItemLineMarkerInfo<PsiElement> createLineMarkerInfo(PsiElement element) {
    List<GotoRelatedItem> items = new ArrayList<>();
    for (T target : myTargets) {
      PsiElement psi = target instanceof PsiElement p ? p
                       : target instanceof CommonModelElement m ? m.getIdentifyingPsiElement() : null;
      if (psi != null) items.add(new GotoRelatedItem(psi));
    }
    String tooltip = myTooltipText;
    return new RelatedItemLineMarkerInfo<>(element, element == null ? null : element.getTextRange(), myIcon,
                                           e -> tooltip, null, myAlignment, () -> items);
  }
}
