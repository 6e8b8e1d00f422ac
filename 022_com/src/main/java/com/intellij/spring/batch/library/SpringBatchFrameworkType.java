/*
 * Registers Spring Batch as a Spring library framework with id "spring-batch", tied to
 * SpringBatchLibraryType and shown as "Spring Batch".
 */
package com.intellij.spring.batch.library;

import com.intellij.spring.facet.SpringLibraryFrameworkType;

import org.jetbrains.annotations.NotNull;

public class SpringBatchFrameworkType extends SpringLibraryFrameworkType {
  public SpringBatchFrameworkType() {
    super("spring-batch", SpringBatchLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "Spring Batch";
  }
}
