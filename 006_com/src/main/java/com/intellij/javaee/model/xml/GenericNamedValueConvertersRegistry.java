/*
 * Lets extensions register DOM converters, each keyed by a DOM interface, a condition on its
 * elements and a name, and then looks them up by element or by class.
 */
package com.intellij.javaee.model.xml;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Consumer;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;

import java.util.Map;

/** Converters of named values by DOM interface, condition and name; each extension registers its own. */
public abstract class GenericNamedValueConvertersRegistry {
  /**
   * Each extension is a consumer that receives the registry and registers its own converters on
   * it.
   */
  public static final ExtensionPointName<Consumer<GenericNamedValueConvertersRegistry>> EP_NAME =
    ExtensionPointName.create("com.intellij.javaee.model.xml.GenericNamedValueConvertersRegistry");

  /**
   * The condition picks which elements of domClass the converter serves; the name keys it within
   * that class.
   */
  public abstract <T extends DomElement> void registerValueConverter(Class<T> domClass, Condition<T> condition, String name, Converter converter);

  public abstract Converter getValueConverter(DomElement domElement);

  public abstract Converter getNameConverter(DomElement domElement);

  /**
   * Gives the converters registered for one DOM interface, keyed by name.
   */
  public abstract <T extends DomElement> Map<String, Converter> getConverters(Class<T> domClass);

  public abstract <T extends DomElement> Converter getConverter(Class<T> domClass, String name);
}
