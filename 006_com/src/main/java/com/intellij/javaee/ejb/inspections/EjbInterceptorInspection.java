/*
 * Reports errors on EJB interceptor classes and on the interceptor methods declared for a class.
 * The visitor first runs the shared class checks. It then reads the class's EJB roles and rejects
 * a class that is both a bean and an interceptor. Next it groups the interceptor methods reported
 * by the roles by InterceptorMethodType. Finally it checks each group for clashing distinct
 * methods, nonstandard names and wrong signatures. buildInterceptorMethodsMap is public and
 * static, and the warnings inspection reuses it.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.ExceptionUtil;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.util.FunctionUtil;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbInterceptorInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.interceptor");
  }

  @NotNull
  public String getShortName() {
    return "EjbInterceptorInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Returns true as soon as any role is an interceptor role, so a class with only bean roles, or
   * with no roles, is not visited by this inspection.
   */
  protected boolean acceptClass(PsiClass psiClass) {
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
      EjbClassRoleEnum type = role.getType();
      if (type == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        return true;
      }
    }
    return false;
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        // These class-shape checks return nothing and do not stop the interceptor method checks
        // that follow.
        EjbHighlightUtil.checkClassIsInterface(holder, aClass, false);
        EjbHighlightUtil.checkPublicNoArgsConstructorDefined(holder, aClass);

        checkInterceptorMethods(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }
    };
  }

  /**
   * Decides from the roles whether the class acts as a bean or as an interceptor, then validates
   * its interceptor methods. A class with neither kind of role gets no report, and one with both
   * gets a single problem on its name and no method checks.
   */
  public static void checkInterceptorMethods(final ProblemsHolder holder, final PsiClass aClass, final EjbClassRole[] roles) {
    boolean hasBean = false;
    boolean hasInterceptor = false;
    // Set to true only by a bean role whose enterprise bean implements a standard EJB interface,
    // and once true, later bean roles leave it unchanged. It is only read on the path where no
    // interceptor role is present.
    boolean standardNamesOnly = false;
    for (EjbClassRole role : roles) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        standardNamesOnly = false;
        hasInterceptor = true;
      }
      else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        if (!standardNamesOnly) {
          standardNamesOnly = EjbUtil.implementsStandardEjbInterface(role.getEnterpriseBean());
        }
        hasBean = true;
      }
    }

    // Equal flags mean both kinds of role or neither: bean plus interceptor roles give true ==
    // true and a problem, while no matching roles give false == false and a silent return.
    if (hasBean == hasInterceptor) {
      if (hasBean) {
        holder.registerProblem(aClass.getNameIdentifier(),
                               EjbHighlightingBundle.message("class.both.ejb.and.interceptor", aClass.getName()));
      }
      return;
    }

    final HashMap<InterceptorMethodType, List<InterceptorMethod>> map = buildInterceptorMethodsMap(roles, aClass);

    // interceptorClass is !hasBean, which past the check above means the class has interceptor
    // roles only.
    checkInterceptorMethods(holder, map, !hasBean, standardNamesOnly);
  }

  /**
   * Collects the interceptor methods reported by every interceptor and bean role into lists keyed
   * by method type, keeping first-seen order and dropping an entry equal to one already listed.
   * Types with no methods get no key, and aClass is handed to each role unchanged, possibly null
   * as the warnings inspection passes.
   */
  public static HashMap<InterceptorMethodType, List<InterceptorMethod>> buildInterceptorMethodsMap(final EjbClassRole[] roles,
                                                                                                   final PsiClass aClass) {
    final HashMap<InterceptorMethodType, List<InterceptorMethod>> map = new HashMap<InterceptorMethodType, List<InterceptorMethod>>();
    final Processor<InterceptorMethod> processor = new Processor<InterceptorMethod>() {
      public boolean process(final InterceptorMethod interceptorMethod) {
        List<InterceptorMethod> list = map.get(interceptorMethod.getType());
        if (list == null) {
          list = new ArrayList<InterceptorMethod>();
          map.put(interceptorMethod.getType(), list);
        }
        if (!list.contains(interceptorMethod)) {
          list.add(interceptorMethod);
        }
        // Returning true lets the role keep feeding methods to the processor.
        return true;
      }
    };

    for (EjbClassRole role : roles) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        role.getInterceptor().processInterceptorMethods(aClass, processor);
      }
      else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        role.getEnterpriseBean().processInterceptorMethods(aClass, processor);
      }
    }
    return map;
  }

  /**
   * For each method type, flags clashing methods first, then, for bean classes only, nonstandard
   * names, and finally checks every method's signature.
   */
  private static void checkInterceptorMethods(final ProblemsHolder holder,
                                              final HashMap<InterceptorMethodType, List<InterceptorMethod>> map,
                                              final boolean interceptorClass,
                                              final boolean standardNamesOnly) {
    for (Map.Entry<InterceptorMethodType, List<InterceptorMethod>> entry : map.entrySet()) {
      final List<InterceptorMethod> interceptorMethods = entry.getValue();

      if (interceptorMethods.size() > 1) {
        // check for identical methods
        final Set<PsiMethod> methods = new HashSet<PsiMethod>();
        for (InterceptorMethod interceptorMethod : interceptorMethods) {
          methods.add(interceptorMethod.getMethod());
        }
        // Entries pointing at the same PsiMethod collapse in the set. Two entries for one method
        // give size 1 and no report, while entries for two different methods mark every entry,
        // each with a fix that removes its own metadata.
        if (methods.size() > 1) {
          for (InterceptorMethod interceptorMethod : interceptorMethods) {
            holder.registerProblem(interceptorMethod.getMethod().getNameIdentifier(),
                                   EjbHighlightingBundle.message("more.than.one.method.defined.for.interceptor.method.type",
                                           entry.getKey().getTypeName(),
                                           interceptorMethod.getMethod().getContainingClass().getName()),
                                   createRemoveElementQuickFix(interceptorMethod));
          }
        }
      }

      for (InterceptorMethod interceptorMethod : interceptorMethods) {
        // Name rules apply only to bean classes, and there only when standardNamesOnly is set; a
        // type without a standard name is never checked.
        if (!interceptorClass) {
          //check method names
          final String name = interceptorMethod.getMethod().getName();
          if (standardNamesOnly) {
            final String standardName = interceptorMethod.getType().getMethodStandardName();
            if (standardName != null && !standardName.equals(name)) {
              holder.registerProblem(interceptorMethod.getMethod().getNameIdentifier(),
                                     EjbHighlightingBundle.message("interceptor.method.name.should.be.standard",
                                             interceptorMethod.getType().getTypeName(),
                                             standardName));
            }
          }
        }
        // check common method signature: proper parameters/returns/modifiers
        checkInterceptorMethodSignature(holder, interceptorMethod.getMethod(), interceptorClass, interceptorMethod.getType());
      }
    }
  }

  /**
   * The fix title is computed once, when the problem is registered, from the description of the
   * element that defines the interceptor method. Applying the fix deletes that InterceptorMethod.
   */
  private static LocalQuickFix createRemoveElementQuickFix(final InterceptorMethod interceptorMethod) {
    final String name = EjbHighlightingBundle.message("text.remove.0", JavaeeUtil.getJavaeeObjectDescription(interceptorMethod.getDefiningElement(), FunctionUtil.id()));
    return new LocalQuickFix() {
      @NotNull
      public String getName() {
        return name;
      }

      @NotNull
      public String getFamilyName() {
        return EjbHighlightingBundle.message("intention.family.remove.interceptor.method.metadata");
      }

      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        interceptorMethod.delete();
      }
    };
  }

  /**
   * Checks modifiers, parameters, return type and throws clause. Methods of an interceptor class,
   * and every AROUND_INVOKE method, are checked against a single InvocationContext parameter;
   * other bean interceptor methods are checked against an empty parameter list.
   */
  private static void checkInterceptorMethodSignature(final ProblemsHolder holder,
                                                      final PsiMethod psiMethod,
                                                      final boolean interceptorClass,
                                                      final InterceptorMethodType methodType) {
    // Both the final and the static modifier are checked with the flag false.
    EjbHighlightUtil.checkMethodModifier(holder, psiMethod, PsiModifier.FINAL, false);
    EjbHighlightUtil.checkMethodModifier(holder, psiMethod, PsiModifier.STATIC, false);

    if (interceptorClass || methodType == InterceptorMethodType.AROUND_INVOKE) {
      // InvocationContext Parameter
      final PsiClass invocationContextClass =
        EjbHighlightUtil.checkClassAvailable(holder, psiMethod, "javax.interceptor.InvocationContext");
      // If checkClassAvailable yields no class, the parameter check is skipped rather than run
      // against an unresolved type.
      if (invocationContextClass != null) {
        final PsiElementFactory factory = JavaPsiFacade.getInstance(psiMethod.getProject()).getElementFactory();
        EjbHighlightUtil.checkMethodParameters(holder, psiMethod, new PsiType[]{factory.createType(invocationContextClass)});
      }
    }
    else {
      EjbHighlightUtil.checkMethodParameters(holder, psiMethod, PsiType.EMPTY_ARRAY);
    }
    // AROUND_INVOKE must return Object. Every other type must return void and declare no checked
    // exceptions, since the allowed set passed below is empty.
    if (methodType == InterceptorMethodType.AROUND_INVOKE) {
      EjbHighlightUtil.checkMethodReturns(holder, psiMethod, CommonClassNames.JAVA_LANG_OBJECT);
    }
    else {
      EjbHighlightUtil.checkMethodReturns(holder, psiMethod, PsiType.VOID);
      checkMethodThrows(holder, psiMethod, Collections.<String>emptySet());
    }
  }

  /**
   * Unchecked exceptions always pass. A checked exception passes only if its canonical name is in
   * allowedExceptions; otherwise its throws reference is flagged with the factory's method-throws
   * quick fix for that type.
   */
  private static void checkMethodThrows(final ProblemsHolder holder, final PsiMethod psiMethod, final Set<String> allowedExceptions) {
    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiMethod.getProject()).getElementFactory();
    for (PsiJavaCodeReferenceElement referenceElement : psiMethod.getThrowsList().getReferenceElements()) {
      final PsiClassType exceptionType = psiElementFactory.createType(referenceElement);
      if (!ExceptionUtil.isUncheckedException(exceptionType) &&
          !allowedExceptions.contains(exceptionType.getCanonicalText())) {
        holder.registerProblem(referenceElement,
                               EjbHighlightingBundle.message("method.should.not.throw", psiMethod.getName(), exceptionType.getCanonicalText()),
                               QuickFixFactory.getInstance().createMethodThrowsFix(psiMethod, exceptionType, false, false)
        );
      }
    }
  }
}
