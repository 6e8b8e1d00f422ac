/*
 * Registers JAX-RS as a downloadable library type. A bundled XML resource lists its versions, and
 * a single marker class name is used to recognize it on a classpath.
 */
package com.intellij.ws.rest.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.icons.AllIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JAXRSLibraryType extends DownloadableLibraryType {
  public static final String JAX_RS_LIBRARY = "JAX-RS";

  public JAXRSLibraryType() {
    super(JAX_RS_LIBRARY, "JAX-RS", "jax-rs", new URL[]{JAXRSLibraryType.class.getResource("/resources/versions/jaxrs.xml")});
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    // Detection relies on this one class name alone, so a JAX-RS setup without this class on the
    // classpath is not recognized as this library type.
    return new String[]{"com.sun.jersey.core.util.LazyVal"};
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return AllIcons.Javaee.WebService;
  }
}
