package com.intellij.javaee.util;

import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

/**
 * When a new data class is introduced replace the content of <code>readExternal</code> 
 * and <code>writeExternal</code> methods with the following:
 * <pre>
 * {@code @Override}
 * protected Class<FacetConfiguration> getDataClass() {
 *   return FacetConfiguration.class;
 * }
 * {@code @Override}
 * protected FacetConfiguration createData() {
 *   return new FacetConfiguration();
 * }
 * {@code @Override}
 * protected void readFromData(final T data) {
 *   myUidVendor = data.myUidVendor;
 *   ...
 * }
 * {@code @Override}
 * protected void writeToData(final T data) {
 *   data.UID_VENDORS = UID_VENDORS;
 *   ...
 * }
 * </pre>
 * and implement <code>createData</code>, <code>readFromData</code> 
 * and <code>writeToData</code> methods.
 * 
 * Note: there is no need to mark fields with <code>@Tag(name="ATTR")</code> as it would be generated from the field names.
 * Use the {@code Transient} annotation to exclude fields from Xml Serialization.
 */
public abstract class CompatibleExternalizable<T> implements JDOMExternalizable {

  @NonNls
  public static final String DATA_ELEMENT = "data";
  
  /**
   * Without a data child, the element is read in the older field-per-attribute format, so
   * configurations saved before the data class was introduced still load.
   */
  @Override
  public void readExternal(final Element element) throws InvalidDataException {
    final Element dataElement = element.getChild(DATA_ELEMENT);
    if (dataElement == null) {
      DefaultJDOMExternalizer.readExternal(this, element);
    }
    else {
      T data = XmlSerializer.deserialize(dataElement, getDataClass());
      readFromData(data);
    }
  }


  @Override
  public void writeExternal(final Element element) throws WriteExternalException {
    // Writing always uses the new format: a fresh data object is filled from this instance and
    // appended as a child element. Values equal to their defaults are not written.
    final T data = createData();
    writeToData(data);
    final Element dataElement = XmlSerializer.serialize(data, new SkipDefaultValuesSerializationFilters());
    element.addContent(dataElement);
  }

  /**
   * Overwrite with the class of externalizable data wrapper.
   * 
   * @return the class of externalizable data wrapper.
   */
  protected abstract Class<T> getDataClass();

  /**
   * Override with externalizable data instance.
   * 
   * @return the externalizable data instance.
   */
  protected abstract T createData();


  /**
   * Override by reading this external instance config from the given data instance.
   * 
   * @param data given data instance.
   */
  protected abstract void readFromData(T data);


  /**
   * Override by writing this external instance config to the given data instance.
   * 
   * @param data given data instance.
   */
  protected abstract void writeToData(T data);

}
