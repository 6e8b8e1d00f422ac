/*
 * Reports whether the Spring Cloud Stream Binder class can be found in the libraries of the
 * module, which may be null.
 */
package com.intellij.spring.boot.cloud.stream.library;

import com.intellij.openapi.module.Module;
import com.intellij.spring.model.utils.SpringCommonUtils;

import org.jetbrains.annotations.Nullable;

public class SpringCloudStreamLibraryUtil {

  public static boolean hasSpringCloudStream(final @Nullable Module module) {
    return SpringCommonUtils.findLibraryClass(module, "org.springframework.cloud.stream.binder.Binder") != null;
  }

}
