/*
 * Finds the Spring messaging URLs of the configured types that a quoted literal refers to. It
 * unquotes the literal and keeps the model URLs it matches. It then hands those variants to
 * SpringMessagingReference to split into part references. With no module there are no references.
 * With no match there is one soft fallback reference.
 */
package com.intellij.spring.websocket.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.spring.model.utils.AntPathMatcher;
import com.intellij.spring.websocket.model.messaging.SpringMessagingModel;
import com.intellij.spring.websocket.model.messaging.SpringMessagingType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SpringMessagingReferenceProvider extends PsiReferenceProvider {
  @NotNull private final SpringMessagingType[] myMessagingTypes;

  SpringMessagingReferenceProvider(@NotNull SpringMessagingType... types) {
    myMessagingTypes = types;
  }

  @Override
  public @NotNull PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    SpringMessagingModel model = getModel(element);
    if (model == null) return PsiReference.EMPTY_ARRAY;

    // Model URLs carry no quotes, so the literal is compared without them.
    String url = StringUtil.unquoteString(element.getText());
    List<SpringMessagingModel.Variant> variants = ContainerUtil.filter(
      model
        .getUrls(myMessagingTypes), v -> {
        // Pattern URLs are Ant-style, so a concrete literal matches through the pattern lookup
        // string. Other URLs must equal the presentation exactly.
        if (v.isPattern) return AntPathMatcher.match(v.lookupString, url);
        return v.presentation.equals(url);
      }
    );
    // Without a match, a single soft reference is still returned so completion offers the known
    // destinations.
    if (variants.isEmpty()) return new PsiReference[] {new SpringMessagingReference(element, myMessagingTypes)};
    return SpringMessagingReference.createReferences(element, variants, myMessagingTypes);
  }

  private static @Nullable SpringMessagingModel getModel(@NotNull PsiElement element) {
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    return module == null ? null : new SpringMessagingModel(module, element);
  }
}
