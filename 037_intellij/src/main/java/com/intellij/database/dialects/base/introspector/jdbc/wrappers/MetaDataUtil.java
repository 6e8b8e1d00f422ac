package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicRoot;
import org.jetbrains.annotations.NotNull;

/** Names of model elements in the introspector's progress texts and error titles. */
public final class MetaDataUtil {
  private MetaDataUtil() {
  }

  /** The element's name qualified by its parents' (the root left out): {@code shop.public.customers}. */
  public static @NotNull String qName(@NotNull BasicElement element) {
    StringBuilder sb = new StringBuilder(element.getName());
    for (BasicElement e = element.getParent(); e != null && !(e instanceof BasicRoot); e = e.getParent()) {
      sb.insert(0, e.getName() + ".");
    }
    return sb.toString();
  }
}
