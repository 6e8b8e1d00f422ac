/*
 * Decides which named SQL syntax nodes get entries in the stub index, and writes each stub's name
 * when it is serialized. shouldCreateStub picks a rule either by comparing this element type with
 * known composite types or by the target kind of the reference type given at construction. Most
 * rules climb the tree with getSqlParent, which skips dummy blocks, or getSqlStubParent, and often
 * defer to the parent's own shouldCreateStub, so a decision can cascade up through several
 * ancestors.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.ARGUMENT;
import static com.intellij.database.model.ObjectKind.BODY;
import static com.intellij.database.model.ObjectKind.EXCEPTION;
import static com.intellij.database.model.ObjectKind.PACKAGE;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.VARIABLE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ALIAS_TYPE_DEFINITION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLLECTION_TYPE_DEFINITION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARAMETER_LIST;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_RETURNS_CLAUSE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_DEFINITION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_ELEMENT;
import static com.intellij.util.ObjectUtils.tryCast;

public abstract class SqlNamedStubElementType<S extends SqlNamedElementStub<T>, T extends SqlElement> extends SqlStubElementType<S, T> {
  /**
   * May be null; then shouldCreateStub returns false for every element type not caught by the
   * identity checks that run before it is read.
   */
  protected final SqlReferenceElementType myType;

  public SqlNamedStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType referenceElementType) {
    super(debugName);
    myType = referenceElementType;
  }

  @Nullable
  public SqlReferenceElementType getTargetReferenceType() {
    return myType;
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Only the name is written here; any other stub data has to be written by a subclass.
    dataStream.writeName(stub.getName());
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // A returns clause is stubbed exactly when its direct tree parent (dummy blocks not skipped)
    // is a stub element type that would itself be stubbed.
    if (this == SQL_RETURNS_CLAUSE) {
      ASTNode parent = node.getTreeParent();
      IElementType parentType = PsiUtilCore.getElementType(parent);
      return parentType instanceof IStubElementType && ((IStubElementType)parentType).shouldCreateStub(parent);
    }

    // Type definitions are stubbed only when the enclosing definition has a known kind other than
    // body or routine and the parent is not a block statement; e.g. a type in a package spec
    // (PACKAGE) passes, one inside a procedure (ROUTINE) does not, and one with no definition
    // parent (null kind) does not.
    if (this == SQL_TYPE_DEFINITION || this == SQL_ALIAS_TYPE_DEFINITION || this == SQL_COLLECTION_TYPE_DEFINITION) {
      ASTNode parent = getSqlParent(node);
      IElementType elementType = PsiUtilCore.getElementType(parent);
      ObjectKind parentKind = getDefKind(parent);
      return parentKind != BODY && parentKind != ROUTINE && parentKind != null && elementType != SQL_BLOCK_STATEMENT;
    }

    if (myType == null) return false;

    // Exceptions are indexed only when declared directly inside a package definition.
    if (myType.getTargetKind() == EXCEPTION) {
      return getDefKind(getSqlParent(node)) == PACKAGE;
    }

    // An argument needs a parameter list parent whose owner, the grandparent, would itself get a
    // stub, so parameters of unstubbed routines are dropped as well.
    if (myType.getTargetKind() == ARGUMENT) {
      ASTNode parent = getSqlParent(node);
      ASTNode grandParent = getSqlParent(parent);
      IElementType grandParentType = PsiUtilCore.getElementType(grandParent);
      return PsiUtilCore.getElementType(parent) == SQL_PARAMETER_LIST &&
             grandParentType instanceof IStubElementType &&
             ((IStubElementType)grandParentType).shouldCreateStub(grandParent);
    }

    // A routine is skipped only when the enclosing definition is a body; with no definition
    // parent, or any other parent kind, it is stubbed.
    if (myType.getTargetKind() == ROUTINE) {
      SqlDefinitionStubElementType parentType = tryCast(PsiUtilCore.getElementType(getSqlParent(node)), SqlDefinitionStubElementType.class);
      SqlReferenceElementType referenceElementType = parentType == null ? null : parentType.getTargetReferenceType();
      return referenceElementType == null || referenceElementType.getTargetKind() != BODY;
    }


    if (myType.getTargetKind() == SqlDbElementType.CURSOR) {
      return false;
    }

    if (myType.getTargetKind() == VARIABLE) {
      // Unlike the other rules this climbs to the nearest ancestor of any stub element type, not
      // just the next non-dummy parent.
      ASTNode stubParent = getSqlStubParent(node);
      ObjectKind parentKind = getDefKind(stubParent);
      if (parentKind != null) {
        return parentKind == PACKAGE && shouldCreateStubFor(stubParent);
      }
      else {
        return false;
      }
    }

    // Members of a type element, directly or through its table element list, are never stubbed.
    if (isInType(node)) {
      return false;
    }

    ASTNode parent = getSqlParent(node);
    SqlDefinitionStubElementType parentType = tryCast(PsiUtilCore.getElementType(parent), SqlDefinitionStubElementType.class);
    // Default: stubbed when there is no definition parent, otherwise only when that parent would
    // be stubbed.
    return parentType != null ? parentType.shouldCreateStub(parent) : true;
  }

  protected boolean isInType(ASTNode node) {
    ASTNode parentNode = getSqlParent(node);
    IElementType parentType = PsiUtilCore.getElementType(parentNode);
    if (parentType == SQL_TYPE_ELEMENT) return true;
    if (parentType != SQL_TABLE_ELEMENT_LIST) return false;
    ASTNode grandParent = getSqlParent(parentNode);
    return PsiUtilCore.getElementType(grandParent) == SQL_TYPE_ELEMENT;
  }

  @Nullable
  private static ObjectKind getDefKind(ASTNode node) {
    return getDefKind(PsiUtilCore.getElementType(node));
  }

  @Nullable
  private static ObjectKind getDefKind(IElementType elementType) {
    SqlDefinitionStubElementType type = tryCast(elementType, SqlDefinitionStubElementType.class);
    SqlReferenceElementType referenceElementType = type == null ? null : type.getTargetReferenceType();
    return referenceElementType == null ? null : referenceElementType.getTargetKind();
  }

  private static boolean shouldCreateStubFor(ASTNode node) {
    IElementType type = PsiUtilCore.getElementType(node);
    return type instanceof IStubElementType && ((IStubElementType)type).shouldCreateStub(node);
  }

  @Nullable
  protected static ASTNode getSqlParent(@Nullable ASTNode node) {
    node = node == null ? null : node.getTreeParent();
    // Dummy blocks are skipped so wrapper nodes do not hide the real syntactic parent; null is
    // returned above the root.
    while (node != null && node.getElementType() == SqlElementTypes.SQL_DUMMY_BLOCK) {
      node = node.getTreeParent();
    }
    return node;
  }

  @Nullable
  protected static ASTNode getSqlStubParent(@Nullable ASTNode node) {
    node = node == null ? null : node.getTreeParent();
    while (node != null) {
      // Dummy blocks get no special handling here; null is returned when no ancestor is a stub
      // element type.
      if (PsiUtilCore.getElementType(node) instanceof IStubElementType) return node;
      node = node.getTreeParent();
    }
    return null;
  }
}
