/*
 * Maps a bundled JBoss descriptor schema file to the URI it is registered under. Versioned
 * deployment-structure XSDs get a URN built from the two version digits in the name. DTDs get a
 * fixed URL prefix plus the file name. Other files get their XSD namespace plus the file name, or
 * an empty string when no namespace is found.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.descriptor.JavaeeResources;
import com.intellij.javaee.oss.util.FileWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xml.index.XsdNamespaceBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class JBossResources extends JavaeeResources {
  private static final Pattern JBOSS7_DEPLOYMENT_STRUCTURE_FILENAME = Pattern.compile("jboss-deployment-structure-(\\d)_(\\d)\\.xsd");

  @NotNull
  protected String getResourceUri(FileWrapper file) throws Exception {
    String fileName = file.getName();

    Matcher matcher = JBOSS7_DEPLOYMENT_STRUCTURE_FILENAME.matcher(fileName);
    if (matcher.matches()) {
      // For example, "jboss-deployment-structure-1_2.xsd" gives
      // "urn:jboss:deployment-structure:1.2". Each group takes one digit, so "1_10" does not
      // match.
      return "urn:jboss:deployment-structure:" + matcher.group(1) + "." + matcher.group(2);
    }
    else if (StringUtil.endsWith(fileName, ".dtd")) {
      return "http://www.jboss.org/j2ee/dtd/" + fileName;
    }
    else {
      String namespace = XsdNamespaceBuilder.computeNamespace(file.getStream());
      return namespace != null ? namespace + "/" + fileName : "";
    }
  }
}
