// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;

/** Adds nodes to the structure view of the elements of one type. */
public interface StructureViewExtension {
  Class<? extends PsiElement> getType();

  default StructureViewTreeElement[] getChildren(PsiElement parent) {
    return new StructureViewTreeElement[0];
  }

  default Object getCurrentEditorElement(Editor editor, PsiElement parent) {
    return null;
  }

  default void filterChildren(Collection<StructureViewTreeElement> baseChildren, List<? extends StructureViewTreeElement> extensionChildren) {
  }
}
