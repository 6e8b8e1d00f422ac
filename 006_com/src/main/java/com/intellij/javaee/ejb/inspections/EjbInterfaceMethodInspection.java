/*
 * Reports problems on methods declared in classes that play an EJB interface role. For each
 * visited method the visitor runs three independent checks in turn, and each one reports to the
 * shared ProblemsHolder. The first checks the throws clause: anything other than RemoteException
 * must be a checked application exception. The second checks whether the return type names the
 * bean class itself, and offers fixes that switch it to the bean's component interfaces. The third
 * checks for names reserved for bean callbacks. Class-level elements are never reported.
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
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbInterfaceMethodInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    @Nls
    String s = EjbHighlightingBundle.message("inspection.name.interface.method.signature");
    return s;
  }

  @NotNull
  public String getShortName() {
    return "EjbInterfaceMethodInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  protected boolean acceptClass(PsiClass aClass) {
    // Returns true as soon as any one of the class's EJB roles is an interface role; a class with
    // no roles yields false.
    for (final EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      if (role.getType().isInterface()) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      // Left empty so that classes themselves produce no problems here; all reporting happens per
      // method.
      public void visitClass(PsiClass aClass) {
      }

      public void visitMethod(final PsiMethod method) {
        // Roles are looked up once per method and are used only by the return-type check.
        EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);
        checkApplicationException(holder, method);
        checkBeanClassNotExposed(holder, method, methodRoles);
        checkBusinessMethodName(holder, method);
      }
    };
  }

  private static void checkBusinessMethodName(final ProblemsHolder holder, final PsiMethod method) {
    @NonNls final String name = method.getName();
    // The startsWith test is case-sensitive, so ejbCreate and ejbFoo are flagged but EjbLoad is
    // not; a flagged name gets no quick fix.
    if (name.equals("class$") || name.startsWith("ejb") || name.equals("setEntityContext") ||
        name.equals("unsetEntityContext") || name.equals("setSessionContext")) {
      holder.registerProblem(method.getNameIdentifier(), EjbHighlightingBundle.message("method.name.conflict", name), new LocalQuickFix[0]);
    }
  }

  private static void checkBeanClassNotExposed(final ProblemsHolder holder, final PsiMethod method, EjbMethodRole[] methodRoles) {
    final PsiType returnType = method.getReturnType();
    // Constructors have no return type, so there is nothing to check for them.
    if (returnType == null) return;
    // Stays null until some role's bean class matches the return type; null at the end means no
    // problem is reported.
    Set<PsiClass> interfaces = null;
    final String typeQName = returnType.getCanonicalText();
    for (EjbMethodRole role : methodRoles) {
      final EnterpriseBean ejb = role.getEnterpriseBean();
      // Roles without a bean, and finder or create declarations, are never compared.
      if (ejb != null && role.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL && role.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        final String ejbClassName = ejb.getEjbClass().getStringValue();
        // Compares the bean class string from the descriptor with the return type's canonical
        // text; for example, bean class com.x.FooBean matches a method returning com.x.FooBean.
        if (Comparing.equal(ejbClassName, typeQName)) {
          // The class role's remote flag chooses between the remote and local component
          // interfaces.
          List<PsiClass> list = EjbUtil.getComponentInterfaces(ejb, role.getClassRole().isRemote());
          if (interfaces == null) {
            interfaces = new HashSet<PsiClass>(list);
          }
          else {
            // With several matching roles only interfaces common to all survive; for example, {A,
            // B} then {B} leaves {B}, so each offered fix suits every role.
            interfaces.retainAll(list);
          }
        }
      }
    }

    // The problem is reported even when the intersection is empty, just without quick fixes.
    if (interfaces != null) {
      final List<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
      for (final PsiClass aClass : interfaces) {
        if (aClass == null) continue;
        final PsiType type = JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createType(aClass);
        quickFixes.add(QuickFixFactory.getInstance().createMethodReturnFix(method, type, false));
      }

      String message = EjbHighlightingBundle.message("ejb.class.should.not.be.exposed", typeQName, method.getContainingClass().getName());
      holder.registerProblem(method.getReturnTypeElement(), message, quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY));
    }
  }

  private static void checkApplicationException(final ProblemsHolder holder, final PsiMethod method) {
    final PsiIdentifier identifier = method.getNameIdentifier();
    // Any of these lookups may yield null; a null RemoteException skips every throws entry below.
    final PsiClass remoteException = EjbHighlightUtil.checkClassAvailable(holder, identifier, "java.rmi.RemoteException");
    final PsiClass runtimeException = EjbHighlightUtil.checkClassAvailable(holder, identifier, "java.lang.RuntimeException");
    final PsiClass exceptionException = EjbHighlightUtil.checkClassAvailable(holder, identifier, "java.lang.Exception");
    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();
    for (final PsiJavaCodeReferenceElement throwRef : method.getThrowsList().getReferenceElements()) {
      final PsiClassType throwsType = psiElementFactory.createType(throwRef);
      // Unresolved throws entries are skipped.
      final PsiClass throwException = throwsType.resolve();
      if (remoteException == null || throwException == null) continue;
      // RemoteException itself is always allowed.
      if (!method.getManager().areElementsEquivalent(remoteException, throwException)) {
        // besides RemoteException itself, only checked application exceptions may be thrown
        if (!InheritanceUtil.isInheritorOrSelf(throwException, exceptionException, true) || 
            throwException.isInheritor(remoteException, true) ||
            InheritanceUtil.isInheritorOrSelf(throwException, runtimeException, true)) {
          // Flagged if the type is not an Exception (for example an Error), is a strict subclass
          // of RemoteException, or is a RuntimeException; for example, IOException passes but
          // IllegalStateException is reported, with a fix that edits the throws clause for that
          // type.
          holder.registerProblem(throwRef,
                                 EjbHighlightingBundle.message("method.should.not.throw", method.getName(), throwException.getQualifiedName()),
                                 new LocalQuickFix[]{QuickFixFactory.getInstance().createMethodThrowsFix(method, throwsType, false, false)});
        }
      }
    }
  }
}
