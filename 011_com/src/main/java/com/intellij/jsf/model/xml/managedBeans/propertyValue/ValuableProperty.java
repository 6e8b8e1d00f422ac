package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.Valuable;

/**
 * A managed property set to one value.
 */
public interface ValuableProperty extends ManagedProperty, Valuable {
}
