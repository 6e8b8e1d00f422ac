// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  public static ModalityState stateForComponent(java.awt.Component component) {
    return NON_MODAL;
  }

  public static ModalityState any() {
    return ANY;
  }

  /**
   * Always gives any() here; the platform reports the modality active at the call.
   */
  public static ModalityState current() {
    return ANY;
  }

  public static ModalityState defaultModalityState() {
    return ANY;
  }
  public static final ModalityState NON_MODAL = new ModalityState();
}
