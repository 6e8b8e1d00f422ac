package com.intellij.database.model.basic;

import java.util.List;
import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModConstraint extends BasicModColumniation, BasicModNamedElement {
  BasicMetaProperty<List<String>> COL_NAMES =
    BasicMetaProperty.of("colNames", BasicColumniation.class, "getColNames", BasicModConstraint.class, "setColNames", List.class);

  void setColNames(String... colNames);
}
