/*
 * Reports EJB interface rule violations on the methods and fields of classes that play at least
 * one EJB interface role. acceptClass filters classes by their roles. The visitor then looks up
 * the roles of each field's or method's containing class again and dispatches on them. Remote
 * interface roles trigger the RemoteException, RMI/IIOP type and local-interface exposure checks.
 * Local interface roles trigger a RemoteException throws check with the opposite flag, and the
 * service endpoint interface role triggers the field and bean-interface exposure checks. All
 * problems go to the shared ProblemsHolder, and only the local-exposure check offers quick fixes,
 * one return-type change per candidate interface.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbRemoteRequirementsInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.remote.requirements");
  }

  @NotNull
  public String getShortName() {
    return "EjbRemoteRequirementsInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * True as soon as any role is an interface kind; a class with no roles, or only non-interface
   * roles, is skipped.
   */
  protected boolean acceptClass(PsiClass c) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(c);
    for (EjbClassRole role : roles) {
      final EjbClassRoleEnum type = role.getType();

      if (type.isInterface()) {
        return true;
      }
    }
    return false;
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      // Empty override, so nothing is reported on the class declaration itself; all checks run per
      // field and per method.
      public void visitClass(PsiClass aClass) {}

      public void visitField(PsiField field) {
        final EnumSet<EjbClassRoleEnum> classRoles =
          getRoleTypes(OldEjbRolesUtil.getEjbRoles(field.getContainingClass()));
        // Every field of a service endpoint interface is flagged, with no quick fix.
        if (classRoles.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE)) {
          holder.registerProblem(
            field,
            EjbHighlightingBundle.message("service.endpoint.interface.cannot.have.fields"),
            new LocalQuickFix[0]
          );
        }
      }

      public void visitMethod(final PsiMethod method) {
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());
        EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);

        // A class can hold several roles, so both flags may end up true, and both branches below
        // then run for the same method.
        boolean isEjbToCheckLocal = false;
        boolean isEjbToCheckRemote = false;
        for (EjbClassRole classRole : classRoles) {
          if (classRole.getType().isInterface()) {
            if (classRole.getType().isRemote()) {
              isEjbToCheckRemote = true;
            } else {
              isEjbToCheckLocal = true;
            }
          }
        }

        if (isEjbToCheckRemote) {
          checkMethodThrowsRemoteException(holder, method, methodRoles);
          checkMethodRMICompatible(holder, method);
          checkLocalInterfacesNotExposed(holder, method, methodRoles);
        }

        if (isEjbToCheckLocal) {
          // Same throws check as in the remote branch, but called with the flag false instead of
          // true.
          EjbHighlightUtil.checkMethodThrows(holder, method, "java.rmi.RemoteException", false);
        }

        final EnumSet<EjbClassRoleEnum> classRolesTypes = getRoleTypes(classRoles);
        if (classRolesTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE)) {
          checkBeanInterfacesNotExposed(holder, method, methodRoles);
        }
      }
    };
  }

  /**
   * Returns early for constructors, whose return type is null.
   */
  private static void checkLocalInterfacesNotExposed(final ProblemsHolder holder,
                                                     final PsiMethod method,
                                                     final EjbMethodRole[] methodRoles) {
    final PsiType returnType = method.getReturnType();
    if (returnType == null) return;

    // interfaces that may replace the exposed local type in every matching bean
    Set<PsiClass> ejbClasses = null;
    final String unqualifiedTypeName = returnType.getCanonicalText();
    // ejbClasses stays null until a matching remote role is found, and a null set at the end means
    // nothing is reported. An empty set, left by a failed intersection, still reports the problem
    // but with no fixes.
    for (EjbMethodRole methodRole : methodRoles) {
      // Only remote roles of beans with home interfaces count; any other role leaves the candidate
      // set untouched.
      if (methodRole.getClassRole().isRemote() && methodRole.getEnterpriseBean() instanceof EjbWithHome) {
        final EjbWithHome bean = (EjbWithHome)methodRole.getEnterpriseBean();
        final PsiClass ejbClass;
        // When the return type is not the bean's local home, it must appear among the bean's
        // component interfaces (flag false) to count. The candidates then come from the list with
        // flag true.
        if (!Comparing.equal(bean.getLocalHome().getStringValue(), unqualifiedTypeName)) {
          boolean found = false;
          for (PsiClass psiClass : EjbUtil.getComponentInterfaces(bean, false)) {
            if (Comparing.equal(psiClass.getQualifiedName(), unqualifiedTypeName)) {
              found = true;
              break;
            }
          }
          if (!found) continue;

          final List<PsiClass> newList = EjbUtil.getComponentInterfaces(bean, true);
          // Candidates are intersected across matching roles: a first role giving {A, B} and a
          // second giving {B} leave {B}, so one fix is offered.
          if (ejbClasses == null) {
            ejbClasses = new HashSet<PsiClass>(newList);
            continue;
          }
          else {
            ejbClasses.retainAll(newList);
            continue;
          }
        }
        else {
          // A returned local home type gets the bean's home interface as its candidate
          // replacement.
          ejbClass = bean.getHome().getValue();
        }

        if (ejbClasses == null) {
          ejbClasses = new HashSet<PsiClass>();
          ejbClasses.add(ejbClass);
        }
        else {
          // Intersecting with a single home keeps it only if every earlier matching role also
          // allowed it; otherwise the set becomes empty.
          ejbClasses.retainAll(Collections.singleton(ejbClass));
        }
      }
    }

    if (ejbClasses == null) return;

    final List<LocalQuickFix> fixList = new ArrayList<LocalQuickFix>();
    for (final PsiClass ejbClass : ejbClasses) {
      // Each surviving interface becomes one quick fix that changes the method's return type to
      // it.
      final PsiType type = JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createType(ejbClass);
      fixList.add(QuickFixFactory.getInstance().createMethodReturnFix(method, type, false));
    }

    final String description = EjbHighlightingBundle.message(
      "ejb.local.interfaces.should.not.be.exposed",
      unqualifiedTypeName,
      method.getContainingClass().getName()
    );

    holder.registerProblem(
      method.getReturnTypeElement(),
      description,
      fixList.toArray(new LocalQuickFix[fixList.size()])
    );
  }

  private static void checkMethodThrowsRemoteException(final ProblemsHolder holder,
                                                       final PsiMethod method,
                                                       final EjbMethodRole[] methodRoles) {
    final PsiClass aClass = method.getContainingClass();
    // Inheriting java.rmi.Remote forces the check, even when every role would allow skipping it.
    final boolean inheritsRemote = EjbHighlightUtil.isInheritor(holder, aClass, "java.rmi.Remote");

    // only business remote interfaces may omit RemoteException
    boolean canSkipRemoteException = true;
    // The loop stops at the first remote role that is not a business remote interface, and
    // non-remote roles are ignored, so a method with no remote roles can skip. For example, roles
    // {business remote} in a class not extending Remote return early, but adding a remote
    // component role makes the check run.
    for (EjbMethodRole methodRole : methodRoles) {
      if (methodRole.getClassRole().isRemote()) {
        final EjbClassRole classRole = methodRole.getClassRole();
        if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE) {
          continue;
        }
        canSkipRemoteException = false;
        break;
      }
    }

    if (canSkipRemoteException && !inheritsRemote) {
      return;
    }
    EjbHighlightUtil.checkMethodThrows(holder, method, "java.rmi.RemoteException", true);
  }

  private static void checkMethodRMICompatible(final ProblemsHolder holder, final PsiMethod method) {
    // The return type is checked first, then each parameter; every incompatible type gets its own
    // problem, with no fix.
    checkTypeRMICompatible(holder, method.getReturnTypeElement());
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      checkTypeRMICompatible(holder, parameter.getTypeElement());
    }
  }

  private static void checkTypeRMICompatible(final ProblemsHolder holder, final PsiTypeElement typeElement) {
    // Constructors have no return type element and arrive here as null, so they are skipped.
    if (typeElement == null) return;
    final PsiType type = typeElement.getType();
    if (!EjbUtil.isTypeRMICompatible(type, typeElement.getProject())) {
      holder.registerProblem(
        typeElement,
        EjbHighlightingBundle.message("class.is.not.RMI.IIOP.compatible", type.getCanonicalText()),
        new LocalQuickFix[0]
      );
    }
  }

  private void checkBeanInterfacesNotExposed(final ProblemsHolder holder,
                                             final PsiMethod method,
                                             final EjbMethodRole[] methodRoles) {
    final PsiType returnType = method.getReturnType();
    if (returnType == null) return;

    boolean isBeanInterface = false;
    final String unqualifiedTypeName = returnType.getCanonicalText();
    // Only service endpoint interface roles are examined, and their bean is cast to SessionBean.
    // The first role whose bean lists the return type among its component interfaces (flag true)
    // settles the result.
    for (EjbMethodRole methodRole : methodRoles) {
      if (methodRole.getClassRole().getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE) {
        final SessionBean bean = (SessionBean)methodRole.getEnterpriseBean();

        boolean found = false;
        for (PsiClass psiClass : EjbUtil.getComponentInterfaces(bean, true)) {
          if (Comparing.equal(psiClass.getQualifiedName(), unqualifiedTypeName)) {
            found = true;
            break;
          }
        }

        if (found) {
          isBeanInterface = true;
          break;
        }
      }
    }

    if (!isBeanInterface) return;

    final String description = EjbHighlightingBundle.message(
      "ejb.interfaces.should.not.be.exposed",
      unqualifiedTypeName,
      method.getContainingClass().getName()
    );

    // Reported without quick fixes, unlike the local-interface check.
    holder.registerProblem(method.getReturnTypeElement(), description, new LocalQuickFix[0]);
  }
}
