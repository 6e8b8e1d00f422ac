package com.intellij.database.dialects.hivebase.model;

import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A view of Hive's and Spark's models: its table properties, which its alter statements set. */
public interface HiveBaseView extends BasicModView, HiveBaseLikeTable {
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", HiveBaseView.class, "getProperties", HiveBaseView.class, "setProperties", List.class);

  List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> properties);
}
