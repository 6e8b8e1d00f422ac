/*
 * Reports warnings on the interceptor methods of EJB classes and interceptor classes. The visitor
 * reads the class's roles and works out whether it is a bean and whether standard EJB names apply.
 * It groups the interceptor methods with EjbInterceptorInspection.buildInterceptorMethodsMap. It
 * then flags bean methods whose names start with "ejb", and flags interceptor classes with no
 * interceptor methods, offering to generate them.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.generation.actions.GenerateInterceptorMethods;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbInterceptorWarningsInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.interceptor.warnings");
  }
  
  @NotNull
  public String getShortName() {
    return "EjbInterceptorWarningsInspection";
  }

  /**
   * Accepts classes with either an interceptor role or a bean role, so beans without interceptor
   * roles are visited too.
   */
  protected boolean acceptClass(PsiClass psiClass) {
    final EnumSet<EjbClassRoleEnum> types = getRoleTypes(OldEjbRolesUtil.getEjbRoles(psiClass));
    return types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) || types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        checkInterceptorMethods(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }
    };
  }

  /**
   * standardNamesOnly ends true only when, after the last interceptor role, some bean role
   * implements a standard EJB interface. For example, roles [standard bean, interceptor] end
   * false, while [interceptor, standard bean] end true. A class with no bean role is treated as an
   * interceptor class.
   */
  private static void checkInterceptorMethods(final ProblemsHolder holder, final PsiClass aClass, final EjbClassRole[] roles) {
    boolean hasBean = false;
    boolean standardNamesOnly = false;
    for (EjbClassRole role : roles) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        standardNamesOnly = false;
      }
      else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        if (!standardNamesOnly) {
          standardNamesOnly = EjbUtil.implementsStandardEjbInterface(role.getEnterpriseBean());
        }
        hasBean = true;
      }
    }
    // The class is passed to the roles as null, so the name loop below skips methods from other
    // classes by comparing containing classes.
    final HashMap<InterceptorMethodType, List<InterceptorMethod>> map = EjbInterceptorInspection.buildInterceptorMethodsMap(roles, null);
    checkInterceptorMethods(holder, aClass, map, !hasBean, standardNamesOnly);
  }

  private static void checkInterceptorMethods(final ProblemsHolder holder, final PsiClass aClass, final HashMap<InterceptorMethodType, List<InterceptorMethod>> map, final boolean interceptorClass, final boolean standardNamesOnly) {
    for (Map.Entry<InterceptorMethodType, List<InterceptorMethod>> entry : map.entrySet()) {
      final List<InterceptorMethod> interceptorMethods = entry.getValue();

      for (InterceptorMethod interceptorMethod : interceptorMethods) {
        if (!interceptorClass) {
          //check method names
          PsiMethod method = interceptorMethod.getMethod();
          // Identity comparison with the visited class skips methods declared in another class, so
          // each method is reported only when its own class is visited.
          if (aClass != method.getContainingClass()) continue;
          final String name = method.getName();
          // A bean method such as ejbCreate is reported here unless standardNamesOnly is true.
          if (!standardNamesOnly && name.startsWith("ejb")) {
            holder.registerProblem(method.getNameIdentifier(), EjbHighlightingBundle.message("method.name.conflict", name));
          }
        }
      }
    }

    // An interceptor class whose roles report no interceptor methods of any type gets one problem
    // on its name.
    if (map.isEmpty() && interceptorClass) {
      holder.registerProblem(aClass.getNameIdentifier(),
                                                 EjbHighlightingBundle.message("interceptor.class.has.no.annotated.methods",
                                                         aClass.getName()), new LocalQuickFix() {
          @NotNull
          public String getFamilyName() {
            return EjbHighlightingBundle.message("intention.family.generate.interceptor.methods");
          }

          // Opens the class's file in a text editor with the caret at the class name and focus
          // requested, then runs the generate-interceptor-methods action there. Nothing is
          // generated if no text editor opens.
          public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
            final Editor editor = FileEditorManager.getInstance(project).openTextEditor(
              new OpenFileDescriptor(project, aClass.getContainingFile().getVirtualFile(), aClass.getNameIdentifier().getTextOffset()), true);
            if (editor != null) {
              new GenerateInterceptorMethods().actionPerformedImpl(project, editor);
            }
          }
      });
    }
  }
}
