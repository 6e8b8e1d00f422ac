// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config.yaml;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import org.jetbrains.yaml.YAMLUtil;
import org.jetbrains.yaml.psi.YAMLKeyValue;

public final class ConfigYamlUtils {
  private ConfigYamlUtils() {
  }

  /** The dotted name of the key from the document's root, e.g. {@code micronaut.server.port}. */
  public static String getQualifiedConfigKeyName(YAMLKeyValue keyValue) {
    return YAMLUtil.getConfigFullName(keyValue);
  }

  /** Shows a key's completion item under its lookup string. */
  public static LookupElementRenderer<LookupElement> getYamlPlaceholderLookupRenderer() {
    return new LookupElementRenderer<LookupElement>() {
      @Override
      public void renderElement(LookupElement element, LookupElementPresentation presentation) {
        presentation.setItemText(element.getLookupString());
      }
    };
  }

  /** The key's value as written, or an empty text where it has none. */
  public static String getValuePresentationText(YAMLKeyValue keyValue) {
    return keyValue.getValue() == null ? "" : keyValue.getValue().getText();
  }
}
