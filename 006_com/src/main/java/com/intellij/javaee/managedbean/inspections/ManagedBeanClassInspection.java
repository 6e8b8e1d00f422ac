/*
 * Reports errors on classes that the managed-bean service recognises as managed beans; the
 * inspection is at error level and enabled by default. checkClass looks up the bean for the class
 * and stops when there is none. Otherwise it collects problems into a holder bound to the class's
 * file, using EjbHighlightUtil checks for interface, final and abstract. For nested classes it
 * also checks the static modifier, passing a last flag of true only for that check.
 */
package com.intellij.javaee.managedbean.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.inspections.EjbHighlightUtil;
import com.intellij.javaee.managedbean.ManagedBeanService;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ManagedBeanClassInspection extends AbstractBaseJavaLocalInspectionTool{

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Managed Bean Class Inspection";
  }

  @NotNull
  public String getShortName() {
    return "ManagedBeanClassInspection";
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  public ProblemDescriptor[] checkClass(@NotNull final PsiClass aClass, @NotNull final InspectionManager manager, final boolean isOnTheFly) {
    final ManagedBean bean = ManagedBeanService.getInstance(aClass.getProject()).getManagedBean(aClass);
    // Classes the service does not know as managed beans produce null rather than an array, so
    // none of the checks below run for them.
    if (bean == null) return null;

    ProblemsHolder myHolder = new ProblemsHolder(manager, aClass.getContainingFile(), isOnTheFly);
    EjbHighlightUtil.checkClassIsInterface(myHolder, aClass, false);
    EjbHighlightUtil.checkClassModifier(myHolder, aClass, "final", false);
    EjbHighlightUtil.checkClassModifier(myHolder, aClass, "abstract", false);
    // Only a nested class has a containing class, so top-level classes skip the static check.
    final PsiClass containingClass = aClass.getContainingClass();
    if (containingClass != null) {
      EjbHighlightUtil.checkClassModifier(myHolder, aClass, "static", true);
    }
    // The array holds whatever the EjbHighlightUtil calls registered in the holder, and may be
    // empty.
    return myHolder.getResultsArray();
  }
}
