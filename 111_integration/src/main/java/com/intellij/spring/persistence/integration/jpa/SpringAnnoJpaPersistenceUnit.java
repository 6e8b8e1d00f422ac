package com.intellij.spring.persistence.integration.jpa;

import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiFile;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Objects;

/**
 * A persistence unit for an entity manager factory bean that is not declared in XML (an annotated or Java-configured
 * bean). It has no XML properties to read, so the unit's settings keep their defaults. Two units for the same bean
 * are equal.
 */
public class SpringAnnoJpaPersistenceUnit implements PersistencePackage {
  private final SpringBeanPointer myBean;
  private final Module myModule;

  public SpringAnnoJpaPersistenceUnit(SpringBeanPointer bean, Module module) {
    myBean = bean;
    myModule = module;
  }

  @Override
  public Module getModule() {
    return myModule;
  }

  @Override
  public PsiFile getContainingFile() {
    return myBean.getContainingFile();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SpringAnnoJpaPersistenceUnit && myBean.equals(((SpringAnnoJpaPersistenceUnit)o).myBean);
  }

  @Override
  public int hashCode() {
    return Objects.hash(SpringAnnoJpaPersistenceUnit.class, myBean);
  }
}
