// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** A version of a kind of descriptor: its name and the template a new file starts from. */
public class ConfigFileVersion {
  private final String myName;
  private final String myTemplateName;

  public ConfigFileVersion(String name, String templateName) {
    myName = name;
    myTemplateName = templateName;
  }

  public String getName() {
    return myName;
  }

  public String getTemplateName() {
    return myTemplateName;
  }
}
