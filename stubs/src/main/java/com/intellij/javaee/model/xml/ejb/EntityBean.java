// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/** An entity bean that ejb-jar.xml declares. */
public interface EntityBean extends EjbWithHome, com.intellij.javaee.model.common.ejb.EntityBean {
  @Override
  default GenericDomValue<Boolean> getReentrant() {
    return null;
  }

  @NameValue
  @Override
  GenericDomValue<String> getEjbName();

  @Override
  GenericDomValue<String> getAbstractSchemaName();

  @Override
  GenericDomValue<com.intellij.javaee.model.enums.PersistenceType> getPersistenceType();

  @Override
  GenericDomValue<com.intellij.javaee.model.enums.CmpVersion> getCmpVersion();

  @Override
  List<CmpField> getCmpFields();

  @Override
  GenericDomValue<com.intellij.psi.PsiClass> getPrimKeyClass();

  @Override
  GenericDomValue<com.intellij.psi.PsiClass> getHome();

  @Override
  GenericDomValue<com.intellij.javaee.model.common.ejb.CmpField> getPrimkeyField();

  List<Query> getQueries();

  /**
   * addCmpField and addQuery give null in this stub, whereas the platform's DOM adds and returns a
   * new element.
   */
  default CmpField addCmpField() {
    return null;
  }

  default Query addQuery() {
    return null;
  }
}
