package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The structure of JavaScript code shown in an editor: its root is the code's element, and the element at the caret is
 * the innermost node's element that holds it.
 */
public class JSStructureViewModel extends TextEditorBasedStructureViewModel {
  private final JSElement myRoot;

  public JSStructureViewModel(@NotNull JSElement root, @Nullable Editor editor) {
    super(editor, root.getContainingFile());
    myRoot = root;
  }

  @Override
  public @NotNull StructureViewTreeElement getRoot() {
    return new JSStructureViewElement(myRoot, myRoot.getContainingFile().getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4));
  }

  /** The innermost named element that holds the caret, or the root where none does. */
  public @Nullable Object getCurrentEditorElement() {
    Editor editor = getEditor();
    PsiElement atCaret = editor == null ? null : myRoot.getContainingFile().findElementAt(editor.getCaretModel().getOffset());
    JSNamedElement named = PsiTreeUtil.getParentOfType(atCaret, JSNamedElement.class);
    return named != null && PsiTreeUtil.isAncestor(myRoot, named, false) ? named : myRoot;
  }
}
