// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/** A Java file whose tree its language's registered parser definition builds from the view provider's text, when first asked. */
public abstract class PsiJavaFileBaseImpl extends PsiFileImpl implements PsiJavaFile {
  private ASTNode myNode;

  protected PsiJavaFileBaseImpl(IElementType elementType, IElementType contentElementType, FileViewProvider viewProvider) {
    super(elementType, contentElementType, viewProvider);
  }

  @Override
  public synchronized ASTNode getNode() {
    if (myNode == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
      if (definition == null && getElementType() instanceof com.intellij.psi.tree.IFileElementType) {
        // as the host does for a file of no language's whose own node type parses it (a page's Java)
        com.intellij.psi.tree.IFileElementType own = (com.intellij.psi.tree.IFileElementType)getElementType();
        definition = new com.intellij.lang.java.JavaParserDefinition() {
          @Override
          public com.intellij.psi.tree.IFileElementType getFileNodeType() {
            return own;
          }
        };
      }
      if (definition == null) return null;
      myNode = PsiBuilderImpl.parse(definition, getViewProvider() == null ? "" : getViewProvider().getContents(), this);
    }
    return myNode;
  }

  /** As a {@code PsiFileBase}'s: a change of the tree is counted by the project's tracker and saved to the file on disk. */
  public void treeChanged() {
    com.intellij.psi.impl.PsiModificationTrackerImpl.getInstance(getProject()).incCounter();
    com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
    try {
      if (file != null && file.isInLocalFileSystem()) com.intellij.openapi.vfs.VfsUtil.saveText(file, getText());
    }
    catch (java.io.IOException ignored) {
    }
  }

  public PsiClass[] getClasses() {
    return PsiClass.EMPTY_ARRAY;
  }

  /** The name that the tree's package statement gives; empty where it has none. */
  @Override
  public String getPackageName() {
    ASTNode statement = getNode() == null ? null : getNode().findChildByType(com.intellij.psi.impl.source.tree.JavaElementType.PACKAGE_STATEMENT);
    ASTNode name = statement == null ? null : statement.findChildByType(com.intellij.psi.impl.source.tree.JavaElementType.JAVA_CODE_REFERENCE);
    return name == null ? "" : name.getText().replaceAll("\\s", "");
  }

  /** The element of the tree's import list; null where it has none. */
  @Override
  public com.intellij.psi.PsiImportList getImportList() {
    ASTNode list = getNode() == null ? null : getNode().findChildByType(com.intellij.psi.impl.source.tree.JavaElementType.IMPORT_LIST);
    return list != null && list.getPsi() instanceof com.intellij.psi.PsiImportList ? (com.intellij.psi.PsiImportList)list.getPsi() : null;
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
  public PsiElement[] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    for (ASTNode child = getNode() == null ? null : getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      children.add(child.getPsi());
    }
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }
}
