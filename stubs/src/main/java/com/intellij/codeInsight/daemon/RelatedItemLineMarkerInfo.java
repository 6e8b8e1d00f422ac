// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import java.util.function.Supplier;
import javax.swing.Icon;

public class RelatedItemLineMarkerInfo<T extends PsiElement> extends LineMarkerInfo<T> {
  private final T element;
  private final com.intellij.util.Function<? super T, String> tooltipProvider;
  private final GutterIconNavigationHandler<T> navigationHandler;
  private final Icon icon;
  private final Supplier<? extends Collection<? extends GotoRelatedItem>> targets;

  public RelatedItemLineMarkerInfo(T element, TextRange range, Icon icon, com.intellij.util.Function<? super T, String> tooltipProvider,
                                   GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment,
                                   Supplier<? extends Collection<? extends GotoRelatedItem>> targets) {
    super(element, range, icon, tooltipProvider, navigationHandler, alignment);
    this.element = element;
    this.tooltipProvider = tooltipProvider;
    this.navigationHandler = navigationHandler;
    this.icon = icon;
    this.targets = targets;
  }

  /** As above, with the highlighting pass the mark belongs to (the stand-in keeps none). */
  public RelatedItemLineMarkerInfo(T element, TextRange range, Icon icon, int updatePass, com.intellij.util.Function<? super T, String> tooltipProvider,
                                   GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment,
                                   Supplier<? extends Collection<? extends GotoRelatedItem>> targets) {
    this(element, range, icon, tooltipProvider, navigationHandler, alignment, targets);
  }

  public Icon getIcon() {
    return icon;
  }

  public Collection<? extends GotoRelatedItem> createGotoRelatedItems() {
    return targets == null ? java.util.List.of() : targets.get();
  }

  /**
   * Gives the element kept at construction, unlike the platform, whose marker holds it by a smart
   * pointer and may give null once the element is gone.
   */
  public T getElement() {
    return element;
  }

  public String getLineMarkerTooltip() {
    return tooltipProvider == null ? null : tooltipProvider.fun(element);
  }

  public GutterIconNavigationHandler<T> getNavigationHandler() {
    return navigationHandler;
  }
}
