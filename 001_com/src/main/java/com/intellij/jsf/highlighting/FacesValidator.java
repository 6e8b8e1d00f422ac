/*
 * Runs three JSF inspections over faces configuration files as a validation step of the build. The
 * validator is enabled only when the compile scope touches a module with a web facet. As input it
 * gathers the configuration files of every web facet in the project. For each file it reports the
 * other configuration files of the same web facet as its dependencies.
 */
package com.intellij.jsf.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.highlighting.jam.JsfJamExtendsClassInconsistencyInspection;
import com.intellij.jsf.highlighting.xml.JsfDomModelInspection;
import com.intellij.jsf.highlighting.xml.JsfManagedBeansInconsistencyInspection;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.compiler.util.InspectionValidatorUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FacesValidator extends InspectionValidator {

  public FacesValidator() {
    // The first argument is the validator's display name, and the progress text comes from the
    // resource bundle.
    super("Faces Validator", FacesBundle.message("model.inspection.validator.progress.text"));
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(@SuppressWarnings("UnusedParameters") CompileContext context) {
    // A raw Class array is used because Java cannot create an array of a generic type.
    return new Class[]{
      JsfManagedBeansInconsistencyInspection.class,
      JsfDomModelInspection.class,
      JsfJamExtendsClassInconsistencyInspection.class
    };
  }

  @SuppressWarnings({"ConstantConditions"})
  public boolean isAvailableOnScope(@NotNull CompileScope scope) {
    // True when at least one module affected by the scope has a web facet.
    return getWebFacets(scope).size() > 0;
  }

  public Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context) {
    ArrayList<VirtualFile> files = new ArrayList<>();
    Module[] modules = ModuleManager.getInstance(project).getModules();
    // Walks every module of the project, not only the modules in the compile scope.
    for (Module module : modules) {
      for (WebFacet webFacet : WebFacet.getInstances(module)) {
        for (XmlFile configFile : FacesConfigUtils.getConfigurationFiles(webFacet)) {
          // A configuration file that has no virtual file is skipped instead of adding null.
          ContainerUtil.addIfNotNull(files, configFile.getVirtualFile());
        }
      }
    }
    InspectionValidatorUtil.expandCompileScopeIfNeeded(files, context);
    return files;
  }

  @NotNull
  public Collection<XmlFile> getDependencies(PsiFile file) {
    final VirtualFile virtualFile = file.getVirtualFile();
    WebFacet webFacet = WebUtil.getWebFacet(virtualFile, file.getProject());
    // A file outside any web facet has no dependencies.
    if (webFacet == null) return Collections.emptyList();
    Set<XmlFile> configurationFiles = FacesConfigUtils.getConfigurationFiles(webFacet);
    //noinspection SuspiciousMethodCalls
    configurationFiles.remove(file);
    return configurationFiles;
  }

  private static Collection<WebFacet> getWebFacets(CompileScope compileScope) {
    // Only modules affected by the compile scope count here, unlike getFilesToProcess, which scans
    // the whole project.
    final Module[] modules = compileScope.getAffectedModules();
    return JavaeeFacetUtil.getInstance().getJavaeeFacets(WebFacet.ID, modules);
  }
}
