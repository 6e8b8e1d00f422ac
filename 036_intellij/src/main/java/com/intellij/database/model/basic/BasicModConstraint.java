package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
import java.util.List;
import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModConstraint extends BasicColumniation, BasicModNamedElement {
  BasicMetaProperty<List<String>> COL_NAMES =
    BasicMetaProperty.of("colNames", BasicColumniation.class, "getColNames", BasicModConstraint.class, "setColNames", List.class);

  void setColNames(@Nullable List<String> colNames);

  void setColNames(String... colNames);
}
