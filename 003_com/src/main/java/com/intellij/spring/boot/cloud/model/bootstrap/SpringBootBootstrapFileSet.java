package com.intellij.spring.boot.cloud.model.bootstrap;

import com.intellij.spring.boot.cloud.SpringCloudBundle;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;
import icons.SpringBootCloudIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The auto-detected file set of a Spring Cloud bootstrap context, made beside a Spring Boot file set;
 * its id follows from that set's id, so each Boot set has one bootstrap set.
 */
public class SpringBootBootstrapFileSet extends SpringFileSet {
  private static final String ID_SUFFIX = "$bootstrap";

  public SpringBootBootstrapFileSet(@NotNull SpringFileSet springBootFileSet, @NotNull SpringFacet facet) {
    super(springBootFileSet.getId() + ID_SUFFIX,
          SpringCloudBundle.message("spring.cloud.bootstrap.file.set.name", springBootFileSet.getName()),
          facet);
  }

  @Override
  public Icon getIcon() {
    return SpringBootCloudIcons.SpringCloudFileSet;
  }
}
