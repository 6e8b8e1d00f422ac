package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.psi.JSParameterItem;
import org.jetbrains.annotations.NotNull;

/** A parameter as documentation shows it; hasFiredEvents makes its type's link an event's. */
public class JSDocBuilderParameterInfo extends JSDocBuilderSimpleInfo {
  private final JSParameterItem myParameterItem;

  public JSDocBuilderParameterInfo(@NotNull JSParameterItem parameterItem) {
    myParameterItem = parameterItem;
    setJSType(parameterItem.getSimpleType());
  }

  public @NotNull JSParameterItem getParameterItem() {
    return myParameterItem;
  }
}
