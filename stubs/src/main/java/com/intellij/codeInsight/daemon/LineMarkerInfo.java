// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

/** A gutter mark on an element's line. */
public class LineMarkerInfo<T extends PsiElement> {
  /** The colour of the separator line drawn above the mark's line, if it draws one. */
  public java.awt.Color separatorColor;
  private final T myElement;
  private final TextRange myRange;
  private final Icon myIcon;
  private final com.intellij.util.Function<? super T, String> myTooltipProvider;

  /**
   * Drops the navigation handler and alignment; the platform keeps both for clicks and the icon's
   * place.
   */
  public LineMarkerInfo(T element, TextRange range, Icon icon, com.intellij.util.Function<? super T, String> tooltipProvider,
                        GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment) {
    myElement = element;
    myRange = range;
    myIcon = icon;
    myTooltipProvider = tooltipProvider;
  }

  public T getElement() {
    return myElement;
  }

  public TextRange getRange() {
    return myRange;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public String getLineMarkerTooltip() {
    return myTooltipProvider == null ? null : myTooltipProvider.fun(myElement);
  }

  public GutterIconRenderer createGutterRenderer() {
    return new LineMarkerGutterIconRenderer<>(this);
  }

  public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer {
    private final LineMarkerInfo<T> myInfo;

    public LineMarkerGutterIconRenderer(LineMarkerInfo<T> info) {
      myInfo = info;
    }

    public LineMarkerInfo<T> getLineMarkerInfo() {
      return myInfo;
    }

    /**
     * Fixed false here; the platform's is true when a navigation handler is set.
     */
    public boolean isNavigateAction() {
      return false;
    }

    public com.intellij.openapi.actionSystem.ActionGroup getPopupMenuActions() {
      return null;
    }
  }
}
