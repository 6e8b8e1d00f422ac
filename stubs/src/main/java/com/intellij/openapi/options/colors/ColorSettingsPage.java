// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import javax.swing.Icon;
import java.util.Map;

/**
 * Every method has a default here, such as an empty demo text and no highlighter; the platform
 * leaves them abstract.
 */
public interface ColorSettingsPage {
  default String getDisplayName() {
    return "";
  }

  default Icon getIcon() {
    return null;
  }

  default AttributesDescriptor[] getAttributeDescriptors() {
    return new AttributesDescriptor[0];
  }

  default ColorDescriptor[] getColorDescriptors() {
    return ColorDescriptor.EMPTY_ARRAY;
  }

  default SyntaxHighlighter getHighlighter() {
    return null;
  }

  default String getDemoText() {
    return "";
  }

  default Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    return null;
  }

  com.intellij.openapi.extensions.ExtensionPointName<ColorSettingsPage> EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.colorSettingsPage", ColorSettingsPage.class);
}
