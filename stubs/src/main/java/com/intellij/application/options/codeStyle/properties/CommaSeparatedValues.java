// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.codeStyle.properties;

/** Marks a string setting that holds a comma-separated list. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.FIELD)
public @interface CommaSeparatedValues {
}
