/*
 * Checks the methods of entity-bean remote and local component interfaces. acceptClass admits a
 * class only when its roles point to an entity bean and include a remote or local interface role.
 * The visitor acts only on methods whose containing class has a local-interface role, validating
 * CMR getter and setter declarations through checkCmrAccessorSignature.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.EnumSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbEntityInterfaceInspection extends AbstractEjbInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.entity.interface");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "EjbEntityInterfaceInspection";
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  protected boolean acceptClass(PsiClass element) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(element);
    // Home interfaces of the same bean fail the second test and are left to the home inspection.
    if (!isOfType(EntityBean.class, roles)) return false;
    final EnumSet<EjbClassRoleEnum> types = getRoleTypes(roles);
    return types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE) ||
           types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE);
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitMethod(PsiMethod method) {
        final PsiClass containingClass = method.getContainingClass();
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(containingClass);
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);

        final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);

        // A class accepted only as a remote interface passes through this visitor with no check.
        if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE)) {
          for (EjbMethodRole role : roles) {
            switch (role.getType()) {
              case EJB_METHOD_ROLE_CMR_GETTER_DECL:
              case EJB_METHOD_ROLE_CMR_SETTER_DECL:
                EjbHighlightUtil.checkCmrAccessorSignature(holder, method, role);
                // Returning after the first CMR getter or setter role means a method carrying
                // several CMR roles is checked only once, against the first such role in array
                // order.
                return;
            }
          }
        }
      }
    };
  }

}
