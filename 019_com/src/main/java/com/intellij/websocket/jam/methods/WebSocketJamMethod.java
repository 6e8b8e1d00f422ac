/*
 * Base of the four lifecycle method types, tying each JAM wrapper to the PsiMethod that carries
 * the annotation.
 */
package com.intellij.websocket.jam.methods;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public abstract class WebSocketJamMethod extends CommonModelElement.PsiBase implements JamElement {
  /**
   * Parent key of every lifecycle method key, itself nested under the general JAM element key.
   */
  public static final SemKey<WebSocketJamMethod> WEB_SOCKET_METHOD_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("WEB_SOCKET_METHOD_JAM_KEY");

  /**
   * Marked as the PSI connector, so the JAM framework supplies the body that returns the wrapped
   * method.
   */
  @Override
  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  /**
   * The JAM framework also implements this and reports whether the wrapped PSI is still valid.
   */
  @JamPsiValidity
  public abstract boolean isPsiValid();
}
