/*
 * Builds how AspectJ elements look in IDE navigation views. Aspect icons start from a plain or
 * abstract aspect icon, and the caller's flag bits decide whether a read-only lock layer and a
 * visibility marker are added. Inter-type declarations keep their original presentation, with the
 * owning aspect's qualified name added as the location text.
 */
package com.intellij.lang.aspectj.psi.presentation;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.navigation.DelegatingItemPresentation;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.impl.ElementPresentationUtil;
import com.intellij.ui.RowIcon;
import com.intellij.util.VisibilityIcons;

import icons.AspectjIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class AjPresentationUtil {
  private AjPresentationUtil() {
  }

  public static Icon getAspectIcon(PsiAspect aspect, int flags) {
    final Icon baseIcon = getBaseAspectIcon(aspect);
    // The lock layer is added only when the caller asked for read status and the aspect's file
    // cannot be written.
    final boolean isLocked = (flags & Iconable.ICON_FLAG_READ_STATUS) != 0 && !aspect.isWritable();
    final RowIcon rowIcon = ElementPresentationUtil.createLayeredIcon(baseIcon, aspect, isLocked);

    // override access level for aspect
    if ((flags & Iconable.ICON_FLAG_VISIBILITY) != 0) {
      // The aspect's own modifier list sets the visibility layer of the layered icon built above.
      VisibilityIcons.setVisibilityIcon(aspect.getModifierList(), rowIcon);
    }

    return rowIcon;
  }

  private static Icon getBaseAspectIcon(PsiAspect aspect) {
    final PsiModifierList modList = aspect.getModifierList();
    // A missing modifier list counts as not abstract, so the plain aspect icon is used.
    final boolean isAbstract = modList != null && modList.hasModifierProperty(PsiModifier.ABSTRACT);
    return isAbstract ? AspectjIcons.AbstractAspect : AspectjIcons.Aspect;
  }

  public static ItemPresentation getInterTypeItemPresentation(final PsiInterTypeDeclaration element, ItemPresentation original) {
    // Only the location string changes; name, icon and other texts still come from the original
    // presentation.
    return new DelegatingItemPresentation(original).withLocationString(getAspectMemberLocation(element));
  }

  @Nullable
  private static String getAspectMemberLocation(final PsiInterTypeDeclaration element) {
    final String qName = element.getAspect().getQualifiedName();
    // If the aspect has no qualified name, there is no location text rather than a message holding
    // a null name.
    return qName != null ? AspectJBundle.message("item.presentation.location", qName) : null;
  }
}
