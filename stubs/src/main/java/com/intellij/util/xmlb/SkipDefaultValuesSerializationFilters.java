// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xmlb;

/** Leaves out of the written settings the options that keep their default values. */
public class SkipDefaultValuesSerializationFilters {
}
