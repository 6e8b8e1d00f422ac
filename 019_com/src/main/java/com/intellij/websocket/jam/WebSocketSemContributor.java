/*
 * Registers the WebSocket JAM element types with the semantic registrar, so that annotated
 * classes, parameters and methods can be looked up as typed model objects. Each call pairs a META
 * descriptor with a PSI pattern that matches a javax.websocket annotation by its fully qualified
 * name. It covers endpoint classes, path parameters and the four lifecycle methods.
 */
package com.intellij.websocket.jam;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.websocket.jam.methods.OnCloseJamMethod;
import com.intellij.websocket.jam.methods.OnErrorJamMethod;
import com.intellij.websocket.jam.methods.OnMessageJamMethod;
import com.intellij.websocket.jam.methods.OnOpenJamMethod;

import org.jetbrains.annotations.NotNull;

final class WebSocketSemContributor extends SemContributor {
  @Override
  public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
    WebSocketServerEndpoint.META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.websocket.server.ServerEndpoint"));
    WebSocketClientEndpoint.META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.websocket.ClientEndpoint"));
    // This pattern matches parameters rather than classes or methods, so each annotated path
    // parameter is registered as its own element.
    WebSocketPathParam.META.register(registrar, PsiJavaPatterns.psiParameter().withAnnotation("javax.websocket.server.PathParam"));

    OnMessageJamMethod.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("javax.websocket.OnMessage"));
    OnOpenJamMethod.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("javax.websocket.OnOpen"));
    OnCloseJamMethod.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("javax.websocket.OnClose"));
    OnErrorJamMethod.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("javax.websocket.OnError"));
  }
}
