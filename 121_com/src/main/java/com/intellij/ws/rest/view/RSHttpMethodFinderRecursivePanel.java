/*
 * Lists the HTTP-annotated methods of one class-level REST path as leaf items in a finder panel.
 * Each item shows the method's signature next to its method-level resource path, and the right
 * side shows the method's documentation. Items come from the JAM model for the class and pass
 * through the parent view's shared filter. The parent panel's resources-view flag is read on every
 * render and decides which of path or signature comes first and which icon is used.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.icons.AllIcons;
import com.intellij.jam.JamService;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSHttpMethodFinderRecursivePanel extends FinderRecursivePanel<RSHttpMethod> {
  private final RSJamPsiClassPath myPath;
  private final RSViewFinderRecursivePanel myPanel;
  /**
   * The parent is kept in myPanel as well as passed to the superclass, because rendering reads its
   * resources-view flag.
   */
  public RSHttpMethodFinderRecursivePanel(RSViewFinderRecursivePanel panel, @NotNull RSJamPsiClassPath path) {
      super(panel);
      myPanel = panel;
      myPath = path;
  }

  @Override
  @Nullable
  protected JComponent createRightComponent(@NotNull RSHttpMethod method) {
    return getDocumentationComponent(method.getPsiElement());
  }

  public DocumentationComponent getDocumentationComponent(final PsiElement elem) {
    return DocumentationComponent.createAndFetch(getProject(), elem, this);
  }

  @Override
  protected void doCustomizeCellRenderer(@NotNull final SimpleColoredComponent coloredComponent, @NotNull final JList list, @NotNull final RSHttpMethod method, final int index, final boolean selected, final boolean hasFocus) {
    coloredComponent.clear();
    // In resources view every item gets the same web icon; otherwise the method's own icon is
    // used, which is null for an invalid method.
    coloredComponent.setIcon(myPanel.isShowResourcesView() ? AllIcons.Nodes.PpWeb : getItemIcon(method));
    // An invalid method keeps the cleared cell with only its icon, because its PSI element is not
    // queried further.
    if (!method.isValid()) {
      return;
    }

    final JamService service = JamService.getJamService(getProject());
    final RSJamPsiMethodPath methodPathResource = service.getJamElement(method.getPsiElement(), RSJamPsiMethodPath.META);

    String methodSignature = getMethodSignature(method);
    String resourceValue = null;

    if (methodPathResource != null) {
        resourceValue = methodPathResource.getResourceValue();
    }
    // A missing path becomes an empty string, so the parenthesized part renders as "()"; a present
    // path is quoted, so /users becomes "/users".
    resourceValue = (resourceValue == null) ? "" : "\"" + resourceValue + "\"";

    // in resources view the path is shown first and the signature in parentheses, otherwise the other way round
    coloredComponent.append(myPanel.isShowResourcesView() ? resourceValue : methodSignature);
    // The boolean marks this annotation fragment as main text only in resources view.
    coloredComponent.append(" @" + method.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, myPanel.isShowResourcesView());
    coloredComponent.append("(" + (myPanel.isShowResourcesView() ? methodSignature : resourceValue) + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
  }

  public static String getMethodSignature(RSHttpMethod method) {
      // The empty substitutor leaves generic types as declared, and the flags ask for the
      // parameter list in the formatted signature.
      return PsiFormatUtil.formatMethod(method.getPsiElement(), PsiSubstitutor.EMPTY, 7 | PsiFormatUtil.SHOW_PARAMETERS, 2);
  }

  @NotNull
  protected List<RSHttpMethod> getListItems() {
    final List<RSHttpMethod> methods = RSJamModel.getHttpMethods(myPath.getPsiElement());
    return RSViewFinderRecursivePanel.getFilteredMethods(methods, getProject());
}


  /**
   * Falls back to the documentation of the class itself rather than of a method.
   */
  protected JComponent createDefaultRightComponent() {
    return getDocumentationComponent(myPath.getPsiElement());
  }

  @Override
  @Nullable
  protected Icon getItemIcon(@NotNull final RSHttpMethod item) {
      return item.isValid() ? item.getPsiElement().getIcon(0) : null;
  }

  @Override
  protected boolean hasChildren(@NotNull final RSHttpMethod item) {
    // Methods are the last level of the finder, so no further column opens to their right.
    return false;
  }

  @Override
  @NotNull
  protected String getItemText(@NotNull final RSHttpMethod method) {
      // An invalid method gets empty text, matching the blank cell drawn by the renderer.
      if(!method.isValid()) {
          return "";
      }

      final JamService service = JamService.getJamService(getProject());
      final RSJamPsiMethodPath methodPathResource = service.getJamElement(method.getPsiElement(), RSJamPsiMethodPath.META);

      String methodSignature = getMethodSignature(method);

      if (methodPathResource != null) {
          final String resourceValue = methodPathResource.getResourceValue();
          if (resourceValue != null) {
              // Unlike the rendered cell, the plain text always puts the signature first:
              // signature S with path /items gives S ( "/items" ), whatever the view mode.
              return methodSignature + " ( \"" + resourceValue + "\" )";
          }
      }
      return methodSignature;
  }


  @Override
  @Nullable
  public Object getData(@NotNull @NonNls final String dataId) {
    // Navigation resolves to the selected method's PSI element; with no selection, or for any
    // other key, the superclass answers.
    final RSHttpMethod method = getSelectedValue();

    if (CommonDataKeys.NAVIGATABLE.is(dataId) && method != null)
      return method.getPsiElement();

    return super.getData(dataId);
  }

}
