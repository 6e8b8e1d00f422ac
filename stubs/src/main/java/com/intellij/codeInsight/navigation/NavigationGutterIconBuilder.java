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

  private final com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> myConverter;
  private final com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends GotoRelatedItem>> myGotoRelatedItemProvider;

  protected NavigationGutterIconBuilder(Icon icon) {
    this(icon, null, null);
  }

  /** A builder whose targets are turned into PSI elements, and into related items, by the given functions. */
  protected NavigationGutterIconBuilder(Icon icon,
                                        com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> converter,
                                        com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends GotoRelatedItem>> gotoRelatedItemProvider) {
    myIcon = icon;
    myConverter = converter;
    myGotoRelatedItemProvider = gotoRelatedItemProvider;
  }

  public static <T> NavigationGutterIconBuilder<T> create(Icon icon,
                                                          com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> converter,
                                                          com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends GotoRelatedItem>> gotoRelatedItemProvider) {
    return new NavigationGutterIconBuilder<>(icon, converter, gotoRelatedItemProvider);
  }

  /** The renderer of the mark: its icon, tooltip and alignment. */
  protected GutterIconRenderer createGutterIconRenderer(com.intellij.openapi.project.Project project) {
    Icon icon = myIcon;
    String tooltip = myTooltipText;
    GutterIconRenderer.Alignment alignment = myAlignment;
    return new GutterIconRenderer() {
      @Override
      public Icon getIcon() {
        return icon;
      }

      @Override
      public String getTooltipText() {
        return tooltip;
      }

      @Override
      public Alignment getAlignment() {
        return alignment;
      }
    };
  }

  /** The related items of the targets, made when asked for. */
  protected java.util.function.Supplier<Collection<GotoRelatedItem>> getGotoTargets() {
    List<T> targets = new ArrayList<>(myTargets);
    return () -> {
      List<GotoRelatedItem> items = new ArrayList<>();
      for (T target : targets) {
        if (myGotoRelatedItemProvider != null) {
          items.addAll(myGotoRelatedItemProvider.fun(target));
          continue;
        }
        PsiElement psi = target instanceof PsiElement p ? p
                         : target instanceof CommonModelElement m ? m.getIdentifyingPsiElement() : null;
        if (psi != null) items.add(new GotoRelatedItem(psi));
      }
      return items;
    };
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
    // The title is ignored here; the platform shows it at the top of the targets' popup.
    return this;
  }

  /**
   * Kept but never read here, unlike the platform, whose popup uses it.
   */
  private com.intellij.ide.util.PsiElementListCellRenderer<?> myCellRenderer;

  /** The renderer of the targets in the marker's popup. */
  public NavigationGutterIconBuilder<T> setCellRenderer(com.intellij.ide.util.PsiElementListCellRenderer<?> renderer) {
    myCellRenderer = renderer;
    return this;
  }

  /**
   * Kept but never read here, unlike the platform, whose empty popup shows it.
   */
  private String myEmptyPopupText;

  /** The text of the popup where the marker has no targets. */
  public NavigationGutterIconBuilder<T> setEmptyPopupText(String text) {
    myEmptyPopupText = text;
    return this;
  }

  public NavigationGutterIconBuilder<T> setNamer(com.intellij.util.Function<T, String> namer) {
    // The namer is ignored here, unlike the platform builder.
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

  @SafeVarargs
  public final NavigationGutterIconBuilder<T> setTargets(T... targets) {
    return setTargets(java.util.Arrays.asList(targets));
  }

  public NavigationGutterIconBuilder<T> setTargets(Collection<? extends T> targets) {
    myTargets.clear();
    myTargets.addAll(targets);
    return this;
  }

  public RelatedItemLineMarkerInfo<PsiElement> createLineMarkerInfo(PsiElement element) {
    // The related items are built at once here rather than lazily, and the marker gets no
    // navigation handler, unlike the platform's, which opens a popup of the targets.
    Collection<GotoRelatedItem> items = getGotoTargets().get();
    String tooltip = myTooltipText;
    return new RelatedItemLineMarkerInfo<>(element, element == null ? null : element.getTextRange(), myIcon,
                                           e -> tooltip, null, myAlignment, () -> items);
  }
}
