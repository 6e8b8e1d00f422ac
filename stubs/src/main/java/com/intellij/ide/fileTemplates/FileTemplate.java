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

  /** The text rendered with the map's values as a Velocity template (${NAME}, $obj.property, #foreach, #if). */
  default String getText(java.util.Map<String, Object> attributes) throws java.io.IOException {
    java.io.StringWriter out = new java.io.StringWriter();
    try {
      org.apache.velocity.app.VelocityEngine engine = new org.apache.velocity.app.VelocityEngine();
      engine.init();
      engine.evaluate(new org.apache.velocity.VelocityContext(new java.util.HashMap<>(attributes)), out, getName(), getText());
    }
    catch (org.apache.velocity.exception.VelocityException e) {
      throw new java.io.IOException(e);
    }
    return out.toString();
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
