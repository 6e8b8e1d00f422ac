// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;

/** A configuration key written in a file, pointing at the key its module's metadata declares. */
public abstract class MetaConfigKeyReference<T extends PsiElement> extends PsiReferenceBase<T> {
  private final MetaConfigKeyManager configKeyManager;
  private final String keyText;

  public MetaConfigKeyReference(MetaConfigKeyManager configKeyManager, T element, String keyText) {
    super(element);
    this.configKeyManager = configKeyManager;
    this.keyText = keyText;
  }

  public String getReferenceDisplayText() {
    return keyText;
  }

  /** The declaration of the key that this reference binds to, or null. */
  @Override
  public PsiElement resolve() {
    MetaConfigKey key = boundKey();
    return key == null ? null : key.getDeclaration();
  }

  /** The declared key of the element's module that this reference's text binds to, or null. */
  private MetaConfigKey boundKey() {
    Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module == null) return null;
    MetaConfigKeyManager.ConfigKeyNameBinder binder = configKeyManager.getConfigKeyNameBinder(module);
    for (MetaConfigKey key : configKeyManager.getAllMetaConfigKeys(module)) {
      if (binder.bindsTo(key, keyText)) return key;
    }
    return null;
  }

  /** The declared key that the element's key reference binds to, or null. */
  public static MetaConfigKey getResolvedMetaConfigKey(PsiElement element) {
    for (PsiReference reference : element.getReferences()) {
      if (reference instanceof MetaConfigKeyReference) return ((MetaConfigKeyReference<?>)reference).boundKey();
    }
    return null;
  }
}
