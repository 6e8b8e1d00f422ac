/*
 * Inspects the home and local home interfaces of EJB entity beans. acceptClass admits a class only
 * when its roles point to an entity bean and include a home or local-home interface role. The
 * visitor then checks each class for a usable findByPrimaryKey method, and checks each method's
 * throws clause, return type and CMP 1.x create naming. Roles for the class and for each method
 * come from OldEjbRolesUtil. The containing class's role kinds feed the return-type checks, whose
 * required-interface and create-return logic is shared with EjbSessionHomeInterfaceInspection.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbEntityHomeInspection extends AbstractEjbInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.entity.home.interface");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "EjbEntityHomeInspection";
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Two tests must both pass: isOfType must find EntityBean among the roles, and at least one role
   * must be a remote home or local home interface. So an entity bean's component interface is
   * rejected here, and so is a session bean's home.
   */
  @Override
  protected boolean acceptClass(PsiClass element) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(element);
    if (!isOfType(EntityBean.class, roles)) {
      return false;
    }
    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) ||
           roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        // The findByPrimaryKey presence check runs once for each visited class, not once for each
        // method.
        final EjbClassRole[] ejbRoles = OldEjbRolesUtil.getEjbRoles(aClass);
        checkExistsFindByPKMethod(holder, aClass, ejbRoles);
      }

      @Override
      public void visitMethod(PsiMethod method) {
        final PsiClass containingClass = method.getContainingClass();
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(containingClass);
        // The role kinds of the containing class are passed to both return checks, which derive
        // the required interface names from them through getRequiredInterfaces.
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);

        final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);

        // The create and finder checks each scan the method roles themselves, so a method with no
        // matching role passes them without a report.
        checkCreateMethod(holder, method, roles);
        checkFinderMethod(holder, method, roles);
        checkCreateMethodReturn(holder, method, roles, roleTypes);
        checkFinderMethodReturn(holder, method, roles, roleTypes);
      }
    };
  }

  private static void checkFinderMethodReturn(ProblemsHolder holder,
                                              PsiMethod method,
                                              final EjbMethodRole[] roles,
                                              final EnumSet<EjbClassRoleEnum> roleTypes) {
    // Only finder declarations are checked; any other method returns at the first test.
    boolean findMethod = false;
    for (EjbMethodRole role : roles) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
        findMethod = true;
        break;
      }
    }

    if (!findMethod) return;

    final boolean isFindByPK = method.getName().equals("findByPrimaryKey");
    final boolean isCollectionFinder = EjbUtil.isCollectionFinderMethod(method);

    final HashSet<String> returnClasses = getRequiredInterfaces(roles, EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL, roleTypes);

    // When several interfaces are required, a non-collection finder gets one report listing them
    // all. For example, {A, B} on findAll yields a message listing A, B, Collection and
    // Enumeration. findByPrimaryKey lists only A and B. A collection finder is not reported in
    // this branch.
    if (returnClasses.size() > 1) {
      if (!isCollectionFinder) {
        if (!isFindByPK) {
          returnClasses.add("java.util.Collection");
          returnClasses.add("java.util.Enumeration");
        }
        
        holder.registerProblem(method.getReturnTypeElement(), 
                   EjbHighlightingBundle.message("method.should.return", method.getName(), EjbHighlightUtil.getReturnTypesCommaSeparatedList(returnClasses.toArray())));
      }
    } else if (returnClasses.size() == 1) {
      // With exactly one required interface, findByPrimaryKey must return it, while other finders
      // may also return Collection or Enumeration. An empty set causes no check.
      if (isFindByPK) {
        EjbHighlightUtil.checkMethodReturns(holder, method, returnClasses.iterator().next());
      } else {
        EjbHighlightUtil.checkMethodReturns(holder, method, "java.util.Collection", "java.util.Enumeration", returnClasses.iterator().next());
      }
    }
  }

  private static void checkCreateMethodReturn(ProblemsHolder holder,
                                              PsiMethod method,
                                              final EjbMethodRole[] roles,
                                              final EnumSet<EjbClassRoleEnum> roleTypes) {
    EjbSessionHomeInterfaceInspection.checkCreateMethodReturn(holder, method, roles, roleTypes);
  }

  private static HashSet<String> getRequiredInterfaces(final EjbMethodRole[] roles,
                                                       final EjbMethodRoleEnum roleType,
                                                       final EnumSet<EjbClassRoleEnum> roleTypes) {
    return EjbSessionHomeInterfaceInspection.getRequiredInterfaces(roles, roleType, roleTypes);
  }

  private static void checkFinderMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] roles) {
    boolean finderMethod = false;
    // The loop has no break, unlike the one in checkFinderMethodReturn, but it yields the same
    // flag: any finder-declaration role requires javax.ejb.FinderException.
    for (EjbMethodRole role : roles) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
        finderMethod = true;
      }
    }
    if (finderMethod) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.FinderException", true);
    }
  }

  private static void checkExistsFindByPKMethod(final ProblemsHolder holder, final PsiClass aClass, final EjbClassRole[] roles) {
    // pick the first entity bean whose home or local home is this class
    EjbClassRole role = null;
    // Roles whose bean is not an entity, or whose home and local home are both some other class,
    // are skipped; if none matches, nothing is reported.
    for (EjbClassRole r : roles) {
      if (r.getEnterpriseBean() instanceof EntityBean) {
        final EntityBean entityBean = (EntityBean)r.getEnterpriseBean();
        if (aClass == entityBean.getHome().getValue() ||
            aClass == entityBean.getLocalHome().getValue()) {
          role = r;
          break;
        }
      }
    }

    if (role == null) return;

    // Passing true makes the lookup include inherited methods, so a findByPrimaryKey declared in a
    // super-interface counts. The count then picks one of three cases: check the single method,
    // report a missing method, or flag every duplicate.
    final PsiMethod[] findByPKs = aClass.findMethodsByName("findByPrimaryKey", true);

    if (findByPKs.length == 1) {
      // The set removes duplicate key types. If two beans share key class K, only {K} remains and
      // a single parameter check runs against K. Keys K and L give one problem listing both types.
      final Set<PsiType> pkTypes = new HashSet<>();
      final PsiMethod method = findByPKs[0];
      for (EjbMethodRole methodRole : OldEjbRolesUtil.getEjbRoles(method)) {
        if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
          final EntityBean entityBean = (EntityBean)methodRole.getEnterpriseBean();
          final PsiClass pkClass = entityBean.getPrimKeyClass().getValue();
          // Beans with no resolvable primary key class add nothing, so the set may end up empty
          // and no parameter check runs.
          if (pkClass != null) {
            pkTypes.add(JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(pkClass));
          }
        }
      }

      if (pkTypes.size() > 1) {
        holder.registerProblem(method.getParameterList(), 
                   EjbHighlightingBundle.message("method.parameter.of.type.expected", method.getName(), EjbHighlightUtil.getReturnTypesCommaSeparatedList(pkTypes.toArray())));
      } else if (pkTypes.size() == 1) {
        EjbHighlightUtil.checkMethodParameters(holder, method, pkTypes.iterator().next());
      }

    } else if (findByPKs.length == 0) {
      // highlight element
      final EntityBean entityBean = (EntityBean)role.getEnterpriseBean();
      // Being the remote home decides two things: whether the generated method returns the remote
      // or the local interface, and whether RemoteException is added to its throws clause.
      final boolean isRemoteHome = aClass == entityBean.getHome().getValue();
      final PsiClass ejbInterface = isRemoteHome? entityBean.getRemote().getValue() : entityBean.getLocal().getValue();
      final PsiClass primaryKey = entityBean.getPrimKeyClass().getValue();
      // Without a resolved component interface or key class the add-method template cannot be
      // built, so the missing method goes unreported.
      if (ejbInterface == null || primaryKey == null) {
        return;
      }
      String[] exceptions;
      if(isRemoteHome){
        exceptions = new String[] {"javax.ejb.FinderException", "java.rmi.RemoteException"};
      }else{
        exceptions = new String[] {"javax.ejb.FinderException"};
      }
      holder.registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass), 
               EjbHighlightingBundle.message("home.interface.should.define.findbyprimarykey.method", aClass.getName()),
               QuickFixFactory.getInstance().createAddMethodFix(finderMethodTemplate(ejbInterface, primaryKey), aClass, exceptions));

    } else {
      // Two or more findByPrimaryKey methods, whether overloads or inherited copies, are each
      // flagged on their name with the same message.
      for (PsiMethod finderMethod : findByPKs) {
        holder.registerProblem(finderMethod.getNameIdentifier(), 
                   EjbHighlightingBundle.message("home.interface.should.define.findbyprimarykey.method", aClass.getName()));
      }
    }
  }

  private static String finderMethodTemplate(final PsiClass ejbInterface, final PsiClass primaryKey) {
    // For example, interface com.x.Order and key java.lang.Long give "public com.x.Order
    // findByPrimaryKey(java.lang.Long key);".
    return "public " + ejbInterface.getQualifiedName() + " findByPrimaryKey(" + primaryKey.getQualifiedName() + " key);";
  }

  private static void checkCreateMethod(final ProblemsHolder holder, final PsiMethod method, final EjbMethodRole[] roles) {
    boolean createMethod = false;
    boolean fromCMP1Entity = false;
    // Every create-declaration role must have the method declare javax.ejb.CreateException. Any
    // such role whose bean is a CMP 1.x entity also triggers the naming rule.
    for (EjbMethodRole methodRole : roles) {
      if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        createMethod = true;
        final EnterpriseBean bean = methodRole.getEnterpriseBean();
        if (bean instanceof EntityBean && EjbUtil.isCMP(bean, CmpVersion.CmpVersion_1_X)) fromCMP1Entity = true;
      }
    }
    if (createMethod) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.CreateException", true);
    }

    if (fromCMP1Entity) {
      // Under CMP 1.x only the bare six-character name create passes; a longer name such as
      // createFromId (twelve characters) is reported on its identifier.
      if (method.getName().length() > "create".length()) {
        holder.registerProblem(method.getNameIdentifier(), 
                   EjbHighlightingBundle.message("cmp1.entity.beans.not.authorized.to.define.method", method.getName()));
      }
    }
  }
}
