/*
 * Describes one resolved WebSocket URL target: ws schemes, no authorities, a fixed path, and the
 * PSI element it navigates to. The element is held through a smart pointer, which is meant to
 * survive edits that rebuild the PSI. resolveToPsiElement returns whatever that pointer yields
 * now, which may be null.
 */
package com.intellij.websocket.providers;

import com.intellij.microservices.url.Authority;
import com.intellij.microservices.url.UrlConstants;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebSocketTargetInfo implements UrlTargetInfo {
  private final UrlPath myPath;
  private final SmartPsiElementPointer<PsiElement> myPointer;

  public WebSocketTargetInfo(UrlPath path, PsiElement element) {
    myPath = path;
    // The pointer is created through the element's project, so the element must be non-null when
    // the object is built.
    myPointer = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
  }

  @Override
  public @NotNull List<String> getSchemes() {
    return UrlConstants.WS_SCHEMES;
  }

  @Override
  public @NotNull List<Authority> getAuthorities() {
    // Each call returns a new ArrayList copy, so a caller can change the returned list without
    // touching the shared constant.
    return new ArrayList<>(WebSocketPathResolver.AUTHORITY_HINTS);
  }

  @Override
  public @NotNull UrlPath getPath() {
    return myPath;
  }

  @Override
  public @Nullable PsiElement resolveToPsiElement() {
    return myPointer.getElement();
  }
}
