package com.intellij.jsf.model.xml.managedBeans;

import java.util.List;

/**
 * A managed bean that sets its properties through managed-property tags.
 */
public interface PropertyBean extends ManagedBean {
  List<ManagedProperty> getManagedProperties();

  ManagedProperty addManagedProperty();
}
