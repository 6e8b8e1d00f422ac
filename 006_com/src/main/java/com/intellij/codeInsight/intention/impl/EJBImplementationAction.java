/*
 * Offers an intention on a public, non-static, non-constructor method of a class that plays an EJB
 * role other than the bean class itself, and copies that method into the bean's implementation
 * class. isAvailable filters by caret position and PSI state, then getExplanation asks
 * suggestMethodDeclRole for an incompletely implemented declaration role, and getExplanationText
 * lists the suggested implementations the bean class lacks as the intention's label. invoke
 * commits documents, repeats the role lookup, prepares both files for writing and adds each
 * generated method whose signature the bean class does not already have.
 */
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.generation.OverrideImplementUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleImpl;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.command.undo.UndoUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EJBImplementationAction extends PsiElementBaseIntentionAction {
  /**
   * Used for the assertions in invoke and to report a failed PSI edit there.
   */
  private static final Logger LOG = Logger.getInstance(EJBImplementationAction.class.getName());

  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (element instanceof PsiWhiteSpace) {
      return false;
    }

    PsiFile file = element.getContainingFile();
    // The file must be a PsiJavaFile and its language must be exactly Java; a PsiJavaFile
    // reporting another language is rejected too.
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != JavaLanguage.INSTANCE) {
      return false;
    }

    int offset = editor.getCaretModel().getOffset();

    PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    if (method == null || !method.isValid()) return false;
    // A parse error directly under the method turns the intention off.
    if (PsiTreeUtil.getChildOfType(method, PsiErrorElement.class) != null) return false;
    // The intention belongs to the declaration, so a caret inside the body, or in the doc comment
    // on the next line, hides it; containsRange(offset, offset + 1) tests the character just after
    // the caret.
    if (method.getBody() != null && method.getBody().getTextRange().containsRange(offset, offset + 1)) return false;
    if (method.getDocComment() != null && method.getDocComment().getTextRange().containsRange(offset, offset + 1)) return false;

    // Availability rests entirely on getting a label; a null explanation means there is nothing to
    // add.
    String s = getExplanation(method);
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
    return J2EEBundle.message("intention.add.method.to.ejb.class.family");
  }

  /**
   * Returns null either when no unimplemented declaration role exists or when the bean class
   * already holds every suggested implementation.
   */
  public static String getExplanation(PsiMethod method) {
    EjbDeclMethodRole methodRole = suggestMethodDeclRole(method);
    if (methodRole == null) return null;
    return getExplanationText(methodRole);
  }

  /**
   * Walks the containing class's EJB roles in order and returns the first declaration role that is
   * not completely implemented and whose bean has a resolvable EJB class; the early checks return
   * null for non-public, static, special EJB-named methods and constructors.
   */
  private static EjbDeclMethodRole suggestMethodDeclRole(PsiMethod method) {
    String name = method.getName();
    if (!method.hasModifierProperty(PsiModifier.PUBLIC)) return null;
    if (method.hasModifierProperty(PsiModifier.STATIC)) return null;
    if (EjbUtil.isSpecialEjbClassMethod(name)) return null;
    if (method.isConstructor()) return null;
    final PsiClass psiClass = method.getContainingClass();
    final List<EjbClassRole> ejbRoles = java.util.Arrays.asList(OldEjbRolesUtil.getEjbRoles(psiClass));
    for (EjbClassRole ejbClassRole : ejbRoles) {
      if (ejbClassRole.getEnterpriseBean() == null) continue;
      // Roles of the bean class kind are skipped, since the bean class is the copy's target.
      if (ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) continue;
      EjbMethodRole methodRole = EjbMethodRoleImpl.suggestMethodRole(ejbClassRole, method);
      // suggestMethodRole can yield other method role kinds; only EjbDeclMethodRoleImpl counts, so
      // the cast below cannot fail.
      if (!(methodRole instanceof EjbDeclMethodRoleImpl)) continue;
      EjbDeclMethodRole decl = (EjbDeclMethodRole)methodRole;
      if (decl.isCompletelyImplemented()) continue;

      final EnterpriseBean ejb = ejbClassRole.getEnterpriseBean();
      final PsiClass ejbClass = ejb.getEjbClass().getValue();
      if (ejbClass != null) {
        return decl;
      }
    }

    return null;
  }

  /**
   * Example: if suggestImplementations yields methods a and b and the bean class already has b,
   * the label names only "a"; if it has both, null hides the intention.
   */
  private static String getExplanationText(EjbDeclMethodRole declMethodRole) {
    EnterpriseBean enterpriseBean = declMethodRole.getEnterpriseBean();
    final PsiClass ejbClass = enterpriseBean.getEjbClass().getValue();
    if (ejbClass != null && ejbClass.isValid()) {

      PsiMethod[] suggestedMethods = declMethodRole.suggestImplementations();
      List<String> methodsToBeCreated = new ArrayList<String>(suggestedMethods.length);
      for (final PsiMethod suggestedMethod : suggestedMethods) {
        // The true flag also searches the bean class's supertypes, so inherited implementations
        // count as present.
        if (ejbClass.findMethodBySignature(suggestedMethod, true) == null) {
          methodsToBeCreated.add(suggestedMethod.getName());
        }
      }
      final String[] methodNames = ArrayUtilRt.toStringArray(methodsToBeCreated);
      if (methodNames.length != 0) {
        return J2EEBundle.message("intention.add.method.to.ejb.class.text", StringUtil.join(methodNames, ","), ejbClass.getName());
      }
    }
    return null;
  }

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Committing makes the PSI match the editor text before the tree is read.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    LOG.assertTrue(method != null);

    // The role is computed again here rather than carried over from isAvailable.
    EjbDeclMethodRole methodRole = suggestMethodDeclRole(method);
    EnterpriseBean enterpriseBean = methodRole.getEnterpriseBean();

    LOG.assertTrue(methodRole instanceof EjbDeclMethodRoleImpl);
    PsiClass ejbClass = enterpriseBean == null ? null : enterpriseBean.getEjbClass().getValue();
    if (ejbClass == null) {
      Messages.showMessageDialog(project,
                                 J2EEBundle.message("intention.add.method.to.ejb.class.error.no.impl.class.message"),
                                 "Bean Class Not Found", Messages.getWarningIcon());
      return;
    }
    // Both the caret's file and the bean class file must be writable; either refusal aborts before
    // any change.
    if(!FileModificationService.getInstance().preparePsiElementForWrite(element)) return;
    PsiFile file = ejbClass.getContainingFile();
    if(!FileModificationService.getInstance().prepareFileForWrite(file)) return;

    try {
      Collection<PsiMethod> methods = OverrideImplementUtil.overrideOrImplementMethod(ejbClass, method, false);

      boolean overriden = false;
      // overriden turns true for every generated method, even one introduceMethod skips because
      // its signature already exists.
      for (PsiMethod methodToAdd : methods) {
        introduceMethod(ejbClass, methodToAdd);
        overriden = true;
      }

      if (overriden) {
        // Registers the caret's file as affected by this command, although the new methods land in
        // the bean class file.
        UndoUtil.markPsiFileForUndo(element.getContainingFile());
      }
    }
    catch(IncorrectOperationException e){
      // A failed PSI edit is logged, not rethrown, so invoke returns normally.
      LOG.error(e);
    }
  }

  /**
   * Adds the method only when neither the class nor its supertypes has one with the same
   * signature, and returns whether it was added.
   */
  private static boolean introduceMethod(PsiClass aClass, PsiMethod method) throws IncorrectOperationException {
    if (aClass.findMethodBySignature(method, true) == null) {
      aClass.add(method);
      return true;
    }
    return false;
  }
}
