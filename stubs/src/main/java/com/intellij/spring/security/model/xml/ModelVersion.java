// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.model.xml;

import com.intellij.spring.security.model.SpringSecurityVersion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The Spring Security version from which the element is known. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelVersion {
  SpringSecurityVersion value();
}
