package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModKey extends BasicKey, BasicModConstraint {
  BasicMetaProperty<Boolean> PRIMARY =
    BasicMetaProperty.of("primary", BasicKey.class, "isPrimary", BasicModKey.class, "setPrimary", boolean.class);

  void setPrimary(boolean primary);
}
