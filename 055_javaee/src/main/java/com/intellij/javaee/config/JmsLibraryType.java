/*
 * Declares a downloadable library type for JMS, built from three identifiers and a classpath XML
 * descriptor.
 */
package com.intellij.javaee.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JmsLibraryType extends DownloadableLibraryType {

  public JmsLibraryType() {
    super("JMS", "JMS", "jms",
          new URL[]{JmsLibraryType.class.getResource("/resources/versions/jms.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    // Detection relies on this single class, the value of JavaeeExtensionsConstants.JMS_MESSAGE.
    return new String[]{"javax.jms.Message"};
  }
}
