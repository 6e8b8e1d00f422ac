package com.intellij.lang.javascript.flex;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

/** A framework's part in resolving JavaScript (ActionScript's MXML files, say): when its results change, and where imports may go. */
public abstract class JSResolveHelper {
  public static final ExtensionPointName<JSResolveHelper> EP_NAME =
    ExtensionPointName.create("JavaScript.resolveHelper", JSResolveHelper.class);

  /** The modification stamp the element's resolve results depend on; -1 where this helper has none. */
  public long getResolveResultTimestamp(PsiElement element) {
    return -1;
  }

  /** Whether an import may be added at the place. */
  public boolean isAdequatePlaceForImport(PsiElement place) {
    return false;
  }
}
