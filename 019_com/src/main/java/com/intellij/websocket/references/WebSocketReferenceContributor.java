/*
 * Registers the fixed set of WebSocket reference providers, the path-parameter one and then the
 * endpoint-path one, by letting each provider register itself with the platform's registrar.
 */
package com.intellij.websocket.references;

import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebSocketReferenceContributor extends PsiReferenceContributor {


  /**
   * The list is built when `Holder` is first used, not when the contributor class loads.
   */
  static class Holder {

    static final List<WebSocketReferenceProvider> PROVIDERS = new ArrayList<>();

    static {
      PROVIDERS.add(new WebSocketPathParamReferenceProvider());
      PROVIDERS.add(new WebSocketPathReferenceProvider());
    }
  }

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    for (WebSocketReferenceProvider provider : Holder.PROVIDERS) {
      provider.register(registrar);
    }
  }
}
