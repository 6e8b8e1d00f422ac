/*
 * Declares the Spring Data JPA downloadable library, with its version list in a classpath XML
 * resource and its own icon.
 */
package com.intellij.spring.data.jpa.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringDataIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SpringDataJpaLibraryType extends DownloadableLibraryType {

  public SpringDataJpaLibraryType() {
    super("Spring Data JPA",
          "spring-data-jpa",
          "spring-data-jpa",
          new URL[] {SpringDataJpaLibraryType.class.getResource("/resources/versions/spring_data-jpa.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return SpringDataIcons.SpringData;
  }

  @Override
  public String[] getDetectionClassNames() {
    // The library counts as present when this JPA Query annotation class can be found.
    return new String[] {
      "org.springframework.data.jpa.repository.Query"
    };
  }
}
