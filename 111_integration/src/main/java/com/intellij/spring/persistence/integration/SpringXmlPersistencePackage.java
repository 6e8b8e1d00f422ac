package com.intellij.spring.persistence.integration;

import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.utils.SpringReferenceUtils;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * A persistence package declared by a factory bean in a Spring XML file; its settings are read from the bean's
 * properties. Two packages of the same class for the same bean are equal.
 */
public abstract class SpringXmlPersistencePackage implements PersistencePackage {
  private final DomSpringBeanPointer myBean;
  private final Module myModule;

  protected SpringXmlPersistencePackage(DomSpringBeanPointer bean, Module module) {
    myBean = bean;
    myModule = module;
  }

  public CommonSpringBean getBean() {
    return myBean.getSpringBean();
  }

  @Override
  public Module getModule() {
    return myModule;
  }

  @Override
  public PsiFile getContainingFile() {
    return myBean.getContainingFile();
  }

  /**
   * The unit's properties as the subclass collects them, kept until the dependencies it names change.
   */
  @NotNull
  public Properties getPersistenceUnitProperties() {
    return CachedValuesManager.getManager(myModule.getProject()).getCachedValue(this, this::getPersistenceUnitPropertiesInner);
  }

  @NotNull
  protected abstract CachedValueProvider.Result<Properties> getPersistenceUnitPropertiesInner();

  /**
   * The packages named, comma separated, by the bean's "packagesToScan" property; a name that resolves to no
   * package keeps its text with a null value.
   */
  @NotNull
  public List<? extends GenericValue<PsiPackage>> getPackagesToScan() {
    final SpringPropertyDefinition property = SpringPropertyUtils.findPropertyByName(getBean(), "packagesToScan");
    final GenericDomValue<?> value = property == null ? null : SpringPropertyUtils.getPropertyDomValue(property);
    if (value == null) return Collections.emptyList();

    final JavaPsiFacade facade = JavaPsiFacade.getInstance(myModule.getProject());
    final List<GenericValue<PsiPackage>> result = new ArrayList<>();
    SpringReferenceUtils.processSeparatedString(value.getStringValue(), ",", (name, offset) -> {
      final PsiPackage psiPackage = facade.findPackage(name);
      result.add(new GenericValue<PsiPackage>() {
        @Override
        public PsiPackage getValue() {
          return psiPackage;
        }

        @Override
        public String getStringValue() {
          return name;
        }
      });
      return true;
    });
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && myBean.equals(((SpringXmlPersistencePackage)o).myBean);
  }

  @Override
  public int hashCode() {
    return Objects.hash(getClass(), myBean);
  }
}
