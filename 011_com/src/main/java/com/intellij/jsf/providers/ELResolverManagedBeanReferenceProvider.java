/*
 * Gives each string literal one reference that matches its value against managed-bean names. The
 * names come from every faces-config file model of every web facet in the literal's module, and
 * resolve and completion both rebuild that bean list on each call.
 */
package com.intellij.jsf.providers;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A string literal in a call to an ELResolver method: it resolves to
 * the managed bean of that name in the faces-configs of the module's web facets.
 */
public class ELResolverManagedBeanReferenceProvider extends PsiReferenceProvider {
  public static final String[] METHODS = {"getValue", "getType", "setValue", "isReadOnly"};

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    // Non-literals and literals whose value is not a String, such as numbers or booleans, get no
    // references.
    if (!(element instanceof PsiLiteralExpression literal) || !(literal.getValue() instanceof String)) return PsiReference.EMPTY_ARRAY;
    return new PsiReference[]{new PsiReferenceBase<PsiElement>(element) {
      @Override
      public PsiElement resolve() {
        for (ManagedBean bean : getManagedBeans(getElement())) {
          // The first bean whose name equals the literal wins, with case counted. The reference
          // resolves to the bean's XML tag.
          if (literal.getValue().equals(bean.getManagedBeanName().getValue())) return bean.getXmlTag();
        }
        return null;
      }

      @Override
      public Object[] getVariants() {
        // Every bean name is offered, including duplicates and the null of a bean without a name
        // value.
        return getManagedBeans(getElement()).stream().map(bean -> bean.getManagedBeanName().getValue()).toArray();
      }
    }};
  }

  private static List<ManagedBean> getManagedBeans(PsiElement element) {
    List<ManagedBean> beans = new ArrayList<>();
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    // An element outside any module sees no beans, so its reference stays unresolved.
    if (module == null) return beans;
    for (WebFacet facet : WebFacet.getInstances(module)) {
      // Each file's model is read separately, so beans from every config file of the facet are
      // collected.
      for (FacesDomModel model : FacesDomModelManager.getInstance(module.getProject()).getAllModels(facet)) {
        if (model.getFacesConfig() != null) beans.addAll(model.getFacesConfig().getManagedBeans());
      }
    }
    return beans;
  }
}
