/*
 * Gutter icon for a CSS color value. It shows the color as a swatch, opens a color picker on
 * click, and for shorthand declarations lists the color parts in the tooltip. The PSI element is
 * held by a smart pointer, so getElement may return null later; compareTo, the tooltip, equals and
 * hashCode all allow for that. Color and declaration type are fixed at construction, and create
 * returns null when no color can be read from the element.
 */
package com.intellij.psi.css.browse;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.actions.colors.CssChooseColorIntention;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.xml.util.ColorIconCache;

import java.awt.Color;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssColorGutterRenderer extends GutterIconRenderer implements Comparable {
  /**
   * Matched as a substring of expanded property names, so "border-color" matches.
   */
  private static final String COLOR_DECLARATION = "color";

  @NotNull
  private final SmartPsiElementPointer<PsiElement> myElementPointer;
  @NotNull
  private final ColorDeclarationType myColorDeclarationType;
  @NotNull
  private final Color myColor;

  @Override
  public int compareTo(@NotNull Object o) {
    if (o instanceof CssColorGutterRenderer) {
      final PsiElement e1 = getElement();
      final PsiElement e2 = ((CssColorGutterRenderer)o).getElement();
      if (e1 != null && e2 != null) {
        // Orders renderers by the text offset of their elements. The result is 0 when the other
        // object is not a renderer or either element is gone.
        return e1.getTextOffset() - e2.getTextOffset();
      }
    }
    return 0;
  }

  @Nullable
  public static CssColorGutterRenderer create(@Nullable PsiElement element) {
    Color color = getColor(element);
    // The null-returning way to build a renderer when the element may not hold a color.
    return color != null ? new CssColorGutterRenderer(element, color) : null;
  }

  public CssColorGutterRenderer(@NotNull PsiElement element, @NotNull Color color) {
    // The smart pointer follows the element across edits instead of holding it directly.
    myElementPointer = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
    myColorDeclarationType = ColorDeclarationType.fromColorTerm(element);
    myColor = color;
  }

  /**
   * @deprecated Please, use {@link #CssColorGutterRenderer(PsiElement, Color)}
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  public CssColorGutterRenderer(@NotNull PsiElement element) {
    // Throws NullPointerException when no color can be read from the element.
    this(element, Objects.requireNonNull(getColor(element)));
  }

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  @Nullable
  public static Color getColor(@Nullable PsiElement element) {
    // Null elements, invalid elements, whitespace and comments give null without consulting
    // CssPsiColorUtil.
    if (element != null && element.isValid() && !(element instanceof PsiWhiteSpace) && !(element instanceof PsiComment)) {
      return CssPsiColorUtil.getColor(element);
    }
    return null;
  }

  @Override
  public AnAction getClickAction() {
    return new AnAction() {
      @Override
      public void actionPerformed(@NotNull final AnActionEvent e) {
        // Passes the editor from the event, the stored color and type, and the current element,
        // which may be null.
        CssChooseColorIntention.changeColorWithPicker(
          e.getData(CommonDataKeys.EDITOR),
          myColor,
          myColorDeclarationType,
          getElement()
        );
      }
    };
  }

  @Nullable
  protected PsiElement getElement() {
    return myElementPointer.getElement();
  }

  @NotNull
  public Color getColor() {
    return myColor;
  }

  @Override
  public String getTooltipText() {
    PsiElement element = getElement();
    if (element == null) {
      return null;
    }
    final CssDeclaration parentDecl = PsiTreeUtil.getParentOfType(element, CssDeclaration.class);
    if (parentDecl == null) {
      return null;
    }
    // Tooltips are built only for shorthand declarations.
    if (!parentDecl.isShorthandProperty()) {
      return null;
    }
    CssColorGutterTooltipBuilder tooltipBuilder = new CssColorGutterTooltipBuilder();
    tooltipBuilder.startColorPreviewCode();
    boolean ok = false;
    // For each longhand property of the shorthand, only the first value is checked for a color.
    for (String expProp : parentDecl.expandShorthandProperty()) {
      PsiElement[] values = parentDecl.getShorthandPsiValue(expProp);
      if (expProp.contains(COLOR_DECLARATION) && values != null && values.length > 0) {
        Color color = CssPsiColorUtil.getColor(values[0]);
        if (color != null) {
          ok = true;
          tooltipBuilder.appendOneColoredProperty(expProp, color);
        }
      }
    }
    // Null, and so no tooltip, when no color longhand yielded a color.
    return ok ? tooltipBuilder.finishColorPreviewCode().build() : null;
  }

  @Override
  @NotNull
  public Icon getIcon() {
    // An empty 8-pixel icon is kept if the color icon cannot be made because indexes are not
    // ready.
    Icon result = EmptyIcon.ICON_8;
    try {
      result = ColorIconCache.getIconCache().getIcon(myColor, JBUIScale.scale(8));
    }
    catch (IndexNotReadyException ignored) {
    }
    return result;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final CssColorGutterRenderer that = (CssColorGutterRenderer)o;

    if (myColorDeclarationType != that.myColorDeclarationType) return false;
    // Elements are compared by identity, so two renderers whose elements are both gone count as
    // equal when type and color match.
    if (getElement() != that.getElement()) return false;
    if (!myColor.equals(that.myColor)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    PsiElement element = getElement();
    // A missing element hashes as 0, in line with equals treating two missing elements as the
    // same.
    int result = element != null ? element.hashCode() : 0;
    result = 31 * result + myColorDeclarationType.hashCode();
    result = 31 * result + myColor.hashCode();
    return result;
  }
}
