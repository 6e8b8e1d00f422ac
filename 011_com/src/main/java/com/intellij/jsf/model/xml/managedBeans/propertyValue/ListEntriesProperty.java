package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;

/**
 * A managed property set to a list of entries.
 */
public interface ListEntriesProperty extends ManagedProperty {
}
