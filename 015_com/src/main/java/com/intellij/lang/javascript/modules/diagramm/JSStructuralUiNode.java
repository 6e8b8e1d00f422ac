/*
 * A diagram node around one item. The tooltip and icon are computed from the item on each call,
 * not cached, so they follow the current state of its element.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramProvider;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public class JSStructuralUiNode extends DiagramNodeBase<JSStructuralDiagramItem> {
  private final JSStructuralDiagramItem myItem;

  public JSStructuralUiNode(JSStructuralDiagramItem item, DiagramProvider<JSStructuralDiagramItem> provider) {
    super(provider);
    myItem = item;
  }

  @Override
  public JSStructuralDiagramItem getIdentifyingElement() {
    return myItem;
  }

  @Override
  public String getTooltip() {
    return JSModulesDiagramUtils.getJSStructuralItemTooltip(myItem);
  }

  @Override
  public Icon getIcon() {
    return calculateIcon(myItem);
  }

  /** The element's own icon; a folder's icon for a folder, none for a module found in no file. */
  public static Icon calculateIcon(JSStructuralDiagramItem item) {
    PsiElement element = item.getElementPointer() == null ? null : item.getElementPointer().getElement();
    // Flags 0 asks for the plain icon with no extra decorations.
    return element == null ? null : element.getIcon(0);
  }
}
