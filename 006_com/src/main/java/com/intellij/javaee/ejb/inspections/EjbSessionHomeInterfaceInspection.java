/*
 * Checks the home and local home interfaces of session beans against EJB rules. acceptClass admits
 * classes that have session bean roles and a home or local home role type. The visitor then runs a
 * class-level check that some create method exists, and per method it checks create declarations,
 * finder names and create return types. The roles are fetched from OldEjbRolesUtil on each visit,
 * and the class's role types decide whether a create method must return the remote or the local
 * component interface. Where no create method exists and the component interface resolves, a quick
 * fix adds one.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.EnumSet;
import java.util.HashSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbSessionHomeInterfaceInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.session.home.interface");
  }

  @NotNull
  public String getShortName() {
    return "EjbSessionHomeInterfaceInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Both conditions must hold: the roles must pass the SessionBean type test, and the role types
   * must include a home or local home interface.
   */
  protected boolean acceptClass(PsiClass c) {
    final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(c);
    if (!isOfType(SessionBean.class, classRoles)) {
      return false;
    }
    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE)
           || roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      public void visitClass(PsiClass aClass) {
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(aClass);
        checkExistsCreateMethod(holder, aClass, classRoles);
      }

      public void visitMethod(final PsiMethod method) {
        final PsiClass aClass = method.getContainingClass();
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(aClass);
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);
        final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);

        // Each check reads the method roles itself and does nothing when its role is absent,
        // except the finder check, which goes by the name alone.
        checkCreateMethod(holder, method, methodRoles);
        checkFinderMethod(holder, method);
        checkCreateMethodReturn(holder, method, methodRoles, roleTypes);
      }
    };
  }

  static void checkCreateMethodReturn(final ProblemsHolder holder,
                                      final PsiMethod method,
                                      final EjbMethodRole[] methodRoles,
                                      final EnumSet<EjbClassRoleEnum> roleTypes) {
    // Runs only when some role marks the method as a create declaration.
    boolean createMethod = false;
    for (EjbMethodRole methodRole : methodRoles) {
      if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        createMethod = true;
      }
    }
    if (!createMethod) {
      return;
    }
    final HashSet<String> requiredInterfaces = getRequiredInterfaces(methodRoles, EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL, roleTypes);

    // Several names mean the method is the create method of beans with different component
    // interfaces, so no single return type fits and all of them are listed. For example, create()
    // shared by beans whose remote interfaces are a.Cart and b.Order yields two names. Zero names,
    // when no interface resolves, report nothing.
    if (requiredInterfaces.size() > 1) {
      holder.registerProblem(
        method.getReturnTypeElement(),
        EjbHighlightingBundle.message(
          "method.should.return",
          method.getName(),
          EjbHighlightUtil.getReturnTypesCommaSeparatedList(requiredInterfaces.toArray())
        ),
        new LocalQuickFix[0]
      );
    } else if (requiredInterfaces.size() == 1) {
      EjbHighlightUtil.checkMethodReturns(holder, method, requiredInterfaces.iterator().next());
    }
  }

  static HashSet<String> getRequiredInterfaces(final EjbMethodRole[] methodRoles,
                                               final EjbMethodRoleEnum methodRoleType,
                                               final EnumSet<EjbClassRoleEnum> roleTypes) {
    final HashSet<String> requiredInterfaces = new HashSet<String>();
    for (EjbMethodRole methodRole : methodRoles) {
      if (methodRole.getType() == methodRoleType) {
        final EjbWithHome enterpriseBean = (EjbWithHome)methodRole.getEnterpriseBean();
        // The choice depends on the containing class's role types, not on this role: if the class
        // has the home interface role, remote interfaces are used for every matching role,
        // otherwise local ones.
        final PsiClass psiClass = roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE)
                            ? enterpriseBean.getRemote().getValue()
                            : enterpriseBean.getLocal().getValue();
        // Unresolved interfaces are skipped, and the set merges roles that name the same
        // interface.
        if (psiClass != null) {
          requiredInterfaces.add(psiClass.getQualifiedName());
        }
      }
    }
    return requiredInterfaces;
  }

  private static void checkFinderMethod(final ProblemsHolder holder, final PsiMethod method) {
    final String name = method.getName();
    // Goes by the name prefix alone, so any method starting with "find", such as findAll or
    // findings, is flagged regardless of its roles.
    if (name.startsWith("find")) {
      holder.registerProblem(
        method.getNameIdentifier(),
        EjbHighlightingBundle.message("session.home.should.not.define.finder.methods"),
        new LocalQuickFix[0]
      );
    }
  }

  private static void checkCreateMethod(final ProblemsHolder holder, final PsiMethod method, final EjbMethodRole[] methodRoles) {
    boolean createMethod = false;
    boolean stateLess = false;
    for (EjbMethodRole methodRole : methodRoles) {
      if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        createMethod = true;
        final EnterpriseBean enterpriseBean = methodRole.getEnterpriseBean();
        // Any session type other than STATEFUL counts as stateless here.
        if (enterpriseBean instanceof SessionBean
            && ((SessionBean)enterpriseBean).getSessionType().getValue() != SessionType.STATEFUL) {
          stateLess = true;
        }
      }
    }
    if (createMethod) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.CreateException", true);
    }

    // For stateless beans, only a parameterless method whose name is no longer than "create"
    // passes. createById() fails on length (10 > 6), and create(int) fails on its parameter.
    if (stateLess && (method.getName().length() > "create".length() || method.getParameterList().getParametersCount() > 0)) {
      final String message = EjbHighlightingBundle.message("stateless.session.bean.home.interface.should.define.exactly.one.create.method");
      holder.registerProblem(method.getNameIdentifier(), message, new LocalQuickFix[0]);
    }
  }

  private static void checkExistsCreateMethod(final ProblemsHolder holder, final PsiClass aClass, final EjbClassRole[] classRoles) {
    EjbClassRole classRole = null;
    // Takes the first session bean role whose home or local home is this very class; its bean is
    // then treated as EjbWithHome.
    for (EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() instanceof SessionBean) {
        EjbWithHome bean = (EjbWithHome)role.getEnterpriseBean();
        if (aClass == bean.getHome().getValue() || aClass == bean.getLocalHome().getValue()) {
          classRole = role;
          break;
        }
      }
    }

    if (classRole == null) {
      return;
    }
    final EjbWithHome ejb = (EjbWithHome)classRole.getEnterpriseBean();
    // Remote means the class is the bean's home rather than its local home. This picks the
    // interface the create method must return and whether RemoteException is added to the fix.
    final boolean remote = aClass == ejb.getHome().getValue();
    final PsiClass ejbClass = remote ? ejb.getRemote().getValue() : ejb.getLocal().getValue();

    // getAllMethods includes inherited methods, so a create declared in a super interface
    // satisfies the check.
    final PsiMethod[] methods = aClass.getAllMethods();
    for (PsiMethod psiMethod : methods) {
      final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(psiMethod);
      for (EjbMethodRole methodRole : methodRoles) {
        final EjbMethodRoleEnum type = methodRole.getType();
        if (type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
          return;
        }
      }
    }
    final String[] exceptions;
    if (remote) {
      exceptions = new String[]{"javax.ejb.CreateException", "java.rmi.RemoteException"};
    } else {
      exceptions = new String[]{"javax.ejb.CreateException"};
    }
    // No quick fix is offered when the component interface does not resolve, since the template
    // needs its qualified name.
    final LocalQuickFix[] fixes = ejbClass == null
                                  ? LocalQuickFix.EMPTY_ARRAY
                                  : new LocalQuickFix[]{
                                                QuickFixFactory.getInstance().createAddMethodFix(
                                                    createMethodTemplate(ejbClass),
                                                    aClass,
                                                    exceptions
                                                )
                                          };

    // Reported on the class declaration range rather than on the whole class body.
    holder.registerProblem(
      aClass,
      EjbHighlightUtil.getClassDeclarationRange(aClass),
      EjbHighlightingBundle.message("home.interface.should.define.create.method", aClass.getName()),
      fixes
    );
  }

  private static String createMethodTemplate(final PsiClass ejbClass) {
    // For a component interface shop.Cart, the added method is "public shop.Cart create();".
    return "public " + ejbClass.getQualifiedName() + " create();";
  }
}
