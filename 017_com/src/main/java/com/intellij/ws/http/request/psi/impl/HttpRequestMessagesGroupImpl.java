/*
 * PSI element for a request body that groups several request messages. It is still treated as a
 * body because it extends the body implementation. HTTP visitors are sent to
 * `visitRequestMessagesGroup`, and any other visitor gets the body's own handling. Its messages
 * are its direct `HttpRequestMessage` children.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpRequestMessage;
import com.intellij.ws.http.request.psi.HttpRequestMessagesGroup;
import com.intellij.ws.http.request.psi.HttpVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpRequestMessagesGroupImpl extends HttpRequestBodyImpl implements HttpRequestMessagesGroup {
  public HttpRequestMessagesGroupImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HttpVisitor visitor) {
    visitor.visitRequestMessagesGroup(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Checking the visitor type first keeps non-HTTP visitors on the inherited path.
    if (visitor instanceof HttpVisitor) accept((HttpVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  public @NotNull List<HttpRequestMessage> getRequestMessageList() {
    // Returns messages in document order, or an empty list when the group has none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpRequestMessage.class);
  }
}
