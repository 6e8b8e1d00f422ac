// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A DOM child that documents its parent. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Documentation {
}
