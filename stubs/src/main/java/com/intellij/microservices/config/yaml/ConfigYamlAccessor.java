// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config.yaml;

import com.intellij.microservices.config.MetaConfigKeyManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.yaml.psi.YAMLKeyValue;

/** Reads the configuration keys written in one YAML document. */
public class ConfigYamlAccessor {
  private final PsiElement context;
  private final MetaConfigKeyManager configKeyManager;

  public ConfigYamlAccessor(PsiElement context, MetaConfigKeyManager configKeyManager) {
    this.context = context;
    this.configKeyManager = configKeyManager;
  }

  /** The key-value whose dotted name is the given key, or null. */
  public YAMLKeyValue findExistingKey(String key) {
    for (YAMLKeyValue keyValue : getAllKeys()) {
      if (key.equals(ConfigYamlUtils.getQualifiedConfigKeyName(keyValue))) return keyValue;
    }
    return null;
  }

  /** Every key-value of the document, at any depth, in document order. */
  public List<YAMLKeyValue> getAllKeys() {
    return new ArrayList<>(PsiTreeUtil.findChildrenOfType(context, YAMLKeyValue.class));
  }
}
