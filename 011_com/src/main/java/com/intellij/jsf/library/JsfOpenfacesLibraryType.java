/*
 * Registers Openfaces as a downloadable library type, with its versions listed in a bundled XML
 * resource and the shared JSF icon.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.JavaUltimateIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsfOpenfacesLibraryType extends DownloadableLibraryType {

  public JsfOpenfacesLibraryType() {
    // The leading slash makes getResource resolve the path from the classpath root, and
    // getResource returns null if it is missing.
    super("Openfaces", "jsf-openfaces", "jsf/openfaces", new URL[]{JsfLibraryType.class.getResource("/resources/versions/openfaces.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return JavaUltimateIcons.Jsf.General;
  }

  @NotNull
  @Override
  public String[] getDetectionClassNames() {
    return new String[]{"org.openfaces.application.ApplicationWrapper"};
  }
}
