// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.gutter.groups;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.util.NotNullFunction;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A Spring gutter mark whose targets are computed when asked for. */
public class SpringGutterIconBuilder<T> {
  private final Icon myIcon;
  private final NotNullFunction<? super T, ? extends Collection<? extends GotoRelatedItem>> myGotoRelated;
  private NotNullLazyValue<? extends Collection<? extends T>> myTargets;
  private String myTooltipText;
  private String myPopupTitle;
  private String myEmptyPopupText;

  protected SpringGutterIconBuilder(Icon icon, NotNullFunction<? super T, ? extends Collection<? extends GotoRelatedItem>> gotoRelated) {
    myIcon = icon;
    myGotoRelated = gotoRelated;
  }

  /** A builder whose targets are code elements, each going to itself. */
  public static SpringGutterIconBuilder<PsiElement> createBuilder(Icon icon) {
    return new SpringGutterIconBuilder<>(icon, target -> List.of(new GotoRelatedItem(target)));
  }

  public static <T> SpringGutterIconBuilder<T> createBuilder(Icon icon,
                                                             NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> converter,
                                                             NotNullFunction<? super T, ? extends Collection<? extends GotoRelatedItem>> gotoRelated) {
    // This stub ignores the converter, unlike the platform builder, which uses it to turn each
    // target into the code elements that navigation opens.
    return new SpringGutterIconBuilder<>(icon, gotoRelated);
  }

  public SpringGutterIconBuilder<T> setPopupTitle(String popupTitle) {
    myPopupTitle = popupTitle;
    return this;
  }

  public SpringGutterIconBuilder<T> setTooltipText(String tooltipText) {
    myTooltipText = tooltipText;
    return this;
  }

  public SpringGutterIconBuilder<T> setEmptyPopupText(String emptyPopupText) {
    myEmptyPopupText = emptyPopupText;
    return this;
  }

  public SpringGutterIconBuilder<T> setTargets(Collection<? extends T> targets) {
    return setTargets(NotNullLazyValue.createConstantValue(targets));
  }

  /**
   * This stub drops the renderer, unlike the platform builder, which keeps it to draw the list of
   * targets in the popup.
   */
  public SpringGutterIconBuilder<T> setCellRenderer(javax.swing.ListCellRenderer<?> cellRenderer) {
    return this;
  }

  /** Puts the icon on the element: an information annotation over it, with the tooltip, kept by the holder. */
  public void install(com.intellij.lang.annotation.AnnotationHolder holder, PsiElement element) {
    if (element == null) return;
    // In this stub only the tooltip reaches the annotation, while the platform builder also
    // attaches the gutter icon and its navigation to it.
    holder.newSilentAnnotation(com.intellij.lang.annotation.HighlightSeverity.INFORMATION).range(element).tooltip(myTooltipText).create();
  }

  public SpringGutterIconBuilder<T> setTargets(NotNullLazyValue<? extends Collection<? extends T>> targets) {
    myTargets = targets;
    return this;
  }

  public RelatedItemLineMarkerInfo<PsiElement> createSpringRelatedMergeableLineMarkerInfo(PsiElement element) {
    String tooltip = myTooltipText;
    return new RelatedItemLineMarkerInfo<>(element, element.getTextRange(), myIcon, e -> tooltip, null, GutterIconRenderer.Alignment.CENTER,
                                           () -> {
                                             List<GotoRelatedItem> items = new ArrayList<>();
                                             if (myTargets != null) {
                                               for (T target : myTargets.getValue()) items.addAll(myGotoRelated.fun(target));
                                             }
                                             return items;
                                           });
  }

  /** A gutter mark that runs its own navigation handler when clicked. */
  public static class CustomNavigationHandlerBuilder extends SpringGutterIconBuilder<PsiElement> {
    private final com.intellij.codeInsight.daemon.GutterIconNavigationHandler<PsiElement> myHandler;
    private String myElementPresentation;

    protected CustomNavigationHandlerBuilder(Icon icon, String tooltipText,
                                             com.intellij.codeInsight.daemon.GutterIconNavigationHandler<PsiElement> handler) {
      super(icon, target -> List.of(new GotoRelatedItem(target)));
      setTooltipText(tooltipText);
      myHandler = handler;
    }

    public static CustomNavigationHandlerBuilder createBuilder(Icon icon, String tooltipText,
                                                               com.intellij.codeInsight.daemon.GutterIconNavigationHandler<PsiElement> handler,
                                                               NotNullLazyValue<? extends Collection<? extends PsiElement>> targets) {
      CustomNavigationHandlerBuilder builder = new CustomNavigationHandlerBuilder(icon, tooltipText, handler);
      if (targets != null) builder.setTargets(targets);
      return builder;
    }

    /** The element's text in the merged mark's list. */
    public CustomNavigationHandlerBuilder withElementPresentation(String presentation) {
      myElementPresentation = presentation;
      return this;
    }

    @Override
    public RelatedItemLineMarkerInfo<PsiElement> createSpringRelatedMergeableLineMarkerInfo(PsiElement element) {
      RelatedItemLineMarkerInfo<PsiElement> info = super.createSpringRelatedMergeableLineMarkerInfo(element);
      return new RelatedItemLineMarkerInfo<>(element, element.getTextRange(), info.getIcon(), e -> info.getLineMarkerTooltip(), myHandler,
                                             GutterIconRenderer.Alignment.CENTER, () -> info.createGotoRelatedItems());
    }
  }
}
