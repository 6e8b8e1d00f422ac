/*
 * Flags warnings in EJB implementation classes. acceptClass admits only classes that hold the EJB
 * class role. The visitor then runs three checks, each fetching roles afresh from OldEjbRolesUtil.
 * First, the top-level class must not extend or implement the other bean kinds' interfaces or its
 * own bean's component and home interfaces. Second, methods of EJB 1.x beans are handed to
 * EjbClassBasicInspection for the RemoteException check. Third, static fields must be final.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;

import java.util.HashSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbClassWarningsInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.ejb.class.warnings");
  }

  @NotNull
  public String getShortName() {
    return "EjbClassWarningsInspection";
  }

  /**
   * Maps the class's roles to their kinds; the class qualifies only if one of them is the EJB
   * class role, whatever other roles it also has.
   */
  protected boolean acceptClass(final PsiClass psiClass) {
    EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);
    final java.util.EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      public void visitClass(final PsiClass aClass) {
        EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(aClass);

        // run checks only on top class
        if (!EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, classRoles)) return;


        checkClassExtends(holder, aClass, classRoles);
      }


      public void visitMethod(PsiMethod method) {
        // Roles come from the containing class, not the method, because the RemoteException check
        // depends on the bean version that the class's roles carry.
        EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());
        checkMethod(holder, method, classRoles);
      }

      public void visitField(PsiField field) {
        checkField(holder, field);
      }
    };
  }

  /**
   * Only roles whose bean exists and is EJB 1.x trigger the check. The loop stops at the first
   * role for which the delegate returns true, so the method is not checked again for later roles
   * of the same class.
   */
  public static void checkMethod(final ProblemsHolder holder,
                                 final PsiMethod method,
                                 final EjbClassRole[] classRoles) {
    // check RemoteException
    for (EjbClassRole role : classRoles) {
      if ((role.getEnterpriseBean() != null) &&
          (EjbUtil.isEjbVersion1x(role.getEnterpriseBean()))) {
        if (checkThrowsRemoteException(holder, method, role)) {
          break;
        }
      }
    }
  }

  private static boolean checkThrowsRemoteException(ProblemsHolder holder, PsiMethod method, EjbClassRole classRole) {
    return EjbClassBasicInspection.checkThrowsRemoteException(holder, method, classRole);
  }

  private static void checkField(ProblemsHolder holder, PsiField field) {
    // A static field that is not final gets a problem whose quick fix puts the final modifier on
    // it; static final fields and instance fields pass.
    if (field.hasModifierProperty(PsiModifier.STATIC) &&
        (!field.hasModifierProperty(PsiModifier.FINAL))) {
      holder.registerProblem(field,
                             EjbHighlightingBundle.message("static.fields.only.recommended"),
                             QuickFixFactory.getInstance().createModifierListFix(field, PsiModifier.FINAL, true, false));
    }
  }

  private static void checkClassExtends(final ProblemsHolder holder, final PsiClass aClass,
                                        final EjbClassRole[] classRole) {

    // build Set of classes we should not extend or implement
    HashSet<String> forbiddenExtends = new HashSet<String>();
    // The set is the union over all roles, so duplicates collapse. A class that is a session bean
    // in one role and an entity bean in another ends with EntityBean, MessageDrivenBean and
    // SessionBean all forbidden.
    for (EjbClassRole role : classRole) {
      final EnterpriseBean ejb = role.getEnterpriseBean();
      if (ejb != null) {
        if (ejb instanceof SessionBean) {
          forbiddenExtends.add("javax.ejb.EntityBean");
          forbiddenExtends.add("javax.ejb.MessageDrivenBean");
        } else if (ejb instanceof EntityBean) {
          forbiddenExtends.add("javax.ejb.SessionBean");
          forbiddenExtends.add("javax.ejb.MessageDrivenBean");
        } else if (ejb instanceof MessageDrivenBean) {
          forbiddenExtends.add("javax.ejb.SessionBean");
          forbiddenExtends.add("javax.ejb.EntityBean");
        }

        // Beans with home interfaces also forbid their own home, local home, remote and local
        // interface names as supertypes of the implementation class.
        if (ejb instanceof EjbWithHome) {
          final EjbWithHome ejbWithHome = (EjbWithHome)ejb;
          forbiddenExtends.add(ejbWithHome.getHome().getStringValue());
          forbiddenExtends.add(ejbWithHome.getLocalHome().getStringValue());
          forbiddenExtends.add(ejbWithHome.getRemote().getStringValue());
          forbiddenExtends.add(ejbWithHome.getLocal().getStringValue());
        }
      }
    }

    for (String interfaceName : forbiddenExtends) {
      // Empty, blank or null names are skipped so no supertype check runs against an empty class
      // name.
      if (StringUtil.isEmptyOrSpaces(interfaceName)) continue;
      EjbHighlightUtil.checkClassExtends(holder, aClass, interfaceName, false);
    }
  }

}
