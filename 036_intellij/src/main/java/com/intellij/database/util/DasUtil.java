package com.intellij.database.util;

import com.intellij.database.model.ModelConsts;

public final class DasUtil {
  public static final String NO_NAME = ModelConsts.NO_NAME;

  private DasUtil() {
  }
}
