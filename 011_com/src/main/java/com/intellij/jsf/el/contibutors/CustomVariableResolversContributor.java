/*
 * Adds the EL variables that custom variable resolvers and EL resolvers, declared in the
 * faces-config models of a module's web facets, would make available.
 * getCustomVariableResolverClasses gathers the declared class names; each
 * CustomJsfVariableResolverProvider extension is then asked per name whether it accepts it, and an
 * accepting provider adds its variables. The list is cached on the module, so every file in that
 * module receives the same list, and it is rebuilt after out-of-code-block modifications or a
 * change reported by the JSP roots modification tracker.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.el.impl.CustomJsfVariableResolverProvider;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomVariableResolversContributor extends JsfElVariablesContributor {

  @Override
  public Collection<PsiVariable> getVariables(@Nullable Module module, @NotNull PsiFile psiFile) {
    if (module == null) return Collections.emptyList();
    // The cache lives on the module, so psiFile only supplies the project here.
    return CachedValuesManager.getManager(psiFile.getProject()).getCachedValue(module, () -> {
      List<PsiVariable> vars = new ArrayList<>();

      final List<String> variableResolverClasses = getCustomVariableResolverClasses(module);
      // When no resolver class is declared, the extensions are never consulted and the cached list
      // is empty.
      if (variableResolverClasses.size() > 0) {
        final List<CustomJsfVariableResolverProvider> providers = CustomJsfVariableResolverProvider.EP_NAME.getExtensionList();
        // Duplicates are not filtered: if two faces-config files both name resolver class R and
        // one provider accepts R, that provider's addVars runs twice and its variables are added
        // twice.
        for (String resolverClass : variableResolverClasses) {
          for (CustomJsfVariableResolverProvider provider : providers) {
            if (provider.acceptVariableResolver(resolverClass, module)) {
              provider.addVars(vars, module);
            }
          }
        }
      }

      // Either dependency changing drops the cached list for this module.
      return CachedValueProvider.Result.create(vars, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT,
                                               JspManagerImpl.getInstance(module.getProject()).getRootsModificationTracker());
    });
  }

  /**
   * Names come out per facet, per model, with the variable-resolver value before the EL-resolver
   * value.
   */
  private static List<String> getCustomVariableResolverClasses(@NotNull Module module) {
    final List<String> classes = new ArrayList<>();
    for (WebFacet webFacet : WebFacet.getInstances(module)) {
      final List<FacesDomModel> models = FacesDomModelManager.getInstance(module.getProject()).getAllModels(webFacet);
      for (FacesDomModel facesDomModel : models) {
        // getStringValue returns the raw text of the element, which may be absent or blank.
        addNotNull(classes, facesDomModel.getFacesConfig().getApplication().getVariableResolver().getStringValue());
        addNotNull(classes, facesDomModel.getFacesConfig().getApplication().getElResolver().getStringValue());
      }
    }
    return classes;
  }

  /**
   * Besides null, empty and whitespace-only strings such as "  " are dropped as well.
   */
  private static void addNotNull(@NotNull List<String> classes, @Nullable String aClass) {
    if (!StringUtil.isEmptyOrSpaces(aClass)) {
      classes.add(aClass);
    }
  }
}
