/*
 * Registers Icefaces as a downloadable library type. Its versions are described by a bundled XML
 * resource, and it uses the same JSF icon as the other JSF library types.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.JavaUltimateIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsfIcefacesLibraryType extends DownloadableLibraryType {

  public JsfIcefacesLibraryType() {
    // The resource is looked up through JsfLibraryType.class, and getResource returns null if the
    // path is absent.
    super("Icefaces", "jsf-icefaces", "jsf/icefaces", new URL[]{JsfLibraryType.class.getResource("/resources/versions/icefaces.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return JavaUltimateIcons.Jsf.General;
  }

  @NotNull
  @Override
  public String[] getDetectionClassNames() {
    return new String[]{"org.icefaces.application.ProductInfo"};
  }
}
