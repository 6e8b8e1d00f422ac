/*
 * Turns the managed-bean and referenced-bean declarations in the faces-config models of each web
 * facet of a module into EL variables typed by their declared classes. The list is cached on the
 * module, shared by all its files, and rebuilt after project root changes or out-of-code-block
 * modifications.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesConfigsContributor extends JsfElVariablesContributor {

  @Override
  public Collection<PsiVariable> getVariables(@Nullable Module module, @NotNull PsiFile psiFile) {
    // A missing or disposed module yields an empty list and skips caching, since the module is the
    // cache holder.
    if (module == null || module.isDisposed()) return Collections.emptyList();
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      List<PsiVariable> vars = new ArrayList<>();
      for (WebFacet webFacet : WebFacet.getInstances(module)) {
        List<FacesDomModel> models = FacesDomModelManager.getInstance(module.getProject()).getAllModels(webFacet);
        for (FacesDomModel facesDomModel : models) {
          for (ManagedBean managedBean : facesDomModel.getFacesConfig().getManagedBeans()) {
            // Name or class may be null, for example when the class does not resolve;
            // addNonNullVariable then drops the declaration, so such a bean yields no variable.
            addNonNullVariable(vars, managedBean, managedBean.getManagedBeanName().getValue(), managedBean.getManagedBeanClass().getValue());
          }
          // Referenced beans follow the managed beans of the same model, with the same filtering.
          for (ReferencedBean referencedBean : facesDomModel.getFacesConfig().getReferencedBeans()) {
            addNonNullVariable(vars, referencedBean, referencedBean.getReferencedBeanName().getValue(), referencedBean.getReferencedBeanClass().getValue());
          }
        }
      }

      // The root manager dependency covers changes to project roots; the modification count covers
      // PSI edits outside code blocks.
      return CachedValueProvider.Result.create(vars, ProjectRootManager.getInstance(module.getProject()),
                                               PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }

}
