/*
 * Builds references for a quoted Spring messaging destination, splitting it into parts that
 * resolve against the variants of a messaging model. createReferences compares the text after the
 * opening quote with the first variant's app prefix. On a mismatch it returns one soft,
 * whole-element reference that only offers completion. Otherwise it returns a reference for the
 * app prefix, one for the class prefix when found, and one for the whole inner text. multiResolve
 * reads each variant's pointer at the reference's part index, and getVariants builds a model for
 * the element's module to list choices.
 */
package com.intellij.spring.websocket.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.spring.websocket.model.messaging.SpringMessagingModel;
import com.intellij.spring.websocket.model.messaging.SpringMessagingType;
import com.intellij.spring.websocket.model.messaging.UrlPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see SpringMessagingModel
 */
class SpringMessagingReference extends PsiReferenceBase.Poly<PsiElement> {
  /**
   * Candidate matches shared by all references created from one element; empty for the
   * completion-only reference.
   */
  private final @NotNull List<SpringMessagingModel.Variant> myVariants;
  /**
   * Index into each variant's parts: 0 app prefix, 1 class prefix, 2 full destination; -1 when
   * there are no variants.
   */
  private final int myPartIndex;
  private final @NotNull SpringMessagingType[] myMessagingTypes;

  SpringMessagingReference(@NotNull PsiElement element, @NotNull SpringMessagingType @NotNull [] messagingTypes) {
    // Soft, so an unresolved destination is not reported, and it uses the default range.
    super(element, true);
    myVariants = Collections.emptyList();
    myPartIndex = -1;
    myMessagingTypes = messagingTypes;
  }

  private SpringMessagingReference(@NotNull PsiElement element,
                                   @NotNull List<SpringMessagingModel.Variant> variants,
                                   int partIndex,
                                   @NotNull TextRange textRange,
                                   @NotNull SpringMessagingType @NotNull [] messagingTypes) {
    // Soft only when the first variant's pointer for this part has no PSI element.
    super(element, textRange, variants.get(0).parts[partIndex].getPsiElement() == null);
    myVariants = variants;
    myMessagingTypes = messagingTypes;
    myPartIndex = partIndex;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // Guards the completion-only reference, whose index of -1 must never be used on parts.
    if (myVariants.isEmpty()) return ResolveResult.EMPTY_ARRAY;

    List<PsiElement> elements =
      ContainerUtil.mapNotNull(myVariants, variant -> {
        final UrlPointer pointer = variant.parts[myPartIndex];
        // Variants lacking this part, or whose pointer has no PSI element, are dropped by
        // mapNotNull instead of adding empty results.
        return pointer == null ? null : pointer.getPsiElement();
      });
    return PsiElementResolveResult.createResults(elements);
  }

  private @Nullable SpringMessagingModel getModel() {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    // A new model is built on each call; without a module there are no completion choices.
    return module == null ? null : new SpringMessagingModel(module, getElement());
  }

  @Override
  public Object @NotNull [] getVariants() {
    final SpringMessagingModel model = getModel();
    if (model == null) return EMPTY_ARRAY;
    return ContainerUtil.map2Array(model.getUrls(myMessagingTypes), LookupElement.class, variant -> {
      final PsiElement resolveElement = variant.urlDefinition.getPsiElement();
      if (resolveElement != null) {
        // Type text shows the defining file name without its extension.
        return LookupElementBuilder.create(resolveElement, variant.presentation)
          .withTypeText(FileUtilRt.getNameWithoutExtension(resolveElement.getContainingFile().getName()));
      }
      return LookupElementBuilder.create(variant.presentation);
    });
  }

  public static SpringMessagingReference[] createReferences(@NotNull PsiElement element,
                                                            @NotNull List<SpringMessagingModel.Variant> variants,
                                                            @NotNull SpringMessagingType @NotNull [] messagingTypes) {
    final String elementText = element.getText();
    final SpringMessagingModel.Variant variant = variants.get(0);
    final String appPrefixUrl = variant.appPrefix.getUrl();
    // Offset 1 skips the opening quote; the prefix must start right there.
    if (elementText.indexOf(appPrefixUrl, 1) != 1) {
      return new SpringMessagingReference[]{new SpringMessagingReference(element, messagingTypes)};
    }
    final List<SpringMessagingReference> result = new ArrayList<>();
    // For "/app/chat/send" in quotes with app prefix "/app", this gives 5 and range 1..5.
    int previousPartEndIndex = appPrefixUrl.length() + 1;
    result.add(new SpringMessagingReference(element, variants, 0, new TextRange(1, previousPartEndIndex), messagingTypes));
    if (variant.classPrefix != null) {
      final String classPrefixUrl = variant.classPrefix.getUrl();
      // Search starts after the app prefix; with class prefix "/chat" the range is 5..10.
      int startOffset = elementText.indexOf(classPrefixUrl, previousPartEndIndex);
      if (startOffset >= 0) {
        previousPartEndIndex = startOffset + classPrefixUrl.length();
        result.add(new SpringMessagingReference(element, variants, 1, new TextRange(startOffset, previousPartEndIndex), messagingTypes));
      }
    }
    // Covers the text between the quotes, 1..15 in the example, so it overlaps the prefix
    // references.
    result.add(new SpringMessagingReference(element, variants, 2, new TextRange(1, elementText.length() - 1), messagingTypes));
    return result.toArray(new SpringMessagingReference[0]);
  }
}
