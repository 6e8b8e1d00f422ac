/*
 * Registers Richfaces as a downloadable library type, with its versions listed in a bundled XML
 * resource and the shared JSF icon.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.JavaUltimateIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsfRichfacesLibraryType extends DownloadableLibraryType {

  public JsfRichfacesLibraryType() {
    super("Richfaces", "jsf-richfaces", "jsf/richfaces", new URL[]{JsfLibraryType.class.getResource("/resources/versions/richfaces.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return JavaUltimateIcons.Jsf.General;
  }

  @NotNull
  @Override
  public String[] getDetectionClassNames() {
    // Two class names are given for detection, one from the application package and one from the
    // model package.
    return new String[]{"org.richfaces.application.Module", "org.richfaces.model.DataProvider"};
  }
}
