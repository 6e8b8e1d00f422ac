// Stand-in for the host platform: only what the parts call.
package com.intellij.configurationStore;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;
import org.jdom.Element;

import java.lang.reflect.Method;

/** A bean's getters marked @Attribute (and not @Transient) stored as attributes of an element, and read back through its setters. */
public class XmlSerializer {
  /** Writes the component's state into the element. */
  public static void serializeStateInto(com.intellij.openapi.components.PersistentStateComponent<?> component, Element element) {
    Object state = component.getState();
    if (state != null) serializeObjectInto(state, element);
  }

  /** Reads the element into the component's state and hands it to the component. */
  @SuppressWarnings("unchecked")
  public static <T> void deserializeAndLoadState(com.intellij.openapi.components.PersistentStateComponent<T> component, Element element) {
    T state = component.getState();
    if (state == null) return;
    deserializeInto(element, state);
    component.loadState(state);
  }

  public static void serializeObjectInto(Object bean, Element element) {
    for (Method getter : bean.getClass().getMethods()) {
      String name = attributeName(getter);
      if (name == null) continue;
      try {
        Object value = getter.invoke(bean);
        if (value != null) element.setAttribute(name, value instanceof Enum ? ((Enum<?>)value).name() : String.valueOf(value));
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void deserializeInto(Element element, Object bean) {
    for (Method getter : bean.getClass().getMethods()) {
      String name = attributeName(getter);
      String text = name == null ? null : element.getAttributeValue(name);
      if (text == null) continue;
      String property = getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3);
      Class<?> type = getter.getReturnType();
      try {
        Method setter = bean.getClass().getMethod("set" + property, type);
        Object value;
        if (type == int.class || type == Integer.class) value = Integer.parseInt(text);
        else if (type == boolean.class || type == Boolean.class) value = Boolean.parseBoolean(text);
        else if (type.isEnum()) value = Enum.valueOf((Class<? extends Enum>)type, text);
        else value = text;
        setter.invoke(bean, value);
      }
      catch (ReflectiveOperationException | IllegalArgumentException e) {
        // a value that does not fit the property is skipped
      }
    }
  }

  private static String attributeName(Method getter) {
    Attribute attribute = getter.getAnnotation(Attribute.class);
    if (attribute == null || getter.isAnnotationPresent(Transient.class) || getter.getParameterCount() != 0) return null;
    return attribute.value();
  }

  /** A new bean of the class with the element's attributes read in. */
  public static <T> T deserialize(Element element, Class<T> type) {
    try {
      T bean = type.getDeclaredConstructor().newInstance();
      deserializeInto(element, bean);
      return bean;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
