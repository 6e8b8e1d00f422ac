// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import javax.swing.Icon;

import com.intellij.openapi.util.TextRange;

public interface PsiElement extends com.intellij.openapi.util.UserDataHolder, com.intellij.openapi.util.Iconable {
  default TextRange getTextRange() {
    return null;
  }

  default PsiFile getContainingFile() {
    return null;
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  default PsiManager getManager() {
    return null;
  }

  default com.intellij.lang.Language getLanguage() {
    return null;
  }

  default boolean isValid() {
    return true;
  }

  default PsiElement getOriginalElement() {
    return this;
  }

  default PsiElement getParent() {
    return null;
  }


  default int getTextOffset() {
    return 0;
  }

  default com.intellij.lang.ASTNode getNode() {
    return null;
  }

  default String getText() {
    return "";
  }

  default char[] textToCharArray() {
    return getText().toCharArray();
  }

  default com.intellij.psi.PsiElement getNextSibling() {
    return null;
  }

  default com.intellij.psi.PsiElement getPrevSibling() {
    return null;
  }

  default com.intellij.psi.PsiElement getFirstChild() {
    return null;
  }

  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  default com.intellij.psi.PsiElement getLastChild() {
    return null;
  }

  default com.intellij.psi.PsiElement[] getChildren() {
    return new com.intellij.psi.PsiElement[0];
  }

  default void acceptChildren(Object p0) {
  }

  default void accept(PsiElementVisitor p0) {
  }

  /** Lets each child, first to last, accept the visitor. */
  default void acceptChildren(PsiElementVisitor p0) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(p0);
  }

  /** The reference at the offset in this element's text: the first over it, of the element there or of one of its parents up to this one. */
  default PsiReference findReferenceAt(int offset) {
    TextRange own = getTextRange();
    for (PsiElement e = findElementAt(offset); e != null && own != null; e = e.getParent()) {
      TextRange range = e.getTextRange();
      if (range == null) break;
      for (PsiReference reference : e.getReferences()) {
        TextRange in = reference.getRangeInElement();
        if (in != null && in.shiftRight(range.getStartOffset() - own.getStartOffset()).containsOffset(offset)) return reference;
      }
      if (e == this) break;
    }
    return null;
  }

  /** The leaf at the offset in this element's text. */
  default PsiElement findElementAt(int offset) {
    return null;
  }

  default int getTextLength() {
    return 0;
  }

  default com.intellij.psi.PsiReference[] getReferences() {
    return new com.intellij.psi.PsiReference[0];
  }

  default void delete() {
  }

  /** The stand-in's elements are not copied: the copy is the element itself. */
  default PsiElement copy() {
    return this;
  }

  /** As the host's elements: an element is equivalent to itself. */
  default boolean isEquivalentTo(com.intellij.psi.PsiElement p0) {
    return this == p0;
  }

  default Icon getIcon(int flags) {
    return null;
  }

  default PsiReference getReference() {
    return null;
  }

  default PsiElement add(PsiElement element) {
    return null;
  }


  default PsiElement addAfter(PsiElement element, PsiElement anchor) {
    return null;
  }


  default PsiElement addBefore(PsiElement element, PsiElement anchor) {
    return null;
  }


  default PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) {
    return null;
  }

  default PsiElement addRangeBefore(PsiElement first, PsiElement last, PsiElement anchor) {
    return null;
  }

  default PsiElement addRange(PsiElement first, PsiElement last) {
    return null;
  }


  default PsiElement replace(PsiElement newElement) {
    return null;
  }

  /** Takes the children from first to last (both in) out of this element's node. */
  default void deleteChildRange(PsiElement first, PsiElement last) {
    com.intellij.lang.ASTNode node = getNode();
    if (node != null && first != null && last != null) node.removeRange(first.getNode(), last.getNode().getTreeNext());
  }


  default boolean textMatches(PsiElement element) {
    return getText().equals(element.getText());
  }

  default boolean textMatches(CharSequence text) {
    return text.toString().equals(getText());
  }

  default boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  default com.intellij.psi.search.SearchScope getUseScope() {
    return new com.intellij.psi.search.GlobalSearchScope();
  }

  /**
   * The scope of the element's module with its dependencies and libraries where its file is in a module's content; else
   * of the element's project (that scope holds no files here, but knows its project).
   */
  default com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    PsiElement self = this;
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(this);
    if (module != null) return com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    return new com.intellij.psi.search.GlobalSearchScope() {
      @Override
      public com.intellij.openapi.project.Project getProject() {
        return self.getProject();
      }
    };
  }

  default PsiElement getNavigationElement() {
    return this;
  }

  /** The element whose scope this one lies in: its parent, unless it is injected or a fragment. */
  default boolean isPhysical() {
    return true;
  }

  default boolean isWritable() {
    return true;
  }

  /** The offset of this element in its parent. */
  default int getStartOffsetInParent() {
    PsiElement parent = getParent();
    return parent == null || getTextRange() == null || parent.getTextRange() == null ? 0
           : getTextRange().getStartOffset() - parent.getTextRange().getStartOffset();
  }

  default PsiElement getContext() {
    return getParent();
  }

  default boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, ResolveState state, PsiElement lastParent,
                                      PsiElement place) {
    return true;
  }

  /** The element's range within its parent's text. */
  default com.intellij.openapi.util.TextRange getTextRangeInParent() {
    com.intellij.openapi.util.TextRange range = getTextRange();
    PsiElement parent = getParent();
    return range == null || parent == null || parent.getTextRange() == null ? range : range.shiftLeft(parent.getTextRange().getStartOffset());
  }

  /** The references the element itself holds; none by default. */
  default Iterable<? extends com.intellij.model.psi.PsiSymbolReference> getOwnReferences() {
    return java.util.List.of();
  }

  /** Data kept on the element (the stand-in keeps it with its user data). */
  default <T> T getCopyableUserData(com.intellij.openapi.util.Key<T> key) {
    return getUserData(key);
  }

  default <T> void putCopyableUserData(com.intellij.openapi.util.Key<T> key, T value) {
    putUserData(key, value);
  }
}
