// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiNamedElement;

import javax.swing.Icon;

/** A usage group named after an element: its name, or where it has none its presentation's text. */
public class PsiNamedElementUsageGroupBase<T extends PsiNamedElement> implements UsageGroup {
  private final T myElement;

  public PsiNamedElementUsageGroupBase(T element, Icon icon) {
    myElement = element;
  }

  public String getPresentableName() {
    String name = myElement.getName();
    if (name != null) return name;
    ItemPresentation presentation = myElement instanceof NavigationItem ? ((NavigationItem)myElement).getPresentation() : null;
    String text = presentation == null ? null : presentation.getPresentableText();
    return text == null ? "" : text;
  }

  @Override
  public String getText(UsageView view) {
    return getPresentableName();
  }
}
