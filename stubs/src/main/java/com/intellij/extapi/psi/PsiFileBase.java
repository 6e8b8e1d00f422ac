// Stand-in for the host platform: only what the parts call.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A file whose tree the language's registered parser definition builds from the view provider's file, when first asked. */
public class PsiFileBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private ASTNode myNode;
  private String myText;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    myViewProvider = viewProvider;
    myLanguage = findLanguage(language, viewProvider);
  }

  /** The view provider's base language where it is a kind of the given one (a dialect of it), else the given one. */
  private static Language findLanguage(Language language, FileViewProvider viewProvider) {
    Language base = viewProvider == null ? null : viewProvider.getBaseLanguage();
    return base != null && language != null && base.isKindOf(language) ? base : language;
  }

  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider == null ? null : myViewProvider.getVirtualFile();
  }

  /** The file's name; for a file made from text in memory, the name it was made with. */
  @Override
  public String getName() {
    VirtualFile file = getVirtualFile();
    if (file != null) return file.getName();
    return myViewProvider instanceof com.intellij.psi.PsiFileFactory.InMemoryViewProvider inMemory ? inMemory.getName() : null;
  }

  /** Adds a copy of the element after the anchor (first, for no anchor), and gives the copy. */
  @Override
  public PsiElement addAfter(PsiElement element, PsiElement anchor) {
    ASTNode copy = element.getNode().copyElement();
    getNode().addChild(copy, anchor == null ? getNode().getFirstChildNode() : anchor.getNode().getTreeNext());
    return copy.getPsi();
  }

  /** Adds a copy of the element before the anchor (last, for no anchor), and gives the copy. */
  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    ASTNode copy = element.getNode().copyElement();
    getNode().addChild(copy, anchor == null ? null : anchor.getNode());
    return copy.getPsi();
  }

  @Override
  public PsiElement add(PsiElement element) {
    return addBefore(element, null);
  }

  @Override
  public synchronized ASTNode getNode() {
    if (myNode == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
      if (definition == null) return null;
      CharSequence text = myText != null ? myText : myViewProvider == null ? "" : myViewProvider.getContents();
      myNode = PsiBuilderImpl.parse(definition, text, this);
    }
    return myNode;
  }

  /** The file's new text, saved to the file on disk; the tree is built anew. */
  public synchronized void setText(String text) {
    myText = text;
    myNode = null;
    treeChanged();
  }

  /** A change of the tree is counted by the project's tracker and saved to the file on disk. */
  public void treeChanged() {
    com.intellij.psi.impl.PsiModificationTrackerImpl.getInstance(getProject()).incCounter();
    VirtualFile file = getVirtualFile();
    try {
      if (file != null && file.isInLocalFileSystem()) VfsUtil.saveText(file, getText());
    }
    catch (IOException ignored) {
    }
  }

  @Override
  public com.intellij.psi.PsiDirectory getParent() {
    VirtualFile parent = getVirtualFile() == null ? null : getVirtualFile().getParent();
    return com.intellij.psi.PsiManager.getInstance(getProject()).findDirectory(parent);
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  /** Its manager's project (the start's project where the manager names none). */
  @Override
  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiManager manager = myViewProvider == null ? null : myViewProvider.getManager();
    com.intellij.openapi.project.Project project = manager == null ? null : manager.getProject();
    return project != null ? project : host.Registry.project();
  }

  /** The project's manager. */
  @Override
  public com.intellij.psi.PsiManager getManager() {
    return com.intellij.psi.PsiManager.getInstance(getProject());
  }

  @Override
  public String getText() {
    return getNode() == null ? "" : getNode().getText();
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, getTextLength());
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public PsiElement getFirstChild() {
    ASTNode child = getNode() == null ? null : getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getLastChild() {
    ASTNode child = getNode() == null ? null : getNode().getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    for (ASTNode child = getNode() == null ? null : getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      children.add(child.getPsi());
    }
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** The element of the token at the offset. */
  @Override
  public PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    for (boolean found = node != null; found; ) {
      found = false;
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        TextRange range = child.getTextRange();
        if (range.getStartOffset() <= offset && offset < range.getEndOffset()) {
          node = child;
          found = true;
          break;
        }
      }
    }
    return node == null || node == getNode() ? null : node.getPsi();
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public void acceptChildren(com.intellij.psi.PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) child.accept(visitor);
  }

  protected <T> T findChildByClass(Class<T> aClass) {
    for (com.intellij.psi.PsiElement child : getChildren()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();

  /** The file keeps what is put on it. */
  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  /** Drops what the file keeps computed; the stand-in keeps nothing. */
  public void clearCaches() {
  }

  /** The file's stub; the stand-in builds none. */
  public com.intellij.psi.stubs.StubElement<?> getStub() {
    return null;
  }
}
