/*
 * Describes a downloadable Spring Web Services library. It supplies a display name, ids, a
 * versions descriptor loaded from the classpath resource, an icon, and one marker class name for
 * detecting the library.
 */
package com.intellij.spring.ws.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringApiIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceLibraryType extends DownloadableLibraryType {

  public SpringWebServiceLibraryType() {
    super("Spring WebService", "spring-ws", "spring-ws", new URL[]{SpringWebServiceLibraryType.class.getResource("/resources/versions/spring_ws.xml")});
  }

  @NotNull
  public Icon getLibraryTypeIcon() {
    return SpringApiIcons.SpringWeb;
  }

  @NotNull
  public String[] getDetectionClassNames() {
    // The library is recognised by this single class name.
    return new String[]{"org.springframework.ws.WebServiceMessage"};
  }


}
