// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.compatibility;

/** The acknowledge mode of a message-driven bean, as ejb-jar.xml writes it. */
public enum AcknowledgeMode implements com.intellij.util.xml.NamedEnum {
  Auto_Acknowledge("Auto-acknowledge"), Dups_Ok_Acknowledge("Dups-ok-acknowledge");

  private final String myValue;

  AcknowledgeMode(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
