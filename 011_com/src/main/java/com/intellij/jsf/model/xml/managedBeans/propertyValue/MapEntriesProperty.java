package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;

/**
 * A managed property set to a map of entries.
 */
public interface MapEntriesProperty extends ManagedProperty {
}
