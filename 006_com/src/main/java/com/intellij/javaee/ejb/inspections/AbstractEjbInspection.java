/*
 * Base class for EJB inspections that wraps a Java visitor supplied by the subclass in a filtering
 * PsiElementVisitor. That visitor forwards an element only when its file is EJB-related and the
 * element's class passes acceptClass. The file check runs once per visitor, on the first element
 * visited. It requires an EJB facet in the project and a plain Java file with at least one
 * accepted class. Subclasses can narrow acceptClass and use getRoleTypes and isOfType to inspect
 * the roles of a class.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractEjbInspection extends LocalInspectionTool {
  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Override
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    final JavaElementVisitor javaVisitor = createJavaVisitor(holder, isOnTheFly);
    return new PsiElementVisitor() {
      // Null until the first visited element triggers the file check; every later element reuses
      // the cached answer.
      private Boolean myIsFileRelated = null;

      @Override
      public void visitElement(PsiElement element) {
        if (this.myIsFileRelated == null) {
          this.myIsFileRelated = AbstractEjbInspection.this.isFileEjbRelated(element.getContainingFile());
        }
        if (!this.myIsFileRelated) return;

        final PsiClass psiClass;
        if (element instanceof PsiClass) {
          psiClass = (PsiClass)element;
        }
        else if (element instanceof PsiMember) {
          psiClass = ((PsiMember)element).getContainingClass();
        }
        else {
          psiClass = null;
        }
        // Elements with no enclosing class (psiClass null) still reach the Java visitor; only
        // elements whose class is rejected are dropped.
        if (psiClass != null && !acceptClass(psiClass)) return;
        
        element.accept(javaVisitor);
      }
    };
  }
  
  protected abstract JavaElementVisitor createJavaVisitor(@NotNull ProblemsHolder holder, boolean onTheFly); 

  protected boolean acceptClass(final PsiClass psiClass) {
    EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);
    // Default rule: any class with at least one EJB role of any kind is accepted.
    return roles.length > 0;
  }
  
  private boolean isFileEjbRelated(PsiFile file) {
    if (JavaeeFacetUtil.getInstance().getJavaeeFacets(EjbFacet.ID, file.getProject()).isEmpty()) return false;

    if (!JamCommonUtil.isPlainJavaFile(file)) {
      return false;
    }

    // Only the classes returned by getClasses are tested, and the file counts as EJB-related as
    // soon as one of them is accepted.
    PsiClass[] classes = ((PsiJavaFile)file).getClasses();
    for (final PsiClass psiClass : classes) {
      if (acceptClass(psiClass)) return true;
    }
    return false;
  }

  protected static EnumSet<EjbClassRoleEnum> getRoleTypes(final EjbClassRole[] classRoles) {
    EnumSet<EjbClassRoleEnum> roleTypes = EnumSet.noneOf(EjbClassRoleEnum.class);
    for (EjbClassRole role : classRoles) {
      roleTypes.add(role.getType());
    }
    return roleTypes;
  }

  /**
   * True when any role has a non-null bean that is an instance of beanType; an empty role array
   * gives false.
   */
  protected static <T extends EnterpriseBean> boolean isOfType(Class<T> beanType, EjbClassRole[] classRoles) {
    for (EjbClassRole classRole : classRoles) {
      EnterpriseBean ejb = classRole.getEnterpriseBean();
      if (ejb != null && beanType.isInstance(ejb)) return true;
    }
    return false;
  }
}
