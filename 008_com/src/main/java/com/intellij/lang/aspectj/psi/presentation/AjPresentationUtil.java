/*
 * Builds icons and list presentations for AspectJ elements. An aspect icon starts from an abstract
 * or plain aspect symbol and is layered with the usual element flags. It also gets a lock when
 * read status is requested, and optionally a visibility marker. Inter-type declarations keep their
 * original presentation but show the qualified name of their aspect as the location.
 */
package com.intellij.lang.aspectj.psi.presentation;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.navigation.DelegatingItemPresentation;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.impl.ElementPresentationUtil;
import com.intellij.ui.IconManager;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.VisibilityIcons;

import icons.AspectjIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * AspectJ-specific presentation utilities
 */
public class AjPresentationUtil {
  private AjPresentationUtil() {
  }

  public static Icon getAspectIcon(PsiAspect aspect, int flags) {
    Icon symbolIcon = getBaseAspectIcon(aspect);

    // The lock counts only when the caller asked for read status; without that flag, a read-only
    // aspect looks the same as a writable one.
    final boolean isLocked = (flags & Iconable.ICON_FLAG_READ_STATUS) != 0 && !aspect.isWritable();
    final RowIcon baseIcon = IconManager.getInstance().createLayeredIcon(aspect, symbolIcon, ElementPresentationUtil.getFlags(aspect, isLocked));
    if ((flags & Iconable.ICON_FLAG_VISIBILITY) != 0) {
      VisibilityIcons.setVisibilityIcon(aspect.getModifierList(), baseIcon);
    }

    return baseIcon;
  }

  private static Icon getBaseAspectIcon(final PsiAspect aspect) {
    final PsiModifierList modList = aspect.getModifierList();
    // A missing modifier list is treated as not abstract, so the plain aspect icon is used.
    boolean isAbstract = modList != null && modList.hasModifierProperty("abstract");
    return isAbstract ? AspectjIcons.AbstractAspect : AspectjIcons.Aspect;
  }

  public static ItemPresentation getInterTypeItemPresentation(PsiInterTypeDeclaration element, ItemPresentation original) {
    return new DelegatingItemPresentation(original)
      .withLocationString(getAspectMemberLocation(element));
  }

  @Nullable
  private static String getAspectMemberLocation(PsiInterTypeDeclaration element) {
    final String qName = element.getAspect().getQualifiedName();
    // When the aspect has no qualified name, the location is null instead of a formatted message.
    return qName != null ? AspectJBundle.message("item.presentation.location", qName) : null;
  }

}
