/*
 * Reports classes that carry one of the four JSF annotations for components, converters, renderers
 * and validators but do not inherit the matching JSF base type. The base inspection calls
 * checkClass for each class with the module that contains it. checkClass runs the four annotation
 * and base-type pairs through checkAnnotatedComponent. That method looks up the annotation and
 * asks isNonExtends, which resolves the base type in the module's scope and tests inheritance. The
 * error is placed on the annotation itself.
 */
package com.intellij.jsf.highlighting.jam;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsf.resources.FacesInspectionsBundle;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfJamExtendsClassInconsistencyInspection extends BaseJsfJamInspection{
  /**
   * The four checks run independently, so a class carrying several of these annotations can get
   * one problem for each pairing it fails.
   */
  protected void checkClass(PsiClass aClass, final ProblemsHolder holder, @NotNull Module module) {
    checkAnnotatedComponent(aClass, holder, module, "javax.faces.component.FacesComponent", "javax.faces.component.UIComponent");
    checkAnnotatedComponent(aClass, holder, module, "javax.faces.convert.FacesConverter", "javax.faces.convert.Converter");
    checkAnnotatedComponent(aClass, holder, module, "javax.faces.render.FacesRenderer", "javax.faces.render.Renderer");
    checkAnnotatedComponent(aClass, holder, module, "javax.faces.validator.FacesValidator", "javax.faces.validator.Validator");
  }

  private static void checkAnnotatedComponent(final PsiClass aClass,
                                              final ProblemsHolder holder,
                                              final Module module,
                                              final String annotation,
                                              final String baseClassFQN) {
    // When the class lacks this annotation the result is null and nothing is reported for this
    // pair.
    PsiAnnotation psiAnnotation = AnnotationUtil.findAnnotation(aClass, annotation);
    if (psiAnnotation != null && isNonExtends(aClass, baseClassFQN, module)) {
      // The message argument is the base type's fully qualified name, so the text names the exact
      // class or interface that is expected.
      holder.registerProblem(
        psiAnnotation, FacesInspectionsBundle.message("JsfJamExtendsClassInconsistencyInspection.interface.must.be.implemented", baseClassFQN));
    }
  }

  private static boolean isNonExtends(PsiClass psiClass, String baseClass, Module module) {
    // The lookup covers the module, its dependencies and its libraries, so the JSF API jar on the
    // classpath is enough for it to resolve.
    PsiClass basePsiClass = JavaPsiFacade.getInstance(psiClass.getProject()).findClass(baseClass,
                                                                                       GlobalSearchScope
                                                                                         .moduleWithDependenciesAndLibrariesScope(
                                                                                           module));
    // An unresolved base type yields false, so no error appears when the JSF API is missing. The
    // deep check also accepts indirect subclasses, such as a class extending a subclass of
    // UIComponent.
    if (basePsiClass != null && !psiClass.isInheritor(basePsiClass, true)) {
      return true;
    }
    return false;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return  FacesInspectionsBundle.message("inspection.name.extends.inconsistency.errors");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    // A fixed identifier, independent of the localized display name.
    return "JsfJamExtendsClassInconsistencyInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
