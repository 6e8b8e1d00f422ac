// Stand-in for the host platform: only what the parts call.
package com.intellij.serviceContainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A constructor that the service container does not call. */
@Retention(RetentionPolicy.RUNTIME)
public @interface NonInjectable {
}
