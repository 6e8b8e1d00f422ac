// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

/** A welcome-file-list of web.xml. */
public interface WelcomeFileList extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  java.util.List<com.intellij.util.xml.GenericDomValue<String>> getWelcomeFiles();
}
