// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;

/** The Spring plug-in's registry of converters that take the place of a converter class for the values a provider accepts. */
public class CustomConverterRegistry {
  /** A converter for the values it accepts, in place of the converter class it names. */
  public interface Provider extends Condition<GenericDomValue> {
    default Converter getConverter() {
      return null;
    }

    default Class getConverterClass() {
      return null;
    }
  }
}
