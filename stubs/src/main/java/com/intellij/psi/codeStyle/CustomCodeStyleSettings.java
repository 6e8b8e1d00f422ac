// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class CustomCodeStyleSettings implements Cloneable {
  private String myTagName;

  public CustomCodeStyleSettings() {
  }

  /**
   * The container is ignored in this stub, while the host keeps it as these settings' container.
   */
  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
    myTagName = tagName;
  }

  public final String getTagName() {
    return myTagName;
  }

  @Override
  public CustomCodeStyleSettings clone() {
    try {
      return (CustomCodeStyleSettings)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Reads back the public fields written under the tag's element as options. */
  public void readExternal(org.jdom.Element parentElement) {
    org.jdom.Element element = parentElement.getChild(myTagName);
    if (element == null) return;
    for (Object o : element.getChildren("option")) {
      org.jdom.Element option = (org.jdom.Element)o;
      try {
        java.lang.reflect.Field field = getClass().getField(option.getAttributeValue("name"));
        String value = option.getAttributeValue("value");
        Class<?> type = field.getType();
        if (type == int.class) field.setInt(this, Integer.parseInt(value));
        else if (type == boolean.class) field.setBoolean(this, Boolean.parseBoolean(value));
        else if (type == String.class) field.set(this, value);
        else if (type.isEnum()) {
          for (Object constant : type.getEnumConstants()) if (((Enum<?>)constant).name().equals(value)) field.set(this, constant);
        }
      }
      catch (ReflectiveOperationException | RuntimeException ignored) {
      }
    }
  }

  /** Writes the public fields whose values differ from the parent's as options under the tag's element. */
  public void writeExternal(org.jdom.Element parentElement, CustomCodeStyleSettings parentSettings) {
    org.jdom.Element element = new org.jdom.Element(myTagName);
    for (java.lang.reflect.Field field : getClass().getFields()) {
      if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
      try {
        Object value = field.get(this);
        if (value == null || value.equals(field.get(parentSettings))) continue;
        element.addContent(new org.jdom.Element("option").setAttribute("name", field.getName())
                             .setAttribute("value", value instanceof Enum ? ((Enum<?>)value).name() : value.toString()));
      }
      catch (IllegalAccessException ignored) {
      }
    }
    if (!element.getChildren().isEmpty()) parentElement.addContent(element);
  }
}
