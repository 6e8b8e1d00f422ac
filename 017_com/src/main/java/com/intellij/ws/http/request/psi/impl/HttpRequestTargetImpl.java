/*
 * Request target element that finds its scheme, host and port among its children by class. Each
 * getter returns null when no child of that class exists.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpHost;
import com.intellij.ws.http.request.psi.HttpPort;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpScheme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestTargetImpl extends HttpRequestCompositeElementImpl implements HttpRequestTarget {
  public HttpRequestTargetImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable HttpScheme getScheme() {
    return findChildByClass(HttpScheme.class);
  }

  /**
   * The host element here and the one substituted by HttpRequestPsiImplUtil.getHttpHost are both
   * looked up among the target's direct children.
   */
  @Override
  public @Nullable HttpHost getHost() {
    return findChildByClass(HttpHost.class);
  }

  @Override
  public @Nullable HttpPort getPort() {
    return findChildByClass(HttpPort.class);
  }
}
