// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml;

import com.intellij.lang.Language;

/** The host's YAML language. */
public class YAMLLanguage extends Language {
  public static final YAMLLanguage INSTANCE = new YAMLLanguage();

  private YAMLLanguage() {
    super("yaml");
  }
}
