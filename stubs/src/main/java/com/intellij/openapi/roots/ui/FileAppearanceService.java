// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui;

import com.intellij.ui.SimpleTextAttributes;

public class FileAppearanceService {
  public static FileAppearanceService getInstance() {
    return new FileAppearanceService();
  }

  /** A URL whose file is missing, shown as its text in the error style. */
  public CellAppearanceEx forInvalidUrl(String url) {
    return component -> component.append(url, SimpleTextAttributes.ERROR_ATTRIBUTES);
  }
}
