// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Transient;
import org.jdom.Element;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A bean's properties (a public getter with its setter, not @Transient) as {@code <option name value/>} elements, named by
 * {@code @OptionTag} or the property; a list is an option holding {@code <list>} of values or of beans (an element named
 * by the bean class's {@code @Tag}, else after the class); an {@code Element} value is kept as a copy. Reading fills the
 * setters back.
 */
public class XmlSerializer {
  public static Element serialize(Object bean) {
    Element element = new Element(elementName(bean.getClass()));
    serializeInto(bean, element);
    return element;
  }

  /** A bean's element: its class's {@code @Tag}, else the class's simple name. */
  private static String elementName(Class<?> type) {
    com.intellij.util.xmlb.annotations.Tag tag = type.getAnnotation(com.intellij.util.xmlb.annotations.Tag.class);
    return tag != null && !tag.value().isEmpty() ? tag.value() : type.getSimpleName();
  }

  /** Writes the bean's options (the stand-in writes them all, those with default values too). */
  public static void serializeInto(Object bean, Element element, SkipDefaultValuesSerializationFilters filter) {
    serializeInto(bean, element);
  }

  public static void serializeInto(Object bean, Element element) {
    for (Method getter : bean.getClass().getMethods()) {
      if (setter(bean.getClass(), getter) == null) continue;
      Object value;
      try {
        value = getter.invoke(bean);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      if (value == null) continue;
      Element option = new Element("option").setAttribute("name", name(getter));
      if (value instanceof List<?> list) {
        Element listElement = new Element("list");
        for (Object item : list) {
          listElement.addContent(isScalar(item.getClass()) ? new Element("option").setAttribute("value", text(item)) : serialize(item));
        }
        option.addContent(listElement);
      }
      else if (isScalar(value.getClass())) {
        option.setAttribute("value", text(value));
      }
      else if (value instanceof Element kept) {
        option.addContent((Element)kept.clone());
      }
      else {
        option.addContent(serialize(value));
      }
      element.addContent(option);
    }
    for (java.lang.reflect.Field field : valueFields(bean.getClass())) {
      Object value;
      try {
        value = field.get(bean);
      }
      catch (IllegalAccessException e) {
        continue;
      }
      if (value != null) element.addContent(new Element("option").setAttribute("name", fieldName(field)).setAttribute("value", text(value)));
    }
  }

  /** The bean's public fields (not static, final or @Transient) that hold a plain value, written as options too. */
  private static java.util.List<java.lang.reflect.Field> valueFields(Class<?> type) {
    java.util.List<java.lang.reflect.Field> result = new ArrayList<>();
    for (java.lang.reflect.Field field : type.getFields()) {
      int modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isAnnotationPresent(Transient.class)) continue;
      if (isScalar(field.getType())) result.add(field);
    }
    return result;
  }

  private static String fieldName(java.lang.reflect.Field field) {
    OptionTag tag = field.getAnnotation(OptionTag.class);
    return tag != null && !tag.value().isEmpty() ? tag.value() : field.getName();
  }

  /** The bean read from the XML document at the URL. */
  public static <T> T deserialize(java.net.URL url, Class<T> type) {
    try {
      return deserialize(new org.jdom.input.SAXBuilder().build(url).getRootElement(), type);
    }
    catch (org.jdom.JDOMException | java.io.IOException | NullPointerException e) {
      throw new com.intellij.serialization.SerializationException("Cannot read " + url, e);
    }
  }

  public static <T> T deserialize(Element element, Class<T> type) {
    T bean = newBean(type);
    deserializeInto(bean, element);
    return bean;
  }

  public static void deserializeInto(Object bean, Element element) {
    readAttributesAndCollections(bean, element);
    for (Method getter : bean.getClass().getMethods()) {
      Method setter = setter(bean.getClass(), getter);
      if (setter == null) continue;
      for (Object child : element.getChildren("option")) {
        Element option = (Element)child;
        if (!name(getter).equals(option.getAttributeValue("name"))) continue;
        try {
          setter.invoke(bean, read(option, setter.getGenericParameterTypes()[0], getter.getAnnotation(com.intellij.util.xmlb.annotations.XCollection.class)));
        }
        catch (ReflectiveOperationException | IllegalArgumentException e) {
          // a value that does not fit the property is skipped
        }
      }
    }
    for (java.lang.reflect.Field field : valueFields(bean.getClass())) {
      for (Object child : element.getChildren("option")) {
        Element option = (Element)child;
        if (!fieldName(field).equals(option.getAttributeValue("name"))) continue;
        Object value = parse(option.getAttributeValue("value"), field.getType());
        try {
          if (value != null || !field.getType().isPrimitive()) field.set(bean, value);
        }
        catch (IllegalAccessException | IllegalArgumentException e) {
          // a value that does not fit the field is skipped
        }
      }
    }
  }

  /** The bean's public fields read from the element's attributes (@Attribute) and @XCollection arrays from the items (of the
   *  element name, else the item type's tag) of their container. */
  private static void readAttributesAndCollections(Object bean, Element element) {
    for (java.lang.reflect.Field field : bean.getClass().getFields()) {
      com.intellij.util.xmlb.annotations.Attribute attribute = field.getAnnotation(com.intellij.util.xmlb.annotations.Attribute.class);
      com.intellij.util.xmlb.annotations.XCollection collection = field.getAnnotation(com.intellij.util.xmlb.annotations.XCollection.class);
      Element container;
      Object value;
      if (attribute != null && isScalar(field.getType())) {
        try {
          value = parse(element.getAttributeValue(attribute.value().isEmpty() ? field.getName() : attribute.value()), field.getType());
        }
        catch (IllegalArgumentException e) {
          continue; // a value that does not fit the field is skipped
        }
      }
      else if (collection != null && field.getType().isArray() && (container = collectionContainer(field, collection, element)) != null) {
        Class<?> itemType = field.getType().getComponentType();
        com.intellij.util.xmlb.annotations.Tag tag = itemType.getAnnotation(com.intellij.util.xmlb.annotations.Tag.class);
        String itemName = !collection.elementName().isEmpty() ? collection.elementName() : tag != null ? tag.value() : null;
        List<?> children = itemName == null ? container.getChildren() : container.getChildren(itemName);
        value = java.lang.reflect.Array.newInstance(itemType, children.size());
        for (int i = 0; i < children.size(); i++) java.lang.reflect.Array.set(value, i, deserialize((Element)children.get(i), itemType));
      }
      else {
        continue;
      }
      try {
        if (value != null) field.set(bean, value);
      }
      catch (IllegalAccessException | IllegalArgumentException e) {
        // a value that does not fit the field is skipped
      }
    }
  }

  /** The element holding a collection's items: its property element where it names one, the bean's own where it is not
   *  surrounded by a tag (else none read here). */
  private static Element collectionContainer(java.lang.reflect.Field field, com.intellij.util.xmlb.annotations.XCollection collection, Element element) {
    if (!collection.propertyElementName().isEmpty()) return element.getChild(collection.propertyElementName());
    com.intellij.util.xmlb.annotations.Property property = field.getAnnotation(com.intellij.util.xmlb.annotations.Property.class);
    return property != null && !property.surroundWithTag() ? element : null;
  }

  /** A list's items are read as the collection's element type of their element's name, else as the list's item type. */
  private static Object read(Element option, Type type, com.intellij.util.xmlb.annotations.XCollection collection) {
    Class<?> raw = type instanceof ParameterizedType p ? (Class<?>)p.getRawType() : (Class<?>)type;
    if (List.class.isAssignableFrom(raw)) {
      Type itemType = type instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : String.class;
      Class<?> itemClass = itemType instanceof Class<?> c ? c : String.class;
      List<Object> result = new ArrayList<>();
      Element list = option.getChild("list");
      if (list != null) {
        for (Object child : list.getChildren()) {
          Element item = (Element)child;
          Class<?> elementClass = itemClass;
          for (Class<?> elementType : collection == null ? new Class<?>[0] : collection.elementTypes()) {
            if (elementName(elementType).equals(item.getName())) elementClass = elementType;
          }
          result.add(isScalar(elementClass) ? parse(item.getAttributeValue("value"), elementClass) : deserialize(item, elementClass));
        }
      }
      return result;
    }
    if (isScalar(raw)) return parse(option.getAttributeValue("value"), raw);
    Element child = option.getChildren().isEmpty() ? null : (Element)option.getChildren().get(0);
    if (raw == Element.class) return child == null ? null : child.clone();
    return child == null ? null : deserialize(child, raw);
  }

  private static Method setter(Class<?> type, Method getter) {
    String name = getter.getName();
    int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
    if (prefix == 0 || name.length() == prefix || getter.getParameterCount() != 0 || Modifier.isStatic(getter.getModifiers()) ||
        getter.getDeclaringClass() == Object.class || getter.isAnnotationPresent(Transient.class)) {
      return null;
    }
    try {
      Method setter = type.getMethod("set" + name.substring(prefix), getter.getReturnType());
      return setter.isAnnotationPresent(Transient.class) ? null : setter;
    }
    catch (NoSuchMethodException e) {
      return null;
    }
  }

  private static String name(Method getter) {
    OptionTag tag = getter.getAnnotation(OptionTag.class);
    if (tag != null && !tag.value().isEmpty()) return tag.value();
    return Introspector.decapitalize(getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3));
  }

  private static boolean isScalar(Class<?> type) {
    return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class ||
           type == Character.class || type.isEnum();
  }

  private static String text(Object value) {
    return value instanceof Enum<?> e ? e.name() : String.valueOf(value);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object parse(String text, Class<?> type) {
    if (text == null) return null;
    if (type == int.class || type == Integer.class) return Integer.valueOf(text);
    if (type == long.class || type == Long.class) return Long.valueOf(text);
    if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
    if (type == double.class || type == Double.class) return Double.valueOf(text);
    if (type.isEnum()) return Enum.valueOf((Class<? extends Enum>)type, text);
    return text;
  }

  private static <T> T newBean(Class<T> type) {
    try {
      java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Element serialize(Object bean, SkipDefaultValuesSerializationFilters filter) {
    return serialize(bean);
  }
}
