// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonProperty;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.jetbrains.jsonSchema.extension.adapters.JsonPointerPosition;
import com.jetbrains.jsonSchema.impl.JsonSchemaObject;
import org.jetbrains.yaml.psi.YAMLFile;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLSequence;
import org.jetbrains.yaml.psi.YAMLSequenceItem;

public interface JsonLikePsiWalker {
  /** The walker of a JSON or YAML file's elements: positions from their keys and array indices; none for other files. */
  static JsonLikePsiWalker getWalker(PsiElement element, JsonSchemaObject schema) {
    PsiFile file = element.getContainingFile();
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
}
