/*
 * Builds a database model from parsed SQL files by walking each file's objects, matching them by
 * object path to elements of a staging wrapper around the target model, and applying the staged
 * changes to the model inside a modification call. SqlModelBuilder runs the session: begin, then
 * repeated introspect calls that may stop early on a time budget, then end. The inner
 * SqlFileProcessor resolves parents, creates or reuses elements, builds their properties, and
 * records which source object produced each element. The element-to-source mapping is carried
 * between calls and rebuilt after every apply by walking the model and staging trees side by side.
 */
package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.SqlObjectBuilder;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.SqlModelBuilderUtils;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.impl.SqlCommentClauseImpl;
import com.intellij.sql.psi.impl.SqlCommentStatementImpl;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Build a model from {@code SqlFile}s
 * {@link #begin(boolean)} starts building a model
 * {@link #introspect(List, int, boolean, long)} introspect files specified, yields if necessary
 * {@link #getMapping()} return collected mapping
 * {@link #end()} finishes building a model
 */
public class SqlModelBuilder {
  private final Project myProject;
  private final BasicModModel myModel;
  private final SqlObjectBuilder myObjectBuilder;
  /**
   * Source object to model element, shared with the staging wrapper; refilled from myMapping when
   * empty at the start of introspect, and cleared by end.
   */
  private final Map<DasObject, BasicElement> mySources = new HashMap<>();
  /**
   * Replaced with a fresh map after every apply, so callers should fetch it through getMapping
   * after introspect.
   */
  private Map<BasicElement, Pointer<DasObject>> myMapping;
  private SqlTxModelWrapper myStagingModel;
  private SqlFileProcessor myProcessor;
  /**
   * Set once introspect has applied changes since begin; end runs finish only when it is true.
   */
  private boolean myApplied = false;

  public SqlModelBuilder(@NotNull Project project,
                         @NotNull SqlObjectBuilder objectBuilder,
                         @NotNull BasicModModel model,
                         @NotNull Map<BasicElement, Pointer<DasObject>> mapping) {
    myProject = project;
    myModel = model;
    myMapping = mapping;
    myObjectBuilder = objectBuilder;
  }

  public SqlModelBuilder(@NotNull Project project,
                         @NotNull BasicModModel model,
                         @NotNull Map<BasicElement, Pointer<DasObject>> mapping) {
    // Uses the object builder registered for the model's DBMS.
    this(project, SqlObjectBuilder.EP.forDbms(model.getDbms()), model, mapping);
  }

  @NotNull
  public BasicModModel getModel() {
    return myModel;
  }

  /**
   * introspect dereferences the staging model and processor created here, so begin must precede
   * it; saveSources later selects MODEL or MODEL_WITHOUT_SOURCE in buildObject.
   */
  public void begin(boolean saveSources) {
    myStagingModel = new SqlTxModelWrapper(myModel, mySources, saveSources);
    myProcessor = new SqlFileProcessor(myProject, myStagingModel, myObjectBuilder);
    myApplied = false;
  }

  /**
   * @return The number of processed entries of {@code files}
   */
  public int introspect(@NotNull List<SqlFile> files, int start, boolean clear, long syncTimeout) {
    // Seeds the source map from the previous mapping; pointers whose target no longer dereferences
    // are skipped.
    if (mySources.isEmpty() && !myMapping.isEmpty()) {
      for (Map.Entry<BasicElement, Pointer<DasObject>> entry : myMapping.entrySet()) {
        DasObject object = entry.getValue().dereference();
        if (object != null) {
          mySources.put(object, entry.getKey());
        }
      }
    }

    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    long time = System.currentTimeMillis();
    // Resumes at start, so a caller can pass the previous return value to continue after a
    // timed-out call.
    for (int i = start; i < files.size(); i++) {
      SqlFile file = files.get(i);
      if (indicator != null) {
        // Fraction reflects files done before this one, e.g. the first of four files reports 0/4 =
        // 0.0.
        indicator.setFraction((i + 0.0) / files.size());
        indicator.setText2(file.getName());
      }
      myStagingModel.modify(() -> myProcessor.process(file));
      long cur = System.currentTimeMillis();
      // && binds tighter than ||: stop when the budget (unless -1) is exceeded since the call
      // began, or at the last file. With start 0, syncTimeout 100 and 250 ms elapsed after the
      // third file, changes are applied and 3 is returned.
      if (syncTimeout != -1 && cur - time > syncTimeout || i + 1 == files.size()) {
        myMapping = apply(myProcessor, clear);
        myApplied = true;
        return i + 1;
      }
    }
    // Reached only when start is at or past the end of the list; nothing is applied in that case.
    return files.size();
  }

  @NotNull
  public Map<BasicElement, Pointer<DasObject>> getMapping() {
    return myMapping;
  }

  public void end() {
    // Skipping finish when nothing was applied leaves the model untouched.
    if (myApplied) {
      myModel.modify(BasicModRoot.class, r -> finish());
    }
    myStagingModel = null;
    myProcessor = null;
    myApplied = false;
    mySources.clear();
  }

  @NotNull
  public Map<BasicElement, Pointer<DasObject>> apply(SqlFileProcessor processor, boolean clear) {
    // Taken before the staging changes are applied, so its keys are staging-side elements; the
    // visitor below translates them to model elements.
    Map<BasicElement, Pointer<DasObject>> tmp = processor.reverseMap();
    myModel.modify(BasicModRoot.class, r -> {
      // clear marks every existing child as sync-pending so that finish can drop what this run did
      // not produce.
      if (clear) prepare();
      processor.apply();
    });
    Map<BasicElement, Pointer<DasObject>> result = new HashMap<>(myMapping);
    // Drops entries whose model element has been removed.
    result.keySet().removeIf(e -> e instanceof BasicModElement && ((BasicModElement)e).isDropped());

    new SqlTxModelWrapper.TwoModelVisitor() {
      @Override
      public void visit(@NotNull BasicElement guide, @NotNull BasicElement guided) {
        // guide is the model element and guided its staging counterpart; a pointer from this run
        // overwrites the older entry, and a missing one keeps it.
        ContainerUtil.putIfNotNull(guide, tmp.get(guided), result);
        super.visit(guide, guided);
      }
    }.visit(myModel.getRoot(), processor.getRoot());
    return result;
  }

  /**
   * Walks every element of the model in pre-order and marks the children of each of its families
   * as sync-pending.
   */
  public void prepare() {
    for (BasicModElement element : myModel.traverser().withRoot(myModel.getRoot()).preOrderDfsTraversal().filter(BasicModElement.class)) {
      for (ModFamily<?> family : element.getFamilies()) {
        family.markChildrenAsSyncPending();
      }
    }
  }

  /**
   * Removes children still marked pending and sorts each family, then finalizes every element
   * through the object builder.
   */
  public void finish() {
    for (BasicModElement element : myModel.traverser().withRoot(myModel.getRoot()).preOrderDfsTraversal().filter(BasicModElement.class)) {
      for (ModFamily<?> family : element.getFamilies()) {
        family.removeSyncPendingChildren();
        family.sort();
      }
    }
    finalizeObjects();
  }

  public void finalizeObjects() {
    for (BasicModElement element : myModel.traverser().withRoot(myModel.getRoot()).preOrderDfsTraversal().filter(BasicModElement.class)) {
      myObjectBuilder.finalize(element);

    }

  }

  /**
   * Returns true for parent/child kind pairs where a missing family is expected, which suppresses
   * the warning in processSingle. Example: on Oracle, parent SCHEMA with child OPERATOR gives
   * true; OBJECT_TYPE with CONSTRAINT is ignored on any DBMS.
   */
  public static boolean isIgnored(Dbms dbms, ObjectKind p, ObjectKind c) {
    if (c == SqlDbElementType.ANY) return true;
    if (p == ObjectKind.SCHEMA && c == ObjectKind.ROLE) return true;
    if (dbms.isOracle()) {
      if (p == ObjectKind.BODY) return true;
      if (p == ObjectKind.SCHEMA) {
        // The library kind is matched by its name string.
        return c == ObjectKind.OPERATOR || c == ObjectKind.EXCEPTION || "library".equals(c.name()) ||
               c == SqlDbElementType.INDEXTYPE;
      }
    }
    return p == ObjectKind.OBJECT_TYPE && c == SqlDbElementType.CONSTRAINT;
  }

  /**
   * Model elements are copied property by property; other sources go through the object builder,
   * keeping source text only when the staging model was begun with saveSources.
   */
  protected void buildObject(@NotNull BasicModElement target, @NotNull DasObject obj) {
    if (obj instanceof BasicElement) {
      BasicMetaUtils.copyMatchedProperties((BasicElement)obj, target, false, true);
    }
    else {
      myObjectBuilder.build(target, obj, myStagingModel.withSources() ? SqlObjectBuilder.MODEL : SqlObjectBuilder.MODEL_WITHOUT_SOURCE);
    }
  }

  /**
   * Replaces a group with its first delegate when it has one, then a DbElement with its delegate;
   * both steps may apply to one object.
   */
  private static DasObject unwrapFake(DasObject obj) {
    if (obj instanceof SqlFileImpl.GroupImpl) {
      SqlDefinition delegate = ((SqlFileImpl.GroupImpl)obj).delegates().first();
      if (delegate != null) obj = delegate;
    }
    if (obj instanceof DbElement) obj = (DasObject)((DbElement)obj).getDelegate();

    return obj;
  }

  private class SqlFileProcessor {
    private final Project myProject;
    /**
     * Keyed by path so that different source objects with the same path resolve to the same
     * element.
     */
    private final Map<ObjectPath, BasicModElement> myObjects = new HashMap<>();
    /**
     * Insertion-ordered so reverseMap walks objects in processing order; values may be the
     * wrapper's non-null placeholder for objects that got no element.
     */
    private final Map<DasObject, BasicModElement> myProcessed = new LinkedHashMap<>();
    /**
     * Parents whose children must be processed after the file walk.
     */
    private final Set<DasObject> myDelayed = new LinkedHashSet<>();
    private final SqlTxModelWrapper myModel;
    private SqlLanguageDialectEx myLanguage;
    private final SqlObjectBuilder myObjectBuilder;
    private final Dbms myDbms;
    /**
     * Per package element, the package PSI whose members last reset its families.
     */
    private final Map<DasObject, PsiElement> myOraPackageRestarter = new HashMap<>();

    SqlFileProcessor(@NotNull Project project, @NotNull SqlTxModelWrapper model, @NotNull SqlObjectBuilder objectBuilder) {
      myProject = project;
      myModel = model;
      myObjectBuilder = objectBuilder;
      myDbms = myModel.getDbms();
    }

    public void processDelayed() {
      // Processing children can queue further parents, so the loop runs until the set is empty,
      // taking the earliest entry each time.
      while (!myDelayed.isEmpty()) {
        Iterator<DasObject> it = myDelayed.iterator();
        DasObject d = it.next();
        it.remove();

        d.getDasChildren(null).forEach(o -> process(o));
      }
    }

    public void process(@NotNull SqlFile file) {
      // Stored per file because getKind reads the dialect.
      myLanguage = (SqlLanguageDialectEx)file.getSqlLanguage();

      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      // Pre-order visits a definition before its nested definitions.
      for (DasObject obj : file.traverser().preOrderDfsTraversal()) {
        if (indicator != null) indicator.checkCanceled();
        process(obj);
      }

      // Alter statements run after all definitions so their targets usually resolve to elements
      // already created.
      for (SqlAlterStatement stmt : getAlterStatements(file)) {
        if (stmt instanceof SqlCommentStatementImpl) {
          SqlCommentStatementImpl commentStatement = (SqlCommentStatementImpl)stmt;

          IElementType type = commentStatement.getElementType();

          // Other comment statement types are skipped altogether.
          if (type == SqlCompositeElementTypes.SQL_COMMENT_STATEMENT) {
            processCommentStmt(commentStatement);
          }

          continue;
        }
        SqlReferenceExpression reference = stmt.getAlterTargetReference();
        DasSymbol symbol = reference != null ? reference.resolveSymbol() : null;
        DasObject resolved = symbol != null ? symbol.getDasObject() : null;
        // process returns the cached element when the target was already handled, so the alter is
        // built onto the existing element.
        BasicModElement element = resolved == null ? null : process(resolved);
        if (element != null) myObjectBuilder.build(element, stmt);
      }

      processDelayed();
    }

    @NotNull
    protected JBIterable<SqlAlterStatement> getAlterStatements(@NotNull SqlFile file) {
      // Stubbed files take statements from direct children; otherwise composite elements are
      // searched.
      if (((SqlFileImpl)file).getStub() != null) {
        return SqlImplUtil.childrenIt(file).filter(SqlAlterStatement.class);
      }
      else {
        return SqlImplUtil.sqlCompositeElements(file).filter(SqlAlterStatement.class);
      }
    }

    private void processCommentStmt(@NotNull SqlCommentStatementImpl stmt) {
      SqlReferenceExpression tgt = stmt.getAlterTargetReference();
      // Each comment clause is built onto the element resolved from the statement's target
      // reference; clauses are skipped when it does not resolve to a named model element.
      for (SqlCommentClauseImpl clause : SqlImplUtil.childrenIt(stmt).filter(SqlCommentClauseImpl.class)) {
        SqlReferenceExpression ref = null;

        if (ref == null) ref = tgt;

        if (ref == null) continue;

        DasSymbol symbol = ref.resolveSymbol();
        DasObject target = symbol != null ? symbol.getDasObject() : null;
        BasicModNamedElement processed = target == null
                                         ? null
                                         : ObjectUtils.tryCast(process(target), BasicModNamedElement.class);
        if (processed == null) continue;
        myObjectBuilder.build(processed, clause);
      }
    }

    @Nullable
    private BasicModElement process(@NotNull DasObject obj) {
      // Rename targets and plain PSI elements (neither fake nor stubbed) never become model
      // elements.
      if (obj instanceof SqlRenameToClause) return null;
      if (obj instanceof PsiElement && !(obj instanceof FakePsiElement || obj instanceof SqlStubbedElement)) return null;
      obj = unwrapFake(obj);
      ObjectPath path = ObjectPaths.of(obj);
      // nullize turns the stored placeholder back into null for objects seen but not built.
      if (myProcessed.containsKey(obj)) return myModel.nullize(getProcessed(obj, path));

      BasicModElement parent = getParent(obj);
      return processSingle(obj, path, parent);
    }

    @Nullable
    private BasicModElement getProcessed(@NotNull DasObject obj, @NotNull ObjectPath path) {
      BasicModElement target = myProcessed.get(obj);
      if (target != null) return target;

      // unnamed constraints are not detected properly
      if (obj instanceof DasConstraint && obj.getName().isEmpty()) return null;

      target = myObjects.get(path);

      ContainerUtil.putIfNotNull(obj, target, myProcessed);
      return target;
    }

    /**
     * Path comes from the unwrapped object so it matches paths computed in process; the created
     * element is not returned.
     */
    private void processSingle(@NotNull DasObject obj, @Nullable BasicModElement parent) {
      processSingle(obj, ObjectPaths.of(SqlModelBuilder.unwrapFake(obj)), parent);
    }

    @Nullable
    private BasicModElement processSingle(@NotNull DasObject obj,
                                          @NotNull ObjectPath path,
                                          @Nullable BasicModElement parent) {
      ObjectKind kind = getKind(obj);
      // A kind unknown to the meta model is recorded as seen, with no element, so it is not looked
      // at again.
      if (myModel.getMetaModel().findKind(kind.code()) == null) {
        markObjectReady(path, obj, null);
        return null;
      }

      processOddities(obj, parent, kind);
      BasicModElement target = myModel.createOrGet(obj, parent, path, kind);

      // Recorded before children are processed so their parent lookups find this element instead
      // of recursing.
      markObjectReady(path, obj, target);

      if (target == null) {
        boolean ignored = false;
        // Walks the path upward and stops at the first ignored parent/child pair; any such pair
        // suppresses the warning.
        for (ObjectPath p = path; p.parent != null && !ignored; p = p.parent) {
          if (isIgnored(myDbms, p.parent.kind, p.kind)) {
            ignored = true;
          }
        }
        ObjectKind parentKind = parent == null ? ObjectKind.NONE : parent.getKind();
        if (!ignored && !isIgnored(myDbms, parentKind, obj.getKind())) {
          SqlLanguageDialect lang = DbSqlUtil.getSqlDialect(ObjectUtils.tryCast(obj, PsiElement.class));
          // Also silent when the object's dialect targets another DBMS, or when it is the name
          // inside a rename clause.
          boolean ignore = lang != null && lang.getDbms() != myModel.getDbms() ||
                           // exclude renames target names
                           parent == null && obj.getDasParent() instanceof SqlRenameToClause;
          if (!ignore) SqlModelBuilderUtils.hardWarning("No family " + kind.code() + " in " + parentKind.code());
        }
      }
      else {
        // Redefining a table or routine resets its children, while namespaces and packages keep
        // children gathered from earlier objects and files.
        if (!isAppendable(target)) target.getFamilies().forEach(ModFamily::markChildrenAsSyncPending);

        // Columns and arguments are processed before the element is built.
        processRequiredChildren(obj, target);
        buildObject(target, obj);
      }
      return target;
    }

    @NotNull
    private ObjectKind getKind(@NotNull DasObject obj) {
      // On Oracle an object type declared in a package is modelled as an alias type; otherwise the
      // dialect maps the kind through unaliased.
      if (myLanguage.getDbms().isOracle()) {
        if (obj.getKind() == ObjectKind.OBJECT_TYPE) {
          DasObject p = obj.getDasParent();
          if (p != null && (p.getKind() == ObjectKind.PACKAGE)) {
            return ObjectKind.ALIAS_TYPE;
          }
        }
      }
      return myLanguage.unaliased(obj.getKind());
    }

    private void processRequiredChildren(@NotNull DasObject obj, @NotNull BasicModElement target) {
      if (target instanceof BasicTable) {
        for (DasObject column : obj.getDasChildren(ObjectKind.COLUMN)) {
          processSingle(column, target);
        }
      }

      if (target instanceof BasicModRoutine) {
        for (DasObject argument : obj.getDasChildren(ObjectKind.ARGUMENT)) {
          processSingle(argument, target);
        }
      }
    }

    private void markObjectReady(ObjectPath path, @NotNull DasObject obj, @Nullable BasicModElement target) {
      // A non-null placeholder is stored when there is no element, so both maps still mark the
      // object as seen.
      BasicModElement nnTarget = myModel.notNullize(target);
      myObjects.put(path, nnTarget);
      myProcessed.put(obj, nnTarget);
    }

    private void processOddities(@NotNull DasObject obj, @Nullable BasicModElement parent, @NotNull ObjectKind kind) {
      // On Oracle, the first time members of a different package PSI reach a package element,
      // every family except BODY is marked pending, so a redefined package spec replaces its
      // members instead of merging.
      if (myDbms.isOracle()) {
        if (parent != null && parent.getKind() == ObjectKind.PACKAGE && kind != ObjectKind.BODY) {
          // Walks the context chain upward; skip(1) drops the first PsiObject, which is normally
          // the member itself.
          PsiObject pkg = JBIterable.generate(ObjectUtils.tryCast(obj, PsiElement.class), PsiElement::getContext).filter(PsiObject.class).skip(1).first();
          if (pkg == null || pkg.getKind() != ObjectKind.PACKAGE) return;

          PsiElement element = myOraPackageRestarter.get(parent);
          if (element != null && element == pkg) return;
          myOraPackageRestarter.put(parent, pkg);

          JBIterable.from(parent.getFamilyKinds())
            .filter(k -> k != ObjectKind.BODY)
            .transform(((BasicModMixinElement)parent)::familyOf)
            .forEach(ModFamily::markChildrenAsSyncPending);
        }
      }
    }

    @Nullable
    private BasicModElement getParent(@NotNull DasObject obj) {
      // A parent the meta model does not allow for this child kind is treated as no parent.
      DasObject parent = unwrapFake(obj.getDasParent());
      if (parent != null && !isValidParent(parent, obj)) {
        parent = null;
      }

      ObjectKind kind = parent == null ? ObjectKind.NONE : parent.getKind();
      if (kind == ObjectKind.NONE || kind == ObjectKind.ROOT) {
        // Top-level objects attach to the wrapper's default parent for their kind.
        return myModel.getEmptyParent(getKind(obj));
      }

      ObjectPath parentPath = ObjectPaths.of(parent);
      BasicModElement element = getProcessed(parent, parentPath);
      if (element != null) return myModel.nullize(element);

      // Parents that are neither model elements nor namespaces are also queued, so their other
      // children get processed later.
      if (!(parent instanceof BasicElement) && !(parent instanceof DasNamespace)) {
        // in DB introspection, this invariant of having parent holds
        // and to simulate that, delay processing
        myDelayed.add(parent);
      }
      return process(parent);
    }

    private boolean isValidParent(DasObject parent, @NotNull DasObject obj) {
      ObjectKind pk = getKind(parent);
      // No parent counts as ROOT, and a BODY accepts any child kind.
      if (pk == ObjectKind.NONE) pk = ObjectKind.ROOT;

      ObjectKind ck = getKind(obj);
      if (pk == ObjectKind.BODY) return true;
      return myModel.getMetaModel().getChildKinds(pk).contains(ck);
    }

    @NotNull
    public Map<BasicElement, Pointer<DasObject>> reverseMap() {
      Map<BasicElement, Pointer<DasObject>> res = new LinkedHashMap<>();
      for (Map.Entry<DasObject, BasicModElement> pair : myProcessed.entrySet()) {
        BasicModElement target = pair.getValue();

        // Placeholders are skipped, so only real elements appear in the mapping.
        if (myModel.nullize(target) == null) continue;

        Pointer<DasObject> pointer = createPointer(pair.getKey());
        if (pointer != null) res.put(target, pointer);
      }
      return res;
    }

    @Nullable
    private Pointer<DasObject> createPointer(@Nullable DasObject obj) {
      // PSI elements get a smart pointer, symbols their own pointer; any other object gets none
      // and is left out of the mapping.
      Pointer<?> pointer = obj instanceof PsiElement
                           ? SmartPointerManager.createPointer((PsiElement)obj)
                           : obj instanceof Symbol
                             ? ((Symbol)obj).createPointer()
                             : null;
      // Wraps the inner pointer so dereference yields a DasObject or null; hashCode and equals
      // delegate to the inner pointer.
      return pointer != null ? new Pointer<DasObject>() {
        @Nullable
        @Override
        public DasObject dereference() {
          return ObjectUtils.tryCast(pointer.dereference(), DasObject.class);
        }

        @Override
        public int hashCode() {
          return pointer.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
          return pointer.equals(obj);
        }
      }
                             : null;
    }

    public void apply() {
      // Each changed element is finalized before the staging changes are committed.
      for (BasicElement element : myModel.getDirty()) {
        myObjectBuilder.finalize((BasicModElement)element);
      }
      myModel.apply();
    }

    @NotNull
    public BasicElement getRoot() {
      return myModel.getRoot();
    }
  }

  private static boolean isAppendable(BasicModElement target) {
    // Namespaces and packages keep children across redefinitions; see processSingle.
    return target instanceof DasNamespace || target.getKind() == ObjectKind.PACKAGE;
  }
}
