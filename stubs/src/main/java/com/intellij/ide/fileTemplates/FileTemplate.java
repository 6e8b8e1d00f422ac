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

  /** The extension of the files it makes: here the part of its name after the last dot. */
  default String getExtension() {
    String name = getName();
    return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
  }

  default FileTemplate clone() {
    return this;
  }
}
