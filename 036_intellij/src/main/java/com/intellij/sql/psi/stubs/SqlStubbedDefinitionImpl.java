/*
 * Base PSI for named SQL definitions that can be backed either by a stub or by a parsed AST node.
 * The name, kind and name element come from the element type's expected reference type, falling
 * back to the first reference child, and the name is cached until the subtree changes. The parent
 * is found through a chain of sources: a target context, a child stub's stored reference, an ALTER
 * target or an ON clause, then resolution. Without a resolved reference it falls back to a mirror
 * group, an enclosing definition or the file's database parent. getMetaObject uses the kind, the
 * dialect's DBMS and these parent hints to choose one meta object from the DBMS meta model.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.ide.util.gotoByName.GotoFileCellRenderer;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubbedDefinitionImpl<T extends SqlNamedElementStub<?>> extends SqlStubbedElement<T> implements SqlDefinition, ItemPresentation, StubBasedPsiElement<T> {
  private static final Logger LOG = Logger.getInstance(SqlStubbedDefinitionImpl.class);
  /**
   * Result of getName, holding NULL_STRING when the definition has no name, so that it is not
   * computed again; subtreeChanged resets it to null so that an edited name is picked up on the
   * next read.
   */
  private volatile String myCachedName;

  public SqlStubbedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlStubbedDefinitionImpl(T stub) {
    // The element type is taken from the stub itself, so a stub-backed instance needs no AST to
    // know its type.
    super(stub, stub.getStubType());
  }

  @Override
  public ItemPresentation getPresentation() {
    return this;
  }

  @Override
  @Nullable
  public BasicMetaObject<?> getMetaObject() {
    getExpectedNameReferenceElementType();
    final ObjectKind kind = getKind();

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    Dbms dbms = dialect.getDbms();

    BasicMetaModel metaModel = DbImplUtil.getMetaModel(dbms);
    // Copied into a new list because the candidates are narrowed with removeIf below.
    List<BasicMetaObject<?>> objects = ContainerUtil.newArrayList(metaModel.findMetaObjects(kind));

    // Narrowing is needed when the meta model has several meta objects for this kind, or when the
    // kind can sit under different parents; for example, a VARIABLE kind with a single meta object
    // still goes through narrowing.
    if (objects.size() > 1 || isMultipleKind(kind)) {
      ObjectKind pKind = getExpectedParentType() == null ? null : getExpectedParentType().getTargetKind();
      // The first filter uses the parent kind declared by the element type; if at most one
      // candidate is left, that candidate (or null) is the answer.
      if (pKind != null) {
        objects.removeIf(o -> o.getParent() == null || o.getParent().kind != pKind);
        if (objects.size() <= 1) {
          return ContainerUtil.getFirstItem(objects);
        }
      }

      // Otherwise the structural parent is used, without resolving any reference: its meta object
      // is asked for a child of this kind, and OBJECT_TYPE retries as ALIAS_TYPE.
      DasObject p = getDasParentWithoutResolve();
      BasicMetaObject<?> pMeta = SqlImplUtil.getMetaObject(p);
      BasicMetaObject<?> res = BasicMetaUtils.findChild(pMeta, kind);
      if (res == null && kind == ObjectKind.OBJECT_TYPE)
        res = BasicMetaUtils.findChild(pMeta, ObjectKind.ALIAS_TYPE);

      if (res == null) {
        SqlReferenceExpression pRef = getParentRef();
        // Here res is null, so an element type that would not create a stub for this node yields
        // null, while one that would yields the first remaining candidate.
        if (pRef == null) return getElementType().shouldCreateStub(getNode()) ? ContainerUtil.getFirstItem(objects) : res;

        ObjectKind pKind2 = pRef.getReferenceElementType().getTargetKind();
        // The last filter keeps the candidates whose parent kind matches what the parent reference
        // points at.
        objects.removeIf(o -> o.getParent() == null || o.getParent().kind != pKind2);
        return ContainerUtil.getFirstItem(objects);
      }
      return res;
    }

    // Exactly one candidate and not an ambiguous kind: the first item is returned, or null when
    // the model has none.
    return ContainerUtil.getFirstItem(objects);
  }

  /**
   * Kinds treated as ambiguous even when the meta model lists only one meta object for them.
   */
  private static boolean isMultipleKind(@NotNull ObjectKind kind) {
    return kind == ObjectKind.VARIABLE || kind == ObjectKind.ARGUMENT || kind == ObjectKind.EXCEPTION ||
           kind == ObjectKind.OBJECT_TYPE || kind == ObjectKind.COLLECTION_TYPE || kind == ObjectKind.ALIAS_TYPE;
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return DbPresentation.getIcon(this);
  }

  @NotNull
  @Override
  public Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(this);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Create statements go to the more specific visitor method; every other definition uses
    // visitSqlDefinition.
    if (this instanceof SqlCreateStatement) {
      visitor.visitSqlCreateStatement((SqlCreateStatement)this);
    }
    else {
      visitor.visitSqlDefinition(this);
    }
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // The cache is cleared after the superclass has handled the change, so the next getName reads
    // the updated tree.
    myCachedName = null;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Forces the AST to load, so that the name element found next belongs to the parsed tree that
    // setName edits.
    getNode();

    SqlNameElement element = getNameElement();
    if (element != null) {
      element.setName(name);
    }

    return this;
  }

  @NotNull
  @Override
  public String getName() {
    final String cached = myCachedName;
    if (cached != null) return cached;

    final String name = calcName();
    // A missing name is stored as NULL_STRING; the method is declared NotNull, and the placeholder
    // stops calcName from running on every call.
    return myCachedName = ObjectUtils.notNull(name, SqlImplUtil.NULL_STRING);
  }

  @Nullable
  protected String calcName() {
    SqlNameElement element = getNameElement();
    return element == null ? null : element.getName();
  }

  @Override
  public short getPosition() {
    // The cached position depends on the SQL parent, so it is recomputed when that parent changes.
    return CachedValuesManager.getCachedValue(
      this, () -> CachedValueProvider.Result.create(calcPosition(), SqlImplUtil.sqlParent(this)));
  }

  protected short calcPosition() {
    return SqlImplUtil.calcPosition(this);
  }

  @Nullable
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    // Element types that are not SqlNamedStubElementType have no expected reference type, and the
    // method returns null.
    SqlNamedStubElementType type = ObjectUtils.tryCast(PsiUtilCore.getElementType(this), SqlNamedStubElementType.class);
    return type == null ? null : type.getTargetReferenceType();
  }

  @Override
  public SqlNameElement getNameElement() {
    // Lookup order: the reference stored in the stub for the expected type, then the first child
    // of the expected type, then the first SqlReferenceExpression child.
    SqlNamedElementStub<?> stub = getStub();
    SqlReferenceElementType refType = getExpectedNameReferenceElementType();
    if (stub != null) {
      return stub.getNameReference(refType);
    }
    if (refType != null) {
      return (SqlNameElement)findChildByType(refType);
    }
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    SqlReferenceElementType refType = getExpectedNameReferenceElementType();
    // When the element type declares an expected reference type, its target kind is used without
    // touching the name element.
    if (refType != null) {
      return refType.getTargetKind();
    }

    final SqlNameElement element = getNameElement();
    if (!(element instanceof SqlReferenceExpression)) {
      String msg = getContainingFile().getLanguage() + "/" + this.getClass().getSimpleName() + "/" + PsiUtilCore.getElementType(this) + ": " + element;
      Application app = ApplicationManager.getApplication();
      // An unexpected name element fails hard in unit tests or when no application exists; in
      // normal runs it logs a warning and reports NONE.
      if (app == null || app.isUnitTestMode()) throw new AssertionError(msg + "\n" + getText());
      LOG.warn(msg);
      return ObjectKind.NONE;
    }
    return ((SqlReferenceExpression)element).getReferenceElementType().getTargetKind();
  }

  @Override
  public String getPresentableText() {
    return StringUtil.notNullize(getName(), "<unknown>");
  }

  @Override
  public String getLocationString() {
    VirtualFile virtualFile = PsiUtilCore.getVirtualFile(this);
    // Location shown in navigation: the file name when there is no virtual file, a
    // scratch-relative path for scratches, a path relative to any project root, or otherwise the
    // absolute path.
    if (virtualFile == null) return getContainingFile().getName();
    if (ScratchUtil.isScratch(virtualFile)) return ScratchUtil.getRelativePath(getProject(), virtualFile);
    final VirtualFile root = GotoFileCellRenderer.getAnyRoot(virtualFile, getProject());
    return root != null ? VfsUtilCore.getRelativePath(virtualFile, root) : virtualFile.getPath();
  }

  @Override
  public Icon getIcon(boolean open) {
    return getIcon();
  }

  @Override
  public int getTextOffset() {
    // The AST is loaded first so that the offset comes from the tree's name element.
    getNode();
    final SqlElement nameElement = getNameElement();
    if (nameElement != null) {
      return nameElement.getTextOffset();
    }
    return super.getTextOffset();
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    final SqlNameElement nameElement = getNameElement();
    // When resolution starts inside this definition but not from its name, the name's qualifier
    // (schema in schema.table, for example) is offered to the processor first; a false result ends
    // resolution.
    if (lastParent != nameElement && nameElement instanceof SqlReferenceExpression &&
        PsiTreeUtil.isContextAncestor(this, lastParent, true)) {
      final SqlExpression qualifier = ((SqlReferenceExpression)nameElement).getQualifierExpression();
      if (qualifier instanceof SqlReferenceExpression &&
          !SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  @Nullable
  public String getComment() {
    if (getStub() != null) return null; // the comment clause is not available from stubs
    final SqlStringLiteralExpression comment = PsiTreeUtil.findChildOfType(
      findChildByType(SqlCompositeElementTypes.SQL_COMMENT_CLAUSE), SqlStringLiteralExpression.class);
    // The literal's value goes through String.valueOf, so a null value comes back as the text
    // "null".
    return comment == null ? null : String.valueOf(comment.getValue());
  }

  @Nullable
  @Override
  public SqlReferenceExpression getParentRef() {
    // Sources in order: a target context provider, then the parent reference stored in a child
    // stub under the element type's parent type, then an enclosing ALTER target, then, for
    // AST-backed elements only, an ON target clause.
    T stub = getStub();
    if (this instanceof SqlTargetContextProvider) {
      return ((SqlTargetContextProvider)this).getTargetContextExpression();
    }
    else if (stub != null) {
      SqlNamedChildElementStub<?> childStub = ObjectUtils.tryCast(stub, SqlNamedChildElementStub.class);
      SqlSpecificChildStubElementType type = ObjectUtils.tryCast(PsiUtilCore.getElementType(this), SqlSpecificChildStubElementType.class);
      if (childStub != null && type != null) {
        return childStub.getParentReference(type.getParentType());
      }
    }

    SqlReferenceExpression alteredRef = getParentAlterTargetRef();
    if (alteredRef != null) return alteredRef;

    // With a stub and no ALTER target, null is returned, because the ON clause is read only from
    // the AST.
    if (stub != null) return null;

    final SqlOnTargetClauseImpl targetClause = PsiTreeUtil.getChildOfType(this, SqlOnTargetClauseImpl.class);
    return ObjectUtils.tryCast(targetClause != null ? targetClause.getTargetExpression() : null, SqlReferenceExpression.class);
  }

  @Nullable
  protected SqlReferenceExpression getParentAlterTargetRef() {
    T stub = getStub();
    SqlAlterStatement alterStmt;
    if (stub != null) {
      StubElement ps = stub.getParentStub();
      // One SqlAlterInstruction level between the definition and its ALTER statement is skipped,
      // in the stub branch and in the AST branch alike.
      if (ps != null && ps.getPsi() instanceof SqlAlterInstruction) ps = ps.getParentStub();
      alterStmt = ps == null ? null : ObjectUtils.tryCast(ps.getPsi(), SqlAlterStatement.class);
    }
    else {
      PsiElement parent = getParent();
      alterStmt = ObjectUtils.tryCast(parent, SqlAlterStatement.class);
      if (alterStmt == null && parent instanceof SqlAlterInstruction) {
        alterStmt = ObjectUtils.tryCast(parent.getParent(), SqlAlterStatement.class);
      }
    }
    return alterStmt != null ? alterStmt.getAlterTargetReference() : null;
  }

  @Nullable
  public SqlReferenceElementType getExpectedParentType() {
    // The element type is cast to IStubElementType; only SqlSpecificChildStubElementType supplies
    // a parent type.
    IStubElementType type = (IStubElementType)getElementType();
    if (type instanceof SqlSpecificChildStubElementType) {
      return ((SqlSpecificChildStubElementType)type).getParentType();
    }
    return null;
  }

  @Nullable
  public DasObject getDasParentWithoutResolve() {
    return getParentImpl(this);
  }

  @Override
  public DasObject getDasParent() {
    SqlReferenceExpression ref = getParentRef();
    PsiElement resolved = ref == null ? null : ref.resolve();
    // A reference that resolves to something other than a DasObject yields null; the structural
    // fallback runs only when there is no reference or it does not resolve.
    if (resolved != null) return ObjectUtils.tryCast(resolved, DasObject.class);

    return getDasParentWithoutResolve();
  }

  @Nullable
  public static DasObject getParentImpl(@NotNull SqlDefinition def) {
    // Mirror groups come first: the first group is itself the parent, and the second supplies its
    // own DAS parent.
    Couple<SqlFileImpl.GroupImpl> m = SqlImplUtil.getMirror(def);
    if (m.first != null) return m.first;
    if (m.second != null) return m.second.getDasParent();

    // Walks the contexts outward: the nearest enclosing definition (or its mirror group), any
    // DasObject, or the SQL file's database parent; any other file ends the walk with null.
    for (PsiElement e = def.getContext(); e != null; e = e.getContext()) {
      if (e instanceof SqlDefinition) {
        m = SqlImplUtil.getMirror((SqlDefinition)e);
        return m.second != null ? m.second : (DasObject)e;
      }
      if (e instanceof DasObject) {
        return (DasObject)e;
      }
      if (e instanceof SqlFileImpl) {
        return ((SqlFileImpl)e).findDbParent(def);
      }
      if (e instanceof PsiFile) {
        break;
      }
    }

    return null;
  }

  @NotNull
  @Override
  public JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    // Table children report no DAS children.
    if (this instanceof DasTableChild) {
      return JBIterable.empty();
    }
    // Only PsiObject children are kept, then filtered by the requested kind.
    return SqlImplUtil.childrenIt(this).filter(PsiObject.class).filter(DasUtil.byKind(kind));
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    // A name element that is not an SqlIdentifier is passed on as null.
    SqlIdentifier nameElement = ObjectUtils.tryCast(getNameElement(), SqlIdentifier.class);
    return SqlImplUtil.getReference(this, nameElement);
  }

  @Override
  public boolean isNameQuoted() {
    return DbSqlUtil.isQuoted(getNameElement());
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // If the superclass has already stopped the processor, nothing more is done.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    return ignoreTablesOrViewsIfNeeded(processor, this, lastParent, place);
  }

  public static boolean ignoreTablesOrViewsIfNeeded(@NotNull SqlScopeProcessor processor,
                                                    @NotNull SqlStubbedDefinitionImpl<?> definition,
                                                    PsiElement lastParent,
                                                    @NotNull PsiElement place) {
    // When the lookup comes from a direct context child of a statement definition and the place
    // forbids resolving global tables, table and view kinds are removed from the processor; the
    // result of ignoreKinds decides whether processing continues.
    if (definition instanceof SqlStatement && lastParent != null && lastParent.getContext() == definition &&
        SqlImplUtil.forbidGlobalTablesResolve(place)) {
      return SqlImplUtil.ignoreKinds(processor,ModelConsts.TABLE_OR_VIEW_KINDS);
    }
    return true;
  }
}
