// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.converters;

/** The converter of the keys of a bean property's map or properties (named by custom converters as the one they replace). */
public class PropertyKeyConverter {
}
