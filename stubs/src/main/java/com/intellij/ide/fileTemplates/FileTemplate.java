// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  String ATTRIBUTE_NAME = "NAME";

  default String getName() {
    return "";
  }

  default String getText() {
    return "";
  }

  /** The text with each ${NAME} of the properties put in. */
  default String getText(java.util.Properties properties) {
    String text = getText();
    for (String name : properties.stringPropertyNames()) text = text.replace("${" + name + "}", properties.getProperty(name));
    return text;
  }

  /** The text with each ${NAME} of the map put in. */
  default String getText(java.util.Map<String, Object> attributes) throws java.io.IOException {
    java.util.Properties properties = new java.util.Properties();
    attributes.forEach((name, value) -> properties.setProperty(name, String.valueOf(value)));
    return getText(properties);
  }

  default void setText(String text) {
  }

  default FileTemplate clone() {
    return this;
  }
}
