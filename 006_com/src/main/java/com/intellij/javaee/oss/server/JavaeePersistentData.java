/*
 * Holds a server's home folder and version as public string fields. readExternal and writeExternal
 * copy these fields to and from the saved element through DefaultJDOMExternalizer, which works on
 * the public fields by name, so renaming a field changes what is stored.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;

/** An application server's home folder and version, saved with the server. */
public class JavaeePersistentData implements ApplicationServerPersistentData {
  /**
   * Starts empty rather than null, so a new server still yields a string.
   */
  public String HOME = "";
  public String VERSION = "";

  public String getHome() {
    return HOME;
  }

  public void setHome(String home) {
    HOME = home;
  }

  public String getVersion() {
    return VERSION;
  }

  public void setVersion(String version) {
    VERSION = version;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
