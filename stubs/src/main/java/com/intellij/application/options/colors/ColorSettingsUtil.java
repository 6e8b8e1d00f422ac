// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.colors;

public class ColorSettingsUtil {
  public static java.util.List<com.intellij.openapi.options.colors.AttributesDescriptor> getAllAttributeDescriptors(com.intellij.openapi.options.colors.ColorSettingsPage page) {
    return java.util.Arrays.asList(page.getAttributeDescriptors());
  }
}
