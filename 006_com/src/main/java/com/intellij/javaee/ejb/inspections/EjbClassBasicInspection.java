/*
 * Reports errors on EJB bean classes and their methods. acceptClass limits the base filter to
 * classes holding the EJB-class role. The visitor passes each class to checkClass and each method
 * to checkMethod, together with the roles found for the method and for its containing class.
 * checkClass runs the interface check on every class, then checks supertypes, modifiers, the
 * public no-arg constructor, pending interface methods and interceptor methods only for the
 * top-level EJB class. checkMethod checks static and final modifiers, ejbCreate/ejbPostCreate
 * shape, finalize and RemoteException in throws clauses, with every finding going to the shared
 * ProblemsHolder.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.generation.OverrideImplementExploreUtil;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.infos.CandidateInfo;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbClassBasicInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.ejb.class");
  }

  @NotNull
  @Override
  public String getShortName() {
    return "EjbClassBasicInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Narrows the inherited rule from "any EJB role" to the EJB-class role only, which governs both
   * the per-file check and the per-element filter in the base class.
   */
  @Override
  protected boolean acceptClass(PsiClass psiClass) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);
    EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(final @NotNull ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      public void visitClass(final PsiClass aClass) {
        checkClass(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }

      // Fields get no checks from this inspection.
      public void visitField(final PsiField field) {
      }

      public void visitMethod(final PsiMethod method) {
        checkMethod(holder, method, OldEjbRolesUtil.getEjbRoles(method), OldEjbRolesUtil.getEjbRoles(method.getContainingClass()));
      }
    };
  }

  /**
   * The modifier, create-method and finalize checks run once per method, independent of class
   * roles; only the RemoteException check below depends on the class roles.
   */
  public static void checkMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles, EjbClassRole[] classRoles) {
    checkEJBMethodNotStatic(holder, method, methodRoles);
    checkBusinessMethodNotFinal(holder, method, methodRoles);
    checkCreateMethod(holder, method, methodRoles);
    checkFinalizeNotExists(holder, method);

    // Roles without a bean, or for EJB 1.x beans, are skipped, and the loop stops at the first
    // role whose check returns true, so this method is not checked again for further roles.
    for (final EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() != null && !EjbUtil.isEjbVersion1x(role.getEnterpriseBean())) {
        if (checkThrowsRemoteException(holder, method, role))
          break;
      }
    }
  }

  private static void checkEJBMethodNotStatic(final ProblemsHolder holder, final PsiMethod method, final EjbMethodRole[] methodRole) {
    // Only methods carrying at least one EJB method role must not be static; a null or empty role
    // array skips the check.
    if (methodRole == null || methodRole.length == 0) return;
    EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.STATIC, false);
  }

  private static void checkBusinessMethodNotFinal(final ProblemsHolder holder, final PsiMethod method, final EjbMethodRole[] methodRoles) {
    for (final EjbMethodRole methodRole : methodRoles) {
      // One business-method-implementation role is enough; the break keeps the final-modifier
      // check from running once per matching role.
      if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL) {
        EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
        break;
      }
    }
  }

  /**
   * A method that has an EJB method role in this class role must not declare
   * java.rmi.RemoteException, nor may one whose deepest super method lives in a javax.ejb. class,
   * such as ejbActivate from javax.ejb.SessionBean. Only then is checkMethodThrows run and its
   * result returned; otherwise nothing is checked and the result is false.
   */
  static boolean checkThrowsRemoteException(final ProblemsHolder holder, final PsiMethod method, final EjbClassRole classRole) {
    boolean canThrow = true;
    if (classRole.getMethodRole(method) == null) {
      PsiMethod[] superMethod = method.findDeepestSuperMethods();
      for (PsiMethod spr : superMethod) {
        if (spr != null &&
            spr.getContainingClass().getQualifiedName().startsWith("javax.ejb.")) {
          canThrow = false;
          break;
        }

      }
    }
    else {
      // the method has an EJB method role
      canThrow = false;
    }
    if (!canThrow)
      return EjbHighlightUtil.checkMethodThrows(holder, method, "java.rmi.RemoteException", false);
    return false;
  }

  public static void checkClass(final ProblemsHolder holder, final PsiClass aClass, EjbClassRole[] classRoles) {
    EjbHighlightUtil.checkClassIsInterface(holder, aClass, false);
    // Everything after this line applies only to the class that isTopLevelClass accepts for the
    // EJB-class role among classRoles.
    if (!EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, classRoles)) return;
    checkClassExtends(holder, aClass, classRoles);
    checkClassModifiers(holder, aClass, classRoles);
    EjbHighlightUtil.checkPublicNoArgsConstructorDefined(holder, aClass);
    checkBeanInterfacesImplemented(holder, aClass);
    EjbInterceptorInspection.checkInterceptorMethods(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
  }

  /**
   * Candidates whose declaring class is not an interface are
   * skipped. The rest are joined into one message, e.g. "Foo.bar(int, java.lang.String),
   * Baz.run()".
   */
  private static void checkBeanInterfacesImplemented(final ProblemsHolder holder, final PsiClass aClass) {
    Collection<CandidateInfo> methods = OverrideImplementExploreUtil.getMethodsToOverrideImplement(aClass, true);
    StringBuilder sb = new StringBuilder();
    for (CandidateInfo candidateInfo : methods) {
      PsiMethod method = (PsiMethod)candidateInfo.getElement();
      if (!method.getContainingClass().isInterface()) continue;
      if (sb.length() > 0) sb.append(", ");
      sb.append(method.getContainingClass().getName()).append('.').append(method.getName()).append('(');
      // isFirst starts false and turns true after the first parameter, so ", " is written before
      // every later one, giving e.g. (int, java.lang.String).
      boolean isFirst = false;
      PsiParameter[] parameters = method.getParameterList().getParameters();
      for (final PsiParameter psiParameter : parameters) {
        if (isFirst) {
          sb.append(", ");
        }
        else {
          isFirst = true;
        }
        sb.append(psiParameter.getType().getCanonicalText());
      }
      sb.append(')');
    }
    // One problem for the whole class, with a quick fix that implements the methods; when no
    // interface method was collected, nothing is reported.
    if (sb.length() > 0) {
      holder.registerProblem(aClass,
                             EjbHighlightUtil.getClassDeclarationRange(aClass),
                             EjbHighlightingBundle.message("ejb.class.should.implement.interface.methods", aClass.getName(), sb.toString()),
                             QuickFixFactory.getInstance().createImplementMethodsFix(aClass)
      );
    }
  }

  /**
   * Works out whether the class must be abstract, which holds for CMP 2.x beans. The first role
   * with a bean sets shouldBeAbstract. If a later role disagrees, shouldBeBoth latches true and is
   * never cleared. For example, a CMP 2.x bean role followed by a non-CMP bean role gives true,
   * then false, so shouldBeBoth is set. If no role has a bean, shouldBeAbstract stays false.
   */
  private static void checkClassModifiers(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRoles) {
    boolean isInitialized = false;
    boolean shouldBeAbstract = false;
    boolean shouldBeBoth = false;
    for (EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() != null) {
        boolean isAbstract = EjbUtil.isCMP(role.getEnterpriseBean(), CmpVersion.CmpVersion_2_X);
        if (isInitialized && !shouldBeBoth) {
          if (shouldBeAbstract != isAbstract)
            shouldBeBoth = true;
        }
        else if (!isInitialized) {
          isInitialized = true;
          shouldBeAbstract = isAbstract;
        }
      }
    }

    // Public and not final are required whatever the roles say.
    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.PUBLIC, true);
    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.FINAL, false);

    // Conflicting roles get a single problem instead of an abstract-modifier check that would
    // contradict one of them.
    if (shouldBeBoth)
      holder.registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                             EjbHighlightingBundle.message("class.should.be.both.abstract.and.not.abstract", aClass.getQualifiedName()));
    else
      EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.ABSTRACT, shouldBeAbstract);
  }

  /**
   * The match is by name only, so a finalize method with any parameter list is reported.
   */
  private static void checkFinalizeNotExists(final ProblemsHolder holder, final PsiMethod method) {
    if (method.getName().equals("finalize")) {
      holder.registerProblem(method.getNameIdentifier(), EjbHighlightingBundle.message("ejb.class.should.not.define.method", method.getName()));
    }
  }

  /**
   * Collects interface names the class must extend and names it must not, then checks each.
   * Session and message-driven beans below EJB 3.0 need javax.ejb.SessionBean or
   * javax.ejb.MessageDrivenBean, while entity beans always need javax.ejb.EntityBean. A
   * message-driven bean also needs its resolved listener interface.
   */
  private static void checkClassExtends(ProblemsHolder holder,
                                        PsiClass aClass,
                                        EjbClassRole[] classRole) {
    String sessionBean = "javax.ejb.SessionBean";
    String entityBean = "javax.ejb.EntityBean";
    String messageDrivenBean = "javax.ejb.MessageDrivenBean";
    String sessionSynchronizaition = "javax.ejb.SessionSynchronization";

    // Sets collapse duplicates, so several roles of the same bean kind check each interface only
    // once.
    HashSet<String> shouldExtendsInterface = new HashSet<String>();
    HashSet<String> shouldntExtendsInterface = new HashSet<String>();
    for (EjbClassRole role : classRole) {
      final EnterpriseBean ejb = role.getEnterpriseBean();
      if (ejb == null)
        continue;
      // compareTo <= 0 means 3.0 is not later than the bean's version, so isEjb30 is true for 3.0
      // and every later version.
      boolean isEjb30 = EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejb.getEjbVersion()) <= 0;
      if (ejb instanceof SessionBean) {
        if (!isEjb30)
          shouldExtendsInterface.add(sessionBean);
      }
      else if (ejb instanceof EntityBean) {
        shouldExtendsInterface.add(entityBean);
      }
      else if (ejb instanceof MessageDrivenBean) {
        if (!isEjb30)
          shouldExtendsInterface.add(messageDrivenBean);
        PsiClass messageListener = ((MessageDrivenBean)ejb).getMessageListenerInterface().getValue();
        if (messageListener != null)
          shouldExtendsInterface.add(messageListener.getQualifiedName());
      }
      // Null for every bean that is not a session bean.
      SessionType sessionType = ejb instanceof SessionBean ? ((SessionBean)ejb).getSessionType().getValue() : null;
      // SessionSynchronization is forbidden unless the bean is a stateful session bean with
      // container-managed transactions. For a non-session bean, sessionType is null, so the first
      // test is true and the cast on the next line is never reached.
      if (sessionType != SessionType.STATEFUL ||
          (((SessionBean)ejb).getTransactionManagementType().getValue() != TransactionType.CONTAINER)) {
        shouldntExtendsInterface.add(sessionSynchronizaition);
      }
    }

    for (String shouldExtend : shouldExtendsInterface) {
      // A listener class with no qualified name adds null to the set, which is skipped here.
      if (shouldExtend == null)
        continue;
      EjbHighlightUtil.checkClassExtends(holder, aClass, shouldExtend, true);
    }
    for (String shouldntExtend : shouldntExtendsInterface) {
      if (shouldntExtend == null)
        continue;
      EjbHighlightUtil.checkClassExtends(holder, aClass, shouldntExtend, false);
    }
  }

  /**
   * Only methods with an ejbCreate or ejbPostCreate implementation role are checked; any other
   * method returns right after the first loop.
   */
  private static void checkCreateMethod(final ProblemsHolder holder, final PsiMethod method, final EjbMethodRole[] methodRoles) {
    boolean check = false;
    boolean hasCreate = false;
    boolean hasstatelessEjbCreate = false;
    for (EjbMethodRole role : methodRoles) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL ||
          role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_POST_CREATE_IMPL) {
        check = true;
        break;
      }
    }
    if (!check)
      return;
    HashSet<PsiType> returns = new HashSet<PsiType>();
    String name = method.getName();
    EjbMethodRole role;
    EnterpriseBean ejb;
    PsiMethod m;
    // For each create or post-create role: a CMP 2.x ejbCreate role requires CreateException in
    // the throws clause. A session bean that is not stateful triggers the stateless rule. The
    // return type of the matching prototype from EjbUtil is collected so that roles expecting
    // different types can be detected.
    for (EjbMethodRole methodRole : methodRoles) {
      role = methodRole;
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL
          || role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_POST_CREATE_IMPL) {
        ejb = role.getEnterpriseBean();
        if (EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_2_X) && role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL) {
          hasCreate = true;
        }
        if (ejb instanceof SessionBean &&
            ((SessionBean)ejb).getSessionType().getValue() != SessionType.STATEFUL)
          hasstatelessEjbCreate = true;
        m = EjbUtil.getEjbCreateMethodPrototype(name, ejb, method);
        if (m != null && m.getReturnType() != null)
          returns.add(m.getReturnType());
      }
    }
    if (hasCreate) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.CreateException", true);
    }
    // For a non-stateful session bean, the method must end with "Create" and take no parameters.
    // For example, ejbCreate(String id) is reported, with a fix that adds a no-arg ejbCreate to
    // the class.
    if (hasstatelessEjbCreate &&
        (!name.endsWith("Create") || method.getParameterList().getParametersCount() > 0)) {
      holder.registerProblem(method.getNameIdentifier(),
                             EjbHighlightingBundle.message("stateless.session.bean.class.should.define.exactly.one.ejbcreate.method"),
                             QuickFixFactory.getInstance().createAddMethodFix(
                               "public void ejbCreate() throws javax.ejb.CreateException{}",
                               method.getContainingClass()));
    }
    EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
    EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.ABSTRACT, false);
    EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.PUBLIC, true);
    // More than one distinct expected return type cannot all be met, so every type is listed in
    // one problem; exactly one type is checked directly; with none, the return type is not
    // checked.
    if (returns.size() > 1) {
      holder.registerProblem(method.getReturnTypeElement(),
                             EjbHighlightingBundle.message("method.should.return", method.getName(), EjbHighlightUtil.getReturnTypesCommaSeparatedList(returns.toArray())));
    }
    else if (returns.size() == 1) {
      EjbHighlightUtil.checkMethodReturns(holder, method, returns.iterator().next());
    }
  }
}
