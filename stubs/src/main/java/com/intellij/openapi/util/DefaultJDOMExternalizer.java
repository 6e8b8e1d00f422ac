// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import org.jdom.Element;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Writes an object's public fields as option tags (name and value) and reads them back. */
public class DefaultJDOMExternalizer {
  public static void writeExternal(Object data, Element parentNode) throws WriteExternalException {
    try {
      for (Field field : data.getClass().getFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        Object value = field.get(data);
        if (value == null) continue;
        Element option = new Element("option");
        option.setAttribute("name", field.getName());
        option.setAttribute("value", String.valueOf(value));
        parentNode.addContent(option);
      }
    }
    catch (IllegalAccessException e) {
      throw new WriteExternalException(e.getMessage());
    }
  }

  public static void readExternal(Object data, Element parentNode) throws InvalidDataException {
    if (parentNode == null) return;
    for (Object child : parentNode.getChildren("option")) {
      Element option = (Element)child;
      try {
        Field field = data.getClass().getField(option.getAttributeValue("name"));
        String value = option.getAttributeValue("value");
        Class<?> type = field.getType();
        // Only String, boolean, int and long fields are read back here; an option for a field of
        // any other type is skipped, whereas the platform's externalizer also reads further types.
        if (type == String.class) field.set(data, value);
        else if (type == boolean.class) field.setBoolean(data, Boolean.parseBoolean(value));
        else if (type == int.class) field.setInt(data, Integer.parseInt(value));
        else if (type == long.class) field.setLong(data, Long.parseLong(value));
      }
      catch (NoSuchFieldException e) {
        // an option of a field the class no longer has
      }
      catch (IllegalAccessException | NumberFormatException e) {
        throw new InvalidDataException(e.getMessage());
      }
    }
  }
}
