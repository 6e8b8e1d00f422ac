// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** The names and icons that the code gives its types (the stand-in knows no registered names: a class's simple name). */
public class TypePresentationService {
  private static final TypePresentationService INSTANCE = new TypePresentationService();

  public static TypePresentationService getService() {
    return INSTANCE;
  }

  public String getTypePresentableName(Class<?> type) {
    return type == null ? null : type.getSimpleName();
  }
}
