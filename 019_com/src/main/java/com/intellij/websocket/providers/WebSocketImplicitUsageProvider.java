/*
 * Keeps WebSocket lifecycle handlers from being reported as unused, since their callers are not in
 * the project's code. An element counts as used only when it owns a modifier list, sits in a
 * module with WebSocket installed, and carries one of the four annotations. Implicit reads and
 * writes use the same test.
 */
package com.intellij.websocket.providers;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebSocketImplicitUsageProvider implements ImplicitUsageProvider {
  /**
   * These are fully qualified names, because the annotation lookup below matches on them.
   */
  private final List<String> ANNOTATIONS = Arrays.asList(
    "javax.websocket.OnMessage",
    "javax.websocket.OnClose",
    "javax.websocket.OnError",
    "javax.websocket.OnOpen"
  );

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    if (element instanceof PsiModifierListOwner) {
      Module module = ModuleUtilCore.findModuleForPsiElement(element);
      // Elements outside any module are rejected before the annotation check runs.
      return module != null && WebSocketCommonUtils.isWebSocketInstalled(module) &&
             AnnotationUtil.isAnnotated((PsiModifierListOwner)element, ANNOTATIONS, 0);
    }
    return false;
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    return isImplicitUsage(element);
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return isImplicitUsage(element);
  }
}
