/*
 * Offers an intention on the declaration of a named class that an EJB facet of descriptor version
 * 3.0 or later registers as an interceptor, and opens the interceptor bindings dialog for it.
 * isAvailable checks caret position and PSI state, getExplanation checks the facet, version and
 * interceptor role and supplies the label, and invoke finds the facet again and shows the dialog
 * outside a write action.
 */
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.module.view.ejb.InterceptorBindingsDialog;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EJBInterceptorBindingAction extends PsiElementBaseIntentionAction {
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (element instanceof PsiWhiteSpace) {
      return false;
    }

    PsiFile file = element.getContainingFile();
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != JavaLanguage.INSTANCE) {
      return false;
    }

    int offset = editor.getCaretModel().getOffset();

    PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    if (psiClass == null || !psiClass.isValid()) return false;
    // Classes without a qualified name, such as anonymous or local ones, are excluded; the dialog
    // is opened with that name.
    if (psiClass.getQualifiedName() == null) return false;
    // The caret must sit inside the class declaration range computed by HighlightNamesUtil, not
    // anywhere in the class body.
    if (!HighlightNamesUtil.getClassDeclarationTextRange(psiClass).containsRange(offset, offset + 1)) return false;
    if (psiClass.getDocComment() != null && psiClass.getDocComment().getTextRange().containsRange(offset, offset + 1)) return false;
    if (PsiTreeUtil.getChildOfType(psiClass, PsiErrorElement.class) != null) return false;

    String s = getExplanation(psiClass);
    if (s != null) {
      setText(s);
      return true;
    }
    else {
      return false;
    }
  }

  @NotNull
  public String getFamilyName() {
    return CodeInsightBundle.message("intention.edit.interceptor.binding.family");
  }

  public static String getExplanation(PsiClass psiClass) {
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(psiClass);
    if (ejbFacet == null) return null;
    // Example: a facet whose descriptor version orders below 3.0 makes compareTo positive, so no
    // label is returned.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(ejbFacet)) > 0) return null;
    boolean good = false;
    List<EjbClassRole> ejbRoles = java.util.Arrays.asList(OldEjbRolesUtil.getEjbRoles(psiClass));
    // Only an interceptor role whose interceptor class resolves to this very class counts; the
    // first match ends the loop.
    for (EjbClassRole ejbClassRole : ejbRoles) {
      if (ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        if (psiClass.equals(ejbClassRole.getInterceptor().getInterceptorClass().getValue())) {
          good = true;
          break;
        }
      }
    }
    if (!good) return null;
    return CodeInsightBundle.message("intention.edit.interceptor.binding.text", psiClass.getName());
  }

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Committing makes the PSI match the editor text before the class is looked up.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);

    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(psiClass);

    // The qualified name is non-null here because isAvailable required it.
    final InterceptorBindingsDialog dialog = new InterceptorBindingsDialog(project, psiClass.getQualifiedName(), ejbFacet);
    dialog.show();
  }

  /**
   * Returning false runs invoke outside a write action, so the dialog is shown without holding the
   * write lock.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
