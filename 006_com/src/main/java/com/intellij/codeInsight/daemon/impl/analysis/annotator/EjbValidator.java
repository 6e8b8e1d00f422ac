/*
 * Runs the EJB inspection tools as a compile-time validation step, but only when the compile scope
 * affects a module with an EJB facet. The files to check are the project's Java files that
 * EjbModuleUtil places in an EJB facet, plus every EJB facet's ejb-jar descriptor as expanded by
 * InspectionValidatorUtil. Dependencies of a file are the XML tags and classes of its beans and
 * interceptors, collected under a read action.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.compiler.util.InspectionValidatorUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.EjbInspectionToolProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EjbValidator extends InspectionValidator {

  /**
   * Gives the superclass a description and a progress text, both taken from the bundle.
   */
  public EjbValidator() {
    super(J2EEBundle.message("ejb.validator.decription"), J2EEBundle.message("progress.validating.ejbs.text"));
  }

  public boolean isAvailableOnScope(@NotNull CompileScope scope) {
    return containsEjbFacet(scope);
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(final CompileContext context) {
    // The inspection classes come from a fresh EjbInspectionToolProvider on each call.
    return new EjbInspectionToolProvider().getInspectionClasses();
  }

  public Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context) {
    final ArrayList<VirtualFile> result = new ArrayList<>();
    // Files come from the project compile scope rather than the current one, and a Java file is
    // kept only when an EJB facet is found for it.
    final VirtualFile[] files = context.getProjectCompileScope().getFiles(StdFileTypes.JAVA, true);
    for (VirtualFile file : files) {
      EjbFacet facet = EjbModuleUtil.getEjbFacet(project, file);
      if (facet != null) {
        result.add(file);
      }
    }

    // Descriptors are gathered in a set, so a descriptor returned by more than one facet is added
    // once before the scope expansion.
    THashSet<VirtualFile> files1 = new THashSet<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (EjbFacet ejbFacet : EjbFacet.getInstances(module)) {
        InspectionValidatorUtil.addDescriptor(files1, ejbFacet.getEjbJarDescriptor());
      }
    }

    result.addAll(InspectionValidatorUtil.expandCompileScopeIfNeeded(files1, context));

    return result;
  }

  @NotNull
  public Collection<PsiElement> getDependencies(final PsiFile psiFile) {
    // PSI and DOM models are read here, which requires a read action.
    return ReadAction.compute(() -> {
      final ArrayList<PsiElement> result = new ArrayList<>();

      final Set<? extends EnvironmentGroup> parts = EjbUtil.getEnterpriseBeansAndInterceptors(psiFile);
      for (EnvironmentGroup part : parts) {
        // Parts without an XML tag still contribute their classes below.
        final XmlTag tag = JamCommonUtil.getXmlTag(part);
        if (tag != null) {
          result.add(tag);
        }

        if (part instanceof EnterpriseBean) {
          final EnterpriseBean bean = (EnterpriseBean)part;

          final PsiClass beanClass = bean.getEjbClass().getValue();
          if (beanClass != null) {
            result.add(beanClass);
          }

          // Every class getEjbClasses returns for these flags is added alongside the bean class.
          final Set<PsiClass> classes = EjbCommonModelUtil.getEjbClasses(bean, false, true,true);
          result.addAll(classes);
        } else if (part instanceof Interceptor) {
          final Interceptor bean = (Interceptor)part;
          final PsiClass beanClass = bean.getInterceptorClass().getValue();
          if (beanClass != null) {
            result.add(beanClass);
          }
        }
      }

      return result;
    });
  }

  @SuppressWarnings({"SimplifiableIfStatement"})
  private static boolean containsEjbFacet(CompileScope scope) {
    final Module[] modules = scope.getAffectedModules();
    return !JavaeeFacetUtil.getInstance().getJavaeeFacets(EjbFacet.ID, modules).isEmpty();
  }
}
