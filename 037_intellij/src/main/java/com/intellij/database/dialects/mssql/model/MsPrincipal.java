package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A server or database principal, known by its principal id. */
public interface MsPrincipal extends BasicModNamedElement, BasicModIdentifiedElement {
  long getOwnerId();
  void setOwnerId(long ownerId);
}
