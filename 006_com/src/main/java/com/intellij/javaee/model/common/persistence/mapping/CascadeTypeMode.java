package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

import java.util.EnumSet;
import java.util.function.Function;

/** The operations that a relationship may cascade, as JPA's {@code CascadeType} names them. */
public enum CascadeTypeMode {
  ALL("all", CascadeType::getCascadeAll),
  PERSIST("persist", CascadeType::getCascadePersist),
  MERGE("merge", CascadeType::getCascadeMerge),
  REMOVE("remove", CascadeType::getCascadeRemove),
  REFRESH("refresh", CascadeType::getCascadeRefresh);

  private final String myDisplayName;
  private final Function<CascadeType, GenericValue<Boolean>> myValue;

  CascadeTypeMode(String displayName, Function<CascadeType, GenericValue<Boolean>> value) {
    myDisplayName = displayName;
    myValue = value;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  /** Adds to the set the modes that the cascade setting turns on (remove also under its older name, delete). */
  public static EnumSet<CascadeTypeMode> addCascadeTypes(CascadeType cascadeType, EnumSet<CascadeTypeMode> result) {
    if (cascadeType == null) return result;
    for (CascadeTypeMode mode : values()) {
      GenericValue<Boolean> value = mode.myValue.apply(cascadeType);
      if (value != null && Boolean.TRUE.equals(value.getValue())) result.add(mode);
    }
    GenericValue<Boolean> delete = cascadeType.getCascadeDelete();
    if (delete != null && Boolean.TRUE.equals(delete.getValue())) result.add(REMOVE);
    return result;
  }
}
