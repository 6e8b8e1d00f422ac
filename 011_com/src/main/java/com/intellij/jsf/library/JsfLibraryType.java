/*
 * Registers plain JSF as a downloadable library type whose versions come from a bundled XML
 * resource. The other JSF library types use this class to look up their own version resources.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.JavaUltimateIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsfLibraryType extends DownloadableLibraryType {

  public JsfLibraryType() {
    super("JSF", "jsf", "jsf", new URL[]{JsfLibraryType.class.getResource("/resources/versions/jsf_mojarra.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return JavaUltimateIcons.Jsf.General;
  }

  @NotNull
  @Override
  public String[] getDetectionClassNames() {
    // Gives the base type three class names for detection: two implementation classes and one
    // class from the javax.faces API.
    return new String[]{"com.sun.faces.application.ApplicationImpl", "org.apache.myfaces.webapp.MyFacesServlet", "javax.faces.application.ViewHandler"};
  }
}
