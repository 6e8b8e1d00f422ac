// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.binding;

import javax.swing.AbstractButton;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** Binds a form's check boxes (fields annotated with {@link BindControl}) to the boolean bean properties of an object. */
public class ControlBinder {
  private final Object myBean;
  private final Map<AbstractButton, PropertyDescriptor> myBindings = new LinkedHashMap<>();

  public ControlBinder(Object bean) {
    myBean = bean;
  }

  /** Binds each annotated field of the form to the property its annotation names (else the field's name). */
  public void bindAnnotations(Object form) {
    for (Field field : form.getClass().getDeclaredFields()) {
      BindControl bind = field.getAnnotation(BindControl.class);
      if (bind == null) continue;
      try {
        field.setAccessible(true);
        String property = bind.value().isEmpty() ? field.getName() : bind.value();
        myBindings.put((AbstractButton)field.get(form), new PropertyDescriptor(property, myBean.getClass()));
      }
      catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
        throw new IllegalArgumentException(e);
      }
    }
  }

  public boolean isModified() {
    for (Map.Entry<AbstractButton, PropertyDescriptor> e : myBindings.entrySet()) {
      if (e.getKey().isSelected() != (Boolean)invoke(e.getValue().getReadMethod())) return true;
    }
    return false;
  }

  public void apply() {
    myBindings.forEach((button, property) -> invoke(property.getWriteMethod(), button.isSelected()));
  }

  public void reset() {
    myBindings.forEach((button, property) -> button.setSelected((Boolean)invoke(property.getReadMethod())));
  }

  private Object invoke(java.lang.reflect.Method method, Object... args) {
    try {
      return method.invoke(myBean, args);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
