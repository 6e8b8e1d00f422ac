/*
 * Chooses the DOM interface for a managed-property tag from the child tags it holds, so the model
 * exposes list, map and single-value properties as separate types.
 */
package com.intellij.jsf.model.xml.classChoosers;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.MapEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.TypeChooser;

import java.lang.reflect.Type;

/**
 * A managed-property tag is a list or map property by its list-entries or map-entries tag, else a property of one
 * value.
 */
public class ManagedPropertyTypeChooser extends TypeChooser {
  @Override
  public Type chooseType(XmlTag tag) {
    // The list-entries check runs first, so a tag holding both list-entries and map-entries
    // becomes a list property. A null tag falls through to the single-value type.
    if (tag != null && tag.findFirstSubTag("list-entries") != null) return ListEntriesProperty.class;
    if (tag != null && tag.findFirstSubTag("map-entries") != null) return MapEntriesProperty.class;
    return ValuableProperty.class;
  }

  @Override
  public void distinguishTag(XmlTag tag, Type aClass) {
  }

  @Override
  public Type[] getChooserTypes() {
    return new Type[]{ValuableProperty.class, ListEntriesProperty.class, MapEntriesProperty.class, ManagedProperty.class};
  }
}
