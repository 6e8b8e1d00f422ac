// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of an application.xml file. */
public interface JavaeeApplication extends JavaeeDomModelElement {
  java.util.List<JavaeeModule> getModules();

  com.intellij.util.xml.GenericDomValue<String> getLibraryDirectory();

  /** The declared security roles. */
  java.util.List<com.intellij.javaee.model.xml.SecurityRole> getSecurityRoles();

  /** A new module tag at the end of the file's modules (the stand-in's model is read only: none). */
  JavaeeModule addModule();
}
