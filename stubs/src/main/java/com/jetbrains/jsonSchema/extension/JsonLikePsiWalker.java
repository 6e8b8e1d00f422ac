// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonProperty;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.json.pointer.JsonPointerPosition;
import com.jetbrains.jsonSchema.impl.JsonSchemaObject;
import org.jetbrains.yaml.psi.YAMLFile;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLSequence;
import org.jetbrains.yaml.psi.YAMLSequenceItem;

public interface JsonLikePsiWalker {
  /** The walker of a JSON or YAML file's elements: positions from their keys and array indices; none for other files. */
  static JsonLikePsiWalker getWalker(PsiElement element, JsonSchemaObject schema) {
    PsiFile file = element.getContainingFile();
    // The schema argument is ignored, and the walker is a bare anonymous instance, so every method
    // except findPosition answers with the fixed defaults below; the platform instead picks a
    // language-specific walker from its registered factories.
    return file instanceof JsonFile || file instanceof YAMLFile ? new JsonLikePsiWalker() {
    } : null;
  }

  /** The steps from the document's root to the element; a key-value element's own key counts where forceLastTransition. */
  default JsonPointerPosition findPosition(PsiElement element, boolean forceLastTransition) {
    JsonPointerPosition position = new JsonPointerPosition();
    for (PsiElement current = element; current != null && !(current instanceof PsiFile); current = current.getParent()) {
      PsiElement parent = current.getParent();
      if (current instanceof JsonProperty || current instanceof YAMLKeyValue) {
        if (current != element || forceLastTransition) position.addPrecedingStep(((PsiNamedElement)current).getName());
      }
      else if (parent instanceof JsonArray array) {
        position.addPrecedingStep(array.getValueList().indexOf(current));
      }
      else if (current instanceof YAMLSequenceItem && parent instanceof YAMLSequence sequence) {
        position.addPrecedingStep(sequence.getItems().indexOf(current));
      }
    }
    return position;
  }

  // what a language's walker answers; the stand-in's JSON and YAML walker is asked only for positions
  default com.intellij.util.ThreeState isName(PsiElement element) {
    return com.intellij.util.ThreeState.NO;
  }

  default boolean isPropertyWithValue(PsiElement element) {
    return false;
  }

  default PsiElement findElementToCheck(PsiElement element) {
    return null;
  }

  default boolean requiresNameQuotes() {
    return true;
  }

  default boolean allowsSingleQuotes() {
    return false;
  }

  default boolean hasMissingCommaAfter(PsiElement element) {
    return false;
  }

  default java.util.Set<String> getPropertyNamesOfParentObject(PsiElement originalPosition, PsiElement computedPosition) {
    return java.util.Set.of();
  }

  default com.jetbrains.jsonSchema.extension.adapters.JsonPropertyAdapter getParentPropertyAdapter(PsiElement element) {
    return null;
  }

  default boolean isTopJsonElement(PsiElement element) {
    return element instanceof PsiFile;
  }

  default com.jetbrains.jsonSchema.extension.adapters.JsonValueAdapter createValueAdapter(PsiElement element) {
    return null;
  }

  default PsiElement getParentContainer(PsiElement element) {
    return null;
  }

  /**
   * Every file gets an empty list here, whereas the platform's JSON walker returns the file's
   * top-level value.
   */
  default java.util.Collection<PsiElement> getRoots(PsiFile file) {
    return java.util.List.of();
  }

  default PsiElement getPropertyNameElement(PsiElement property) {
    return null;
  }

  default boolean isValidIdentifier(String string, com.intellij.openapi.project.Project project) {
    return true;
  }
}
