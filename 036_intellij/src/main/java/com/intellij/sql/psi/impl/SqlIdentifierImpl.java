/*
 * Models one SQL identifier node and derives its name from the node's first child token, skipping
 * a leading variable prefix if the dialect knows it. getName, getNameRange and the quoting checks
 * all read the same identifier node. When the parent reference is one the dialect treats as
 * multi-identifier, the whole text is used instead. setName parses a new reference from text
 * through SqlPsiElementFactory and puts that reference's identifier in place of this element. It
 * adds quoting and the old prefix for plain references, but not for multi-identifier ones.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStringLeafTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlIdentifierImpl extends SqlCompositeElementImpl implements SqlIdentifier {
  public SqlIdentifierImpl(@NotNull IElementType t) {
    super(t);
  }

  @NotNull
  @Override
  public String getName() {
    PsiElement parent = getParent();
    // For a multi-identifier parent reference the name is the element's whole text, prefix and
    // separators included, not a single token.
    if (parent instanceof SqlReferenceExpression && SqlImplUtil.getSqlDialectSafe(parent).isMultiIdReference((SqlReferenceExpression)parent)) {
      return getText();
    }

    ASTNode id = getIdentifierNode();
    IElementType idType = id == null ? null : PsiUtilCore.getElementType(id);
    if (idType == SqlTokens.SQL_STRING_TOKEN || idType == SqlTokens.SQL_IDENT_DELIMITED) {
      // Quoted string and delimited identifier tokens take their name from
      // SqlStringTokenElement.getTokenText instead of the raw node text.
      return SqlStringTokenElement.getTokenText(id);
    }

    // With no first child there is no token to read, so the full element text is the fallback.
    if (id == null) {
      return getText();
    }

    ASTNode lastChild = getNode().getLastChildNode();
    // A trailing child after the identifier is joined with one space, and any children in between
    // are ignored: token `a` with last child `b` gives "a b".
    return (lastChild == id) || (lastChild == null) ? id.getText() : (id.getText() + " " + lastChild.getText());
  }

  @Override
  public SqlIdentifier setName(String newElementName) throws IncorrectOperationException {
    PsiElement parent = getParent();
    SqlLanguageDialectEx language = SqlImplUtil.getSqlDialectSafe(this);
    SqlReferenceExpression ref;
    // A multi-identifier parent makes the new name be parsed as a whole reference of the parent's
    // element type, with no quoting or prefix added.
    if (parent instanceof SqlReferenceExpression && SqlImplUtil.getSqlDialectSafe(parent).isMultiIdReference((SqlReferenceExpression)parent)) {
      SqlReferenceElementType refType = ((SqlReferenceExpression)parent).getReferenceElementType();
      ref = SqlPsiElementFactory.createReferenceFromText(newElementName, language, refType, this);
    }
    else {
      // The old prefix goes back in front of the possibly quoted name, so a prefixed identifier
      // keeps its prefix after a rename.
      String realNewName = shouldQuote() ? language.quoteIdentifier(this, newElementName) : newElementName;
      String prefix = getNamePrefix();
      if (prefix != null) realNewName = prefix + realNewName;

      ref = SqlPsiElementFactory.createReferenceFromText(realNewName, language, SqlCompositeElementTypes.SQL_SHORT_REFERENCE, this);
    }
    // The parsed reference must contain an identifier; otherwise the assertion logs the requested
    // name and dialect id.
    SqlIdentifier newIdentifier = Objects.requireNonNull(ref).getIdentifier();
    SqlDialectImplUtil.LOG.assertTrue(newIdentifier != null, "newElementName=" + newElementName + "; language=" + language.getID());
    //noinspection ConstantConditions

    return PostprocessReformattingAspect.getInstance(getProject()).disablePostprocessFormattingInside(
      () -> (SqlIdentifier)this.replace(newIdentifier)
    );
  }

  /**
   * Any dialect that is not Transact-SQL always quotes. In Transact-SQL, names whose target kind
   * is ARGUMENT or VARIABLE stay unquoted. The kind comes from the parent reference's element type
   * or the nearest enclosing definition; a null kind means quote.
   */
  private boolean shouldQuote() {
    if (!SqlImplUtil.getSqlDialectSafe(this).getDbms().isTransactSql()) {
      return true;
    }

    PsiElement parent = getParent();
    ObjectKind kind;
    if (parent instanceof SqlReferenceExpressionImpl) {
      kind = ((SqlReferenceExpressionImpl)parent).getReferenceElementType().getTargetKind();
    }
    else {
      DasObject obj = PsiTreeUtil.getParentOfType(parent, SqlDefinition.class, false);
      kind = obj == null ? null : obj.getKind();
    }

    return kind != ObjectKind.ARGUMENT && kind != ObjectKind.VARIABLE;
  }

  @Override
  public boolean isPlainIdentifier() {
    ASTNode id = getIdentifierNode();
    ASTNode lastChild = getNode().getLastChildNode();
    // Plain only if nothing follows the identifier token and that token is SQL_IDENT or a keyword.
    // A skipped variable prefix does not stop a name from counting as plain.
    if (id == null || id != lastChild) return false;
    IElementType elementType = id.getElementType();
    return elementType == SqlTokens.SQL_IDENT || elementType instanceof SqlKeywordTokenType;
  }

  @Override
  public boolean isQuotedIdentifier() {
    // A missing identifier node gives a null type, which fails the instanceof check, so the result
    // is false.
    return PsiUtilCore.getElementType(getIdentifierNode()) instanceof SqlStringLeafTokenType;
  }

  @Override
  public TextRange getNameRange() {
    ASTNode id = getIdentifierNode();
    if (id == null) return TextRange.EMPTY_RANGE;

    IElementType idType = PsiUtilCore.getElementType(id);
    TextRange r = id.getTextRange();
    // Converts the token's absolute start into an offset inside this element: element at 100 and
    // token at 101, after a one-character prefix, gives 1.
    int offset = r.getStartOffset() - getNode().getStartOffset();
    if (idType == SqlTokens.SQL_STRING_TOKEN || idType == SqlTokens.SQL_IDENT_DELIMITED) {
      // For quoted tokens the inner range from SqlStringTokenElement is moved by that offset.
      return SqlStringTokenElement.getRangeInElement(id).shiftRight(offset);
    }

    PsiElement parent = getParent();
    if (parent instanceof SqlReferenceExpression && SqlImplUtil.getSqlDialectSafe(parent).isMultiIdReference((SqlReferenceExpression)parent)) {
      // Multi-identifier names run from the identifier start to the end of the element.
      return new TextRange(offset, getTextLength());
    }

    return TextRange.from(offset, r.getLength());
  }

  @Nullable
  public ASTNode getIdentifierNode() {
    return adjustVariablePrefix(getNode().getFirstChildNode());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlIdentifier(this);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // An identifier declares nothing, so it returns true and resolution goes on.
    return true;
  }

  /**
   * The node after the first child is returned only when the first child's text is a dialect
   * variable prefix and such a next node exists. A lone prefix node is returned as the identifier.
   */
  private ASTNode adjustVariablePrefix(ASTNode first) {
    ASTNode next = first == null ? null : first.getTreeNext();
    return next != null && SqlImplUtil.getSqlDialectSafe(this).isVariablePrefix(first.getText()) ? next : first;
  }

  @Override
  @Nullable
  public String getNamePrefix() {
    ASTNode first = getNode().getFirstChildNode();
    ASTNode id = adjustVariablePrefix(first);
    // Non-null only when adjustVariablePrefix skipped the first child; that child's text is then
    // the prefix.
    return id == first ? null : first.getText();
  }
}
