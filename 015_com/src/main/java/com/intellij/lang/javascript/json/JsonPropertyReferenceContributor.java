/*
 * Attaches one reference to every JSON property so that its name is treated as referring to
 * JavaScript property usages with the same name. A JS element matches when it is a qualified
 * reference such as obj.name, possibly as an assignment target, or an object literal property. Its
 * name must equal the JSON property name exactly, and the element must be in a JavaScript-family
 * language.
 */
package com.intellij.lang.javascript.json;

import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.impl.JsonPropertyNameReference;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class JsonPropertyReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(JsonProperty.class), new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // The cast cannot fail because the pattern above matches only JsonProperty elements.
        return new PsiReference[] { new JsonToJavaScriptPropertyReference((JsonProperty)element) };
      }
    });
  }

  private static class JsonToJavaScriptPropertyReference extends JsonPropertyNameReference {

    JsonToJavaScriptPropertyReference(@NotNull JsonProperty element) {
      super(element);
    }

    @Override
    public boolean isReferenceTo(@NotNull PsiElement element) {
      // An assignment target is unwrapped to its inner expression, so in config.port = 1 the
      // comparison uses the reference config.port.
      if (element instanceof JSDefinitionExpression) element = ((JSDefinitionExpression)element).getExpression();
      String possiblePropertyName = null;

      if (element instanceof JSReferenceExpression) {
        JSReferenceExpression referenceExpression = (JSReferenceExpression)element;
        // Unqualified references such as a bare variable port are ignored, leaving
        // possiblePropertyName null; only member accesses like obj.port are candidates.
        if (referenceExpression.getQualifier() != null) {
          possiblePropertyName = referenceExpression.getReferencedName();
        }
      }
      else if (element instanceof JSProperty) {
        possiblePropertyName = ((JSProperty)element).getName();
      }

      // The comparison is case-sensitive: a JSON property "port" matches config.port or { port: 1
      // } in JavaScript, but not config.Port and not a plain variable port.
      return possiblePropertyName != null && getCanonicalText().equals(possiblePropertyName) && DialectDetector.isJavaScriptFamily(element);
    }

  }

}
