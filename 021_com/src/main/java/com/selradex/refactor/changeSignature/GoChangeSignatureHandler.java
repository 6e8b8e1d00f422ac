// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.refactor.changeSignature;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;

import java.util.function.BiConsumer;

public class GoChangeSignatureHandler {
  /** The interface method that the method implements; the stand-in searches no implementations. */
  public static GoMethodSpec findMethodSpec(GoNamedSignatureOwner method) {
    return method instanceof GoMethodSpec ? (GoMethodSpec)method : null;
  }

  /** The popup that asks whether to change the method or the interface's method, and runs the refactoring on the choice. */
  public static com.intellij.openapi.ui.popup.JBPopup createPopup(GoNamedSignatureOwner method, GoMethodSpec methodSpec, String title,
                                                                  BiConsumer<GoNamedSignatureOwner, Boolean> refactoring) {
    return new com.intellij.openapi.ui.popup.JBPopup() {
    };
  }
}
