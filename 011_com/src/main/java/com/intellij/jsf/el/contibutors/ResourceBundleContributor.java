/*
 * Supplies JSF EL variables named in faces-config files. For each web facet of the context's
 * module, it walks every faces model. Each resource bundle with a non-blank var adds one implicit
 * variable, and so does each message bundle with a non-blank name. All of them are typed
 * java.util.PropertyResourceBundle.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.application.MessageBundle;
import com.intellij.jsf.model.xml.application.ResourceBundle;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResourceBundleContributor extends JsfElVariablesContributor {
  /**
   * Only use shown is being returned by getKey, typed for a cached list of variables.
   */
  private static final Key<CachedValue<List<PsiVariable>>> RESOURCE_BUNDLE_VARS = Key.create("jsf el vars");

  @Override
  @NotNull
  public List<PsiVariable> getVariables(ELVariableProcessingContext context) {
    List<PsiVariable> vars = new ArrayList<PsiVariable>();
    // Without a module there are no facets and no search scope, so an empty mutable list is
    // returned, never null.
    if (context.getModule() == null) return vars;
    for (WebFacet webFacet : WebFacet.getInstances(context.getModule())) {
      List<FacesDomModel> models = FacesDomModelManager.getInstance(context.getProject()).getAllModels(webFacet);
      for (FacesDomModel facesDomModel : models) {
        for (ResourceBundle resourceBundle : facesDomModel.getFacesConfig().getApplication().getResourceBundles()) {
          final String varName = resourceBundle.getVar().getStringValue();
          // Blank or whitespace-only names, such as "  ", add no variable.
          if (!StringUtil.isEmptyOrSpaces(varName)) {
            // The type is resolved in the module's scope including dependencies and libraries; the
            // var's XML element is the declaration target.
            vars.add(new JspImplicitVariableImpl(context.getContainingFile(), varName,
                                                        JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createTypeByFQClassName("java.util.PropertyResourceBundle" , GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(context.getModule())),
                                                        resourceBundle.getVar().getXmlElement(), "NESTED"));
          }
        }
        for (MessageBundle messageBundle : facesDomModel.getFacesConfig().getApplication().getMessageBundles()) {
          // Unlike resource bundles, the bundle's own text is the variable name, and the whole
          // message-bundle element is the target.
          final String bundleName = messageBundle.getStringValue();
          if (!StringUtil.isEmptyOrSpaces(bundleName)) {
            vars.add(new JspImplicitVariableImpl(context.getContainingFile(), bundleName,
                                                        JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createTypeByFQClassName("java.util.PropertyResourceBundle" , GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(context.getModule())),
                                                        messageBundle.getXmlElement(), "NESTED"));
          }
        }
      }
    }
    // Duplicates are kept, so a name declared in two configs yields two variables.
    return vars;
  }

  @Override
  public Key<CachedValue<List<PsiVariable>>> getKey() {
    return RESOURCE_BUNDLE_VARS;
  }
}
