// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;

public class PsiFileImpl implements PsiFile {
  private final IElementType myElementType;
  private IElementType myContentElementType;
  private final FileViewProvider myViewProvider;
  protected final com.intellij.psi.PsiManager myManager;

  protected PsiFileImpl(IElementType elementType, IElementType contentElementType, FileViewProvider provider) {
    myElementType = elementType;
    myContentElementType = contentElementType;
    myViewProvider = provider;
    myManager = provider != null ? provider.getManager() : null;
  }

  /** The file's node: its tree where one is built, else a node of its type over its text. */
  public com.intellij.psi.impl.source.tree.FileElement calcTreeElement() {
    com.intellij.lang.ASTNode node = getNode();
    if (node instanceof com.intellij.psi.impl.source.tree.FileElement) return (com.intellij.psi.impl.source.tree.FileElement)node;
    com.intellij.psi.impl.source.tree.FileElement element = new com.intellij.psi.impl.source.tree.FileElement(myElementType, getText());
    if (node != null) element.setFirstChildNode(node.getFirstChildNode());
    return element;
  }

  /** As the host's: a file is its own containing file. */
  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return myViewProvider != null ? myViewProvider.getVirtualFile() : null;
  }

  @Override
  public String getName() {
    com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
    if (file != null) return file.getName();
    return myViewProvider instanceof com.intellij.psi.PsiFileFactory.InMemoryViewProvider inMemory ? inMemory.getName() : "";
  }

  /** The folder of the file on disk. */
  @Override
  public com.intellij.psi.PsiDirectory getParent() {
    com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
    return file == null || file.getParent() == null ? null : com.intellij.psi.PsiManager.getInstance(getProject()).findDirectory(file.getParent());
  }

  @Override
  public com.intellij.psi.PsiManager getManager() {
    return myViewProvider != null ? myViewProvider.getManager() : null;
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiManager manager = getManager();
    return manager != null ? manager.getProject() : null;
  }

  private PsiFile myOriginalFile;

  /** The file this copy was made from: its resolving starts from there. */
  public void setOriginalFile(PsiFile originalFile) {
    myOriginalFile = originalFile;
  }

  @Override
  public PsiFile getOriginalFile() {
    return myOriginalFile != null ? myOriginalFile : PsiFile.super.getOriginalFile();
  }

  public void setContentElementType(IElementType contentElementType) {
    myContentElementType = contentElementType;
  }

  public IElementType getContentElementType() {
    return myContentElementType;
  }

  public IElementType getElementType() {
    return myElementType;
  }

  public void clearCaches() {
  }

  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  public PsiElement[] getContentsElements() {
    return PsiElement.EMPTY_ARRAY;
  }

  /** The first child of that class. */
  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public boolean isTemplateDataFile() {
    return false;
  }

  private com.intellij.lang.ASTNode myNode;

  /** Forgets the file's tree: the next look builds it from the file's text again. */
  public synchronized void dropTree() {
    myNode = null;
  }

  /** The tree that the registered parser definition of the file's type builds from the view provider's text, when first asked. */
  @Override
  public synchronized com.intellij.lang.ASTNode getNode() {
    if (myNode == null && myElementType != null && myElementType.getLanguage() != null) {
      com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(myElementType.getLanguage());
      if (definition == null || definition.getFileNodeType() != myElementType) return null;
      myNode = com.intellij.lang.impl.PsiBuilderImpl.parse(definition, myViewProvider == null ? "" : myViewProvider.getContents(), this);
    }
    return myNode;
  }

  @Override
  public PsiElement getFirstChild() {
    com.intellij.lang.ASTNode child = getNode() == null ? null : getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  /** The file's stubs; the stand-in host builds none, so files are read from their trees. */
  public com.intellij.psi.stubs.StubTree getStubTree() {
    return null;
  }

  public com.intellij.psi.stubs.StubElement<?> getStub() {
    return null;
  }

  public com.intellij.psi.stubs.StubElement<?> getGreenStub() {
    return null;
  }

  public com.intellij.psi.tree.IStubFileElementType<?> getElementTypeForStubBuilder() {
    return null;
  }

  /** The element of the token at the offset, as the host's files find it in their tree. */
  @Override
  public PsiElement findElementAt(int offset) {
    com.intellij.lang.ASTNode node = getNode();
    for (boolean found = node != null; found; ) {
      found = false;
      for (com.intellij.lang.ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        com.intellij.openapi.util.TextRange range = child.getTextRange();
        if (range.getStartOffset() <= offset && offset < range.getEndOffset()) {
          node = child;
          found = true;
          break;
        }
      }
    }
    return node == null || node == getNode() ? null : node.getPsi();
  }

  /** As the host's files: the visitor visits a file. */
  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }
}
