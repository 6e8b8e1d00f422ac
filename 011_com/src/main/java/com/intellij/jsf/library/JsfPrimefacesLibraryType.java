/*
 * Registers Primefaces as a downloadable library type, with its versions listed in a bundled XML
 * resource and the shared JSF icon.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.JavaUltimateIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsfPrimefacesLibraryType extends DownloadableLibraryType {

  public JsfPrimefacesLibraryType() {
    super("Primefaces", "jsf-primefaces", "jsf/primefaces", new URL[]{JsfLibraryType.class.getResource("/resources/versions/primefaces.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return JavaUltimateIcons.Jsf.General;
  }

  @NotNull
  @Override
  public String[] getDetectionClassNames() {
    // The single class name given to the base type for detecting a Primefaces library.
    return new String[]{"org.primefaces.application.PrimeResource"};
  }
}
