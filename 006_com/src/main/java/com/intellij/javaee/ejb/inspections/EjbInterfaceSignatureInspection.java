/*
 * Checks the declaration of every class that has at least one EJB interface role. visitClass
 * gathers the class's roles into a set of role types. If any of those types is an interface role,
 * it runs checkClassSignature once. That method reports when the class is not a public, non-final
 * interface, and then runs a supertype check for each role the class plays. The business local and
 * remote checks run unconditionally. The home, local, remote and service endpoint checks run only
 * when EjbUtil.isTopLevelClass accepts the class for that role.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifier;

import java.util.EnumSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbInterfaceSignatureInspection extends AbstractEjbInspection{
  @Nls
  @NotNull
  public String getDisplayName() {
    @Nls
    final String s = EjbHighlightingBundle.message("inspection.name.interface.signature");
    return s;
  }

  @NotNull
  public String getShortName() {
    return "EjbInterfaceSignatureInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      public void visitClass(final PsiClass aClass) {
        // The full role array is kept because the top-level tests below need it, not just the set
        // of role types.
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(aClass);
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);
        for (EjbClassRoleEnum roleType : roleTypes) {
          if (roleType.isInterface()) {
            checkClassSignature(holder, aClass, classRoles, roleTypes);
            // Stops after the first interface role, so the signature checks run once even when a
            // class has several interface roles.
            break;
          }
        }

      }
    };
  }

  private static void checkClassSignature(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRoles, EnumSet<EjbClassRoleEnum> roleTypes) {
    // These three checks apply to every interface role alike.
    EjbHighlightUtil.checkClassIsInterface(holder, aClass, true);
    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.PUBLIC, true);
    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.FINAL, false);
    // The business interface checks pass false as the last argument and are not gated by
    // isTopLevelClass, unlike the role checks below, which pass true.
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE)) {
      EjbHighlightUtil.checkClassExtends(holder, aClass, "javax.ejb.EJBLocalObject", false);
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE)) {
      EjbHighlightUtil.checkClassExtends(holder, aClass, "javax.ejb.EJBObject", false);
    }
    // Each role is tested separately, so a class playing several roles can collect several
    // supertype problems.
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE) && 
        EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE, classRoles)) {
      EjbHighlightUtil.checkClassExtends(holder, aClass, "java.rmi.Remote", true);
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) && 
        EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE, classRoles)) {
      EjbHighlightUtil.checkClassExtends(holder, aClass, "javax.ejb.EJBHome", true);
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) && 
        EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE, classRoles)) {
      EjbHighlightUtil.checkClassExtends(holder, aClass, "javax.ejb.EJBLocalHome", true);
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE) && 
        EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE, classRoles)) {
      EjbHighlightUtil.checkClassExtends(holder, aClass, "javax.ejb.EJBLocalObject", true);
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE) && 
        EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE, classRoles)) {
      EjbHighlightUtil.checkClassExtends(holder, aClass, "javax.ejb.EJBObject", true);
    }
  }
}
