/*
 * Holds one reactive WebSocket URL mapping: the URL text, a smart pointer to the defining element,
 * and a UAST smart pointer to the handler expression. Instances are built only through the static
 * factory, which wraps the raw elements in pointers that can be re-resolved after code edits.
 * Equality and hashing consider the URL and the definition pointer, not the handler pointer.
 */
package com.intellij.spring.webflux.webSockets;

import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.spring.web.mvc.mapping.UrlMapping;
import com.intellij.uast.UastSmartPointer;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UExpression;

public class SpringReactiveWebSocketUrlMapping implements UrlMapping<SmartPsiElementPointer<PsiElement>> {
  private final String myUrl;
  private final SmartPsiElementPointer<PsiElement> myDefinition;
  private final UastSmartPointer<UExpression> myWebSocketDefinition;

  public static SpringReactiveWebSocketUrlMapping create(@NotNull String url,
                                                         @NotNull PsiElement definition,
                                                         @NotNull UExpression websocketHandlerDefinition) {
    return new SpringReactiveWebSocketUrlMapping(url, SmartPointerManager.createPointer(definition),
                                                 new UastSmartPointer<>(websocketHandlerDefinition, UExpression.class));
  }

  private SpringReactiveWebSocketUrlMapping(@NotNull String url, @NotNull SmartPsiElementPointer<PsiElement> definition, UastSmartPointer<UExpression> webSocketDefinition) {
    myUrl = url;
    myDefinition = definition;
    myWebSocketDefinition = webSocketDefinition;
  }

  public String getURL() {
    return myUrl;
  }

  @Override
  public SmartPsiElementPointer<PsiElement> getDefinition() {
    return myDefinition;
  }


  /**
   * This pointer is left out of equals and hashCode, so two mappings with the same URL and
   * definition but different handlers compare equal and collapse into one entry in a set.
   */
  public UastSmartPointer<UExpression> getWebSocketDefinition() {
    return myWebSocketDefinition;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SpringReactiveWebSocketUrlMapping)) return false;

    SpringReactiveWebSocketUrlMapping mapping = (SpringReactiveWebSocketUrlMapping) o;

    if (!Objects.equals(myUrl, mapping.myUrl)) return false;
    if (getDefinition() != null ? !getDefinition().equals(mapping.getDefinition()) : mapping.getDefinition() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // The definition null check here matches the one in equals, so mappings that compare equal
    // also produce equal hash codes.
    int result = myUrl.hashCode();
    result = 31 * result + (getDefinition() != null ? getDefinition().hashCode() : 0);
    return result;
  }
}
