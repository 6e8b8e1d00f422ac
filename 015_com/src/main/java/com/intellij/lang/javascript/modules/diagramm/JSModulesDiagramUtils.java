/*
 * Stateless helpers for the module diagram. They build a node's name and tooltip, read the
 * selected nodes from an action event through DIAGRAM_BUILDER, and show a popup that navigates to
 * a module or one of its members.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.util.DiagramUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Trinity;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public final class JSModulesDiagramUtils {
  /**
   * The data key under which the diagram builder must sit in the data context, or getSelectedNodes
   * finds nothing.
   */
  public static final DataKey<DiagramBuilder> DIAGRAM_BUILDER = DataKey.create("JSModulesDiagramBuilder");

  private JSModulesDiagramUtils() {
  }

  public static String getFileNamePart(PsiFile file) {
    return file.getName();
  }

  public static boolean startsWithHttpProtocol(String name) {
    return name.startsWith("http://") || name.startsWith("https://");
  }

  /** The path of the item's file or folder, else its name. */
  public static String getJSStructuralItemTooltip(JSStructuralDiagramItem item) {
    // The pointer is null for an unresolved module name, and the element is null once it is
    // invalid; either case falls back to the name.
    PsiElement element = item.getElementPointer() == null ? null : item.getElementPointer().getElement();
    // An element that is not a file or folder, such as a member, uses its containing file.
    PsiFileSystemItem file = element instanceof PsiFileSystemItem ? (PsiFileSystemItem)element : element == null ? null : element.getContainingFile();
    return file == null || file.getVirtualFile() == null ? item.getName() : file.getVirtualFile().getPath();
  }

  public static List<DiagramNode> getSelectedNodes(AnActionEvent e) {
    DiagramBuilder builder = e.getData(DIAGRAM_BUILDER);
    // Null rather than an empty list when the event carries no builder, so callers must check for
    // it.
    return builder == null ? null : DiagramUtils.getSelectedNodes(builder);
  }

  /** A popup of the module and its members; the chosen one is opened in its source. */
  public static void showMembersSelectionPopup(String title, SmartPsiElementPointer<PsiElement> pointer, Icon icon,
                                               List<Trinity<String, SmartPsiElementPointer<PsiElement>, Icon>> members,
                                               DataContext context) {
    List<Trinity<String, SmartPsiElementPointer<PsiElement>, Icon>> values = new ArrayList<>();
    // The module is put first so it can be chosen as well as its members.
    values.add(Trinity.create(title, pointer, icon));
    values.addAll(members);
    JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<>(title, values) {
      @Override
      public String getTextFor(Trinity<String, SmartPsiElementPointer<PsiElement>, Icon> value) {
        return value.first;
      }

      @Override
      public Icon getIconFor(Trinity<String, SmartPsiElementPointer<PsiElement>, Icon> value) {
        return value.third;
      }

      @Override
      public PopupStep onChosen(Trinity<String, SmartPsiElementPointer<PsiElement>, Icon> value, boolean finalChoice) {
        // With no pointer or a vanished element, nothing is opened, but the popup still closes.
        PsiElement element = value.second == null ? null : value.second.getElement();
        if (element instanceof Navigatable navigatable && navigatable.canNavigate()) navigatable.navigate(true);
        // FINAL_CHOICE closes the popup with no further step.
        return FINAL_CHOICE;
      }
    }).showInBestPositionFor(context);
  }
}
