/*
 * Attaches references from a quoted messaging destination literal to the Spring URL definitions it
 * matches. createReferences either returns one soft reference with no variants, or splits the
 * literal into consecutive ranges for the app prefix, the optional class prefix and the rest. Each
 * range reference resolves through the matching variants' pointer at its part index. Completion
 * ignores the stored variants and builds a fresh model to list every URL of the configured
 * messaging types.
 */
package com.intellij.spring.websocket.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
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

class SpringMessagingReference extends PsiReferenceBase.Poly<PsiElement> {
  /**
   * Variants whose URL matched the literal. Empty for the fallback reference, which then resolves
   * to nothing.
   */
  @NotNull private final List<SpringMessagingModel.Variant> myVariants;
  /**
   * Index into each variant's parts: 0 for the app prefix, 1 for the class prefix, 2 for the
   * remainder. It is -1 when there are no variants.
   */
  private final int myPartIndex;
  @NotNull private final SpringMessagingType[] myMessagingTypes;

  SpringMessagingReference(@NotNull PsiElement element, @NotNull SpringMessagingType[] messagingTypes) {
    // Soft, so a destination that matches nothing is not reported as an error, yet completion
    // still works.
    super(element, true);
    myVariants = Collections.emptyList();
    myPartIndex = -1;
    myMessagingTypes = messagingTypes;
  }

  private SpringMessagingReference(@NotNull PsiElement element,
                                   @NotNull List<SpringMessagingModel.Variant> variants,
                                   int partIndex,
                                   @NotNull TextRange textRange, @NotNull SpringMessagingType[] messagingTypes) {
    // The reference is soft only when the first variant's pointer for this part has no PSI
    // element.
    super(element, textRange, variants.get(0).parts[partIndex].getPsiElement() == null);
    myVariants = variants;
    myMessagingTypes = messagingTypes;
    myPartIndex = partIndex;
  }

  @Override
  public @NotNull ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    if (myVariants.isEmpty()) return ResolveResult.EMPTY_ARRAY;
    // Gathers this part's target from each matching variant, dropping null pointers and unresolved
    // ones, so one part can resolve to several definitions.
    List<PsiElement> elements = ContainerUtil.mapNotNull(myVariants, v -> {
      UrlPointer pointer = v.parts[myPartIndex];
      return pointer == null ? null : pointer.getPsiElement();
    });
    return PsiElementResolveResult.createResults(elements);
  }

  private @Nullable SpringMessagingModel getModel() {
    // Builds a new model on each call and returns null when the element belongs to no module.
    Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    return module == null ? null : new SpringMessagingModel(module, getElement());
  }

  @Override
  public Object @NotNull [] getVariants() {
    SpringMessagingModel model = getModel();
    if (model == null) return EMPTY_ARRAY;
    return ContainerUtil.map2Array(
      model.getUrls(myMessagingTypes), LookupElement.class, v -> {
        // A resolved definition yields an element-backed lookup typed with its file name without
        // extension. Otherwise only the presentation text is offered.
        PsiElement resolveElement = v.urlDefinition.getPsiElement();
        if (resolveElement != null) {
          return LookupElementBuilder
              .create(resolveElement, v.presentation)
              .withTypeText(FileUtil.getNameWithoutExtension(resolveElement.getContainingFile().getName()));
        }
        return LookupElementBuilder
          .create(v.presentation);
      }
    );
  }

  public static SpringMessagingReference[] createReferences(@NotNull PsiElement element,
                                                            @NotNull List<SpringMessagingModel.Variant> variants,
                                                            @NotNull final SpringMessagingType[] messagingTypes) {
    String elementText = element.getText();

    SpringMessagingModel.Variant variant = variants.get(0);
    String appPrefixUrl = variant.appPrefix.getUrl();
    // The text still carries its opening quote, so the app prefix must begin exactly at offset 1.
    // Otherwise one fallback reference covers the literal.
    if (elementText.indexOf(appPrefixUrl, 1) != 1) {
      return new SpringMessagingReference[]{new SpringMessagingReference(element, messagingTypes)};
    }
    List<SpringMessagingReference> result = new ArrayList<>();
    int previousPartEndIndex = appPrefixUrl.length() + 1;
    result.add(new SpringMessagingReference(element, variants, 0, new TextRange(1, previousPartEndIndex), messagingTypes));

    if (variant.classPrefix != null) {
      String classPrefixUrl = variant.classPrefix.getUrl();
      // The class prefix is searched only after the app prefix. If it is not found, no part-1
      // reference is made and the remainder starts right after the app prefix.
      int startOffset = elementText.indexOf(classPrefixUrl, previousPartEndIndex);
      if (startOffset >= 0) {
        previousPartEndIndex = startOffset + classPrefixUrl.length();
        result.add(new SpringMessagingReference(element, variants, 1, new TextRange(startOffset, previousPartEndIndex), messagingTypes));
      }
    }
    // The last part spans the text after the prefix ranges up to the closing quote.
    result.add(new SpringMessagingReference(element, variants, 2, new TextRange(previousPartEndIndex, elementText.length() -1), messagingTypes));

    return result.toArray(new SpringMessagingReference[0]);
  }
}
