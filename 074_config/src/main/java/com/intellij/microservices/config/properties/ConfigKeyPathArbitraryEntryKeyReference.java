package com.intellij.microservices.config.properties;

import com.intellij.microservices.config.ConfigKeyPathReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Soft reference for an arbitrary entry key in a config key path. It never resolves; it only marks the key
 * as a different kind of reference so that it can be highlighted differently.
 */
class ConfigKeyPathArbitraryEntryKeyReference extends ConfigKeyPathReferenceSet.Reference {
  ConfigKeyPathArbitraryEntryKeyReference(PsiElement element, TextRange range, ConfigKeyPathReferenceSet parentSet, int index) {
    super(element, range, parentSet, index);
  }

  /**
   * Soft, so a reference that never resolves is not reported as an error.
   */
  @Override
  public boolean isSoft() {
    return true;
  }

  @Override
  public @NotNull ConfigKeyPathReference.PathType getPathType() {
    return ConfigKeyPathReference.PathType.ARBITRARY_ENTRY_KEY;
  }

  @Override
  public @Nullable PsiElement resolve() {
    return null;
  }

  /**
   * Passes the initial value class through unchanged, so the segment after an arbitrary key
   * resolves against that same class.
   */
  @Override
  protected @Nullable PsiClass getValueClass() {
    return getInitialValueClass();
  }

  /**
   * An arbitrary entry key has no key class.
   */
  @Override
  protected @Nullable PsiClass getKeyClass() {
    return null;
  }
}
