/*
 * Compile-time validator that runs the persistence inspections over modules whose persistence
 * facets are accepted by the subclass and have at least one persistence unit. processScopeFacets
 * is the shared walk over those facets; each public method passes it a processor that stops early,
 * collects modules and facets, or collects inspection classes. The files to process are the Java
 * files of enabled modules plus facet descriptors and mapping files. A plain Java file's
 * dependencies are the mapping and descriptor files of its module's accepted facets.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.compiler.util.InspectionValidatorUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class JpaValidatorBase extends InspectionValidator {

  public JpaValidatorBase(String descrSuffix) {
    super(descrSuffix, JpaMessages.message("progress.validating.persistence.model.text"));
  }

  /**
   * Filter used by every facet walk in this class.
   */
  protected abstract boolean acceptsFacet(PersistenceFacet facet);

  public boolean isAvailableOnScope(@NotNull final CompileScope scope) {
    // The processor returns false at the first qualifying facet, which stops the walk; the
    // negation makes the scope available when at least one such facet exists.
    return !processScopeFacets(scope.getAffectedModules(), new PairProcessor<Module, PersistenceFacet>() {
      public boolean process(Module module, PersistenceFacet facet) {
        return false;
      }
    });
  }

  /**
   * Facets come from each module and its dependencies, so the same facet can be visited once per
   * module. Returns false as soon as the processor does, otherwise true.
   */
  private boolean processScopeFacets(final Module[] modules, final PairProcessor<Module, PersistenceFacet> processor) {
    for (Module module : modules) {
      for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
        if (!acceptsFacet(facet)) {
          continue;
        }

        // True when the facet has at least one persistence unit; the units are read inside a read
        // action.
        final boolean hasPersistenceUnit = !ReadAction.compute(new ThrowableComputable<Boolean, RuntimeException>() {
          public Boolean compute() {
            return facet.getPersistenceUnits().isEmpty();
          }
        });
        if (!hasPersistenceUnit) {
          continue;
        }

        if (!processor.process(module, facet)) {
          return false;
        }
      }
    }

    return true;
  }

  public Collection<VirtualFile> getFilesToProcess(final Project project, final CompileContext context) {
    // Sets, so a facet reached from several modules is kept once.
    final THashSet<Module> enabledModules = new THashSet<Module>();
    final THashSet<PersistenceFacet> enabledFacets = new THashSet<PersistenceFacet>();
    processScopeFacets(context.getCompileScope().getAffectedModules(), new PairProcessor<Module, PersistenceFacet>() {
      public boolean process(Module module, PersistenceFacet facet) {
        enabledFacets.add(facet);
        enabledModules.add(module);
        return true;
      }
    });

    ArrayList<VirtualFile> result = new ArrayList<VirtualFile>();
    VirtualFile[] vJavaFiles = context.getCompileScope().getFiles(StdFileTypes.JAVA, true);

    for (VirtualFile vJavaFile : vJavaFiles) {
      Module module = context.getModuleByFile(vJavaFile);
      // Java files with no module, or in a module without a qualifying facet, are left out.
      if (module != null && enabledModules.contains(module)) {
        result.add(vJavaFile);
      }
    }

    // A set so that a descriptor or mapping file shared by several facets or units is added once.
    THashSet<VirtualFile> descriptors = new THashSet<VirtualFile>();
    for (PersistenceFacet enabledFacet : enabledFacets) {
      for (ConfigFile configFile : enabledFacet.getDescriptors()) {
        InspectionValidatorUtil.addDescriptor(descriptors, configFile);
      }

      for (PersistencePackage context1 : enabledFacet.getPersistenceUnits()) {
        for (GenericValue<PersistenceMappings> jpaRootElement : context1.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
          PersistenceMappings mappings = jpaRootElement.getValue();
          // Mapping entries whose value is null are skipped.
          if (mappings != null) {
            InspectionValidatorUtil.addFile(descriptors, mappings.getContainingFile());
          }
        }
      }
    }

    // The collected descriptor and mapping files are added after the Java files.
    result.addAll(InspectionValidatorUtil.expandCompileScopeIfNeeded(descriptors, context));

    return result;
  }

  @NotNull
  public Collection<PsiElement> getDependencies(final PsiFile file) {
    // Files that are not plain Java, or have no module, have no dependencies.
    if (JamCommonUtil.isPlainJavaFile(file)) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(file);
      if (module != null) {
        // Facet, unit and mapping data are read inside a read action.
        Collection<PsiElement> result = ReadAction.compute(new ThrowableComputable<Collection<PsiElement>, RuntimeException>() {
          public Collection<PsiElement> compute() {
            ArrayList<PsiElement> result = new ArrayList<PsiElement>();
            for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
              if (!acceptsFacet(facet)) {
                continue;
              }

              for (PersistencePackage context : facet.getPersistenceUnits()) {
                  for (GenericValue<PersistenceMappings> jpaRootElement : context.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
                     PersistenceMappings mappings = jpaRootElement.getValue();
                      // Only mappings that are DOM elements add their containing file;
                      // addIfNotNull drops null files.
                      if (mappings instanceof DomElement) {
                          ContainerUtil.addIfNotNull(result, mappings.getContainingFile());
                      }
                  }
              }

              for (ConfigFile descriptor : facet.getDescriptors()) {
                ContainerUtil.addIfNotNull(result, descriptor.getPsiFile());
              }
            }

            return result;
          }
        });

        return result;
      }
    }

    return Collections.emptyList();
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext compileContext) {
    // A set, so an inspection class named by several facets appears once.
    final THashSet<Class> result = new THashSet<Class>();

    processScopeFacets(compileContext.getCompileScope().getAffectedModules(), new PairProcessor<Module, PersistenceFacet>() {
      public boolean process(Module module, PersistenceFacet facet) {
        ContainerUtil.addAll(result, facet.getInspectionToolClasses());
        return true;
      }
    });


    // Matches by simple class name and removes the query API inspection and the one named
    // CriteriaApiResolveInspection from the validation set.
    for (Iterator<Class> iterator = result.iterator(); iterator.hasNext(); ) {
      String name = iterator.next().getSimpleName();
      if (JpaQueryApiInspection.SHORT_NAME.equals(name) ||
              "CriteriaApiResolveInspection".equals(name)) {
        iterator.remove();
      }
    }

    return result.toArray(new Class[result.size()]);
  }
}
