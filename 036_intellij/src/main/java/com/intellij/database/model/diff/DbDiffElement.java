/*
 * Wraps one database model element as a node in the IDE's directory-style diff tree, so two
 * schemas can be compared object by object. Child nodes come from the element's families, filtered
 * by introspection scope, the root's filter and the view's hidden kinds. Each node may also hold
 * an "alt" element in a modifiable model; when children are built, the alt children are synced
 * with the real ones. prepare() fills the alt element from the other side, and isContentEqual()
 * then compares alt against real. A node's content is the generated CREATE script of its element,
 * shown as a read-only SQL document.
 */
package com.intellij.database.model.diff;

import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.view.DatabaseViewOptions;
import com.intellij.diff.DiffContentFactory;
import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.DocumentContent;
import com.intellij.diff.util.DiffUserDataKeys;
import com.intellij.ide.diff.AsyncDiffElement;
import com.intellij.ide.diff.DiffElement;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.diff.impl.dir.ComparableDiffElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.SqlFileType;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ObjectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class DbDiffElement extends DiffElement<BasicElement> implements AsyncDiffElement, ComparableDiffElement {
  static final Logger LOG = Logger.getInstance(DbDiffElement.class);
  /**
   * Keys into the root settings' customSettings map; IGNORE_CASE and IGNORE_SOURCE_CODE are read
   * here and must map to Boolean values, since they are unboxed directly.
   */
  public static final String IGNORE_ORDER = "IGNORE_ORDER";
  public static final String IGNORE_CASE = "IGNORE_CASE";
  public static final String IGNORE_SOURCE_CODE = "IGNORE_SOURCE_CODE";
  public static final String PG_IGNORE_OWNER = "PG_IGNORE_OWNER";
  public static final String MYSQL_IGNORE_DEFINER = "MYSQL_IGNORE_DEFINER";

  /**
   * Holds either the DbDiffRoot (public constructor, top-level node) or the parent DbDiffElement
   * (private constructor, used by appendChildren); getRoot and getParent tell the two apart by
   * type.
   */
  private final Object myParent;
  private final BasicElement myElement;
  /**
   * Counterpart of myElement in a modifiable model, or null; it is filled by prepare and read by
   * isContentEqual.
   */
  private final BasicModElement myAltElement;

  public DbDiffElement(@NotNull DbDiffRoot root, @NotNull BasicElement element, @Nullable BasicModElement altElement) {
    myParent = root;
    myElement = element;
    myAltElement = altElement;
  }

  private DbDiffElement(@NotNull DbDiffElement parent, @NotNull BasicElement element, @Nullable BasicModElement altElement) {
    myParent = parent;
    myElement = element;
    myAltElement = altElement;
  }

  @Override
  public void refresh(boolean userInitiated) {
  }

  @NotNull
  public DbDiffRoot getRoot() {
    // Climbs the parent chain until it reaches a node whose parent is the root; requireNonNull
    // holds because the constructors only accept one of the two types.
    return myParent instanceof DbDiffRoot ? (DbDiffRoot)myParent : Objects.requireNonNull(getParent()).getRoot();
  }

  @Nullable
  public DbDiffElement getParent() {
    return ObjectUtils.tryCast(myParent, DbDiffElement.class);
  }

  @Override
  public String getPresentablePath() {
    // Data source name, then ":/", then the case-adjusted path of the element.
    return getRoot().getDataSource().getName() + ":/" + getPath();
  }

  public String getPath() {
    return getPath(getValue());
  }

  /**
   * Recurses from the element up to the model top, joining case-adjusted names with the separator;
   * a null element yields "", so the top element's path is just its name.
   */
  @NotNull
  private String getPath(@Nullable BasicElement value) {
    if (value == null) return "";
    String name = getIdentifierMode().apply(value.getName());
    BasicElement parent = value.getParent();
    return (parent == null ? "" : getPath(parent) + getSeparator()) + name;
  }

  @NotNull
  @Override
  public String getName() {
    // Joins identity and kind code, so two objects with the same identity but different kinds get
    // different names; under ignore case the whole string is lowercased, so "Users" and "users"
    // match.
    String elementName = myElement.identity(false) + ":" + myElement.getKind().code();
    return getIdentifierMode().apply(elementName);
  }

  @Override
  public String getPresentableName() {
    // Unnamed foreign keys, keys and indexes get a generic label; other unnamed kinds keep their
    // empty name.
    String elementName = myElement.getName();
    if (StringUtil.isEmpty(elementName)) {
      if (myElement instanceof DasForeignKey) {
        elementName = "foreign key";
      }
      else if (myElement instanceof DasTableKey) {
        if (((DasTableKey)myElement).isPrimary()) {
          elementName = "primary key";
        }
        else {
          elementName = "key";
        }
      }
      else if (myElement instanceof DasIndex) {
        boolean unique = ((DasIndex)myElement).isUnique();
        elementName = unique ? "unique index" : "index";
      }
    }
    return getIdentifierMode().apply(elementName);
  }

  @Override
  public long getSize() {
    // Model objects have no file size or timestamp, so both report -1.
    return -1;
  }

  @Override
  public long getTimeStamp() {
    return -1;
  }

  @Override
  public FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  public boolean isContainer() {
    return isContainer(myElement);
  }

  /**
   * An element is a folder only if it has children and is not source-aware; source-aware objects
   * are leaves whose children are compared through their script content.
   */
  static boolean isContainer(BasicElement o) {
    return o.hasChildren() && !(o instanceof BasicSourceAware);
  }

  @Override
  public DiffElement<?>[] getChildren() {
    // at the top level only the root element of the diff is shown, not all of its siblings
    BasicElement targetElement =
      getParent() == null && getRoot().getRootElement().getParent() == myElement ? getRoot().getRootElement() : null;

    // When targetElement is set, every family yields either that single element or nothing, so the
    // top node shows just one child.
    List<DbDiffElement> list = new ArrayList<>();
    // scope stays null when the data source is not local, and is passed on to isIntrospected in
    // that case.
    LocalDataSource lds = DbImplUtil.getMaybeLocalDataSource(getRoot().getDataSource());
    TreePattern scope = lds == null ? null : lds.getIntrospectionScope();
    Condition<DasObject> filter = getRoot().getFilter();
    Set<String> hidden = DatabaseViewOptions.getInstance(getRoot().getProject()).HIDDEN_KINDS;
    for (Family<?> f : myElement.getFamilies()) {
      // Families whose kind code the database view hides are skipped entirely, on both the real
      // and the alt side.
      if (hidden.contains(f.getMetaObject().kind.code())) continue;
      // The alt element must be a BasicModMixinElement; altF is null when there is no alt element
      // or it has no family of this kind.
      ModFamily<?> altF = myAltElement == null ? null : ((BasicModMixinElement)myAltElement).familyOf(f.getMetaObject().kind);
      //noinspection unchecked
      Iterable<? extends BasicElement> objects =
        targetElement == null
        ? ((Family<BasicElement>)f).jbi()
          .filter(o -> DataSourceSchemaMapping.isIntrospected(scope, o))
          .filter(filter)
        : targetElement.getParentFamily() == f
          ? Collections.singleton(targetElement)
          : Collections.emptyList();
      appendChildren(list, objects, altF);
    }
    return list.isEmpty() ? EMPTY_ARRAY : list.toArray(EMPTY_ARRAY);
  }

  private void appendChildren(List<DbDiffElement> list, Iterable<? extends BasicElement> f, ModFamily<?> altF) {
    // existing alt children are reused in order, missing ones are created, and unused ones are removed afterwards
    if (altF != null) altF.markChildrenAsSyncPending();
    Iterator<? extends BasicModElement> it = altF == null ? null : altF.iterator();
    for (BasicElement element : f) {
      // Once the existing alt children run out, the iterator is dropped and each further object
      // gets a fresh child from createNewOne. Example: 3 alt children and 4 objects means the
      // fourth object gets a new one.
      if (it != null && !it.hasNext()) it = null;
      BasicModElement alt = altF == null ? null : it == null ? altF.createNewOne() : it.next();
      if (alt != null) alt.resetSyncPending();
      list.add(new DbDiffElement(this, element, alt));
    }
    if (altF != null) altF.removeSyncPendingChildren();
  }

  @NotNull
  @Override
  public byte[] getContent() throws IOException {
    // Builds a complete CREATE script for this single element, using the root's model and options,
    // with the enclosing namespace as the current one.
    ScriptingSingleModelTaskBuilder builder = new ScriptingSingleModelTaskBuilder(getRoot().getModel(), ScriptCategory.CREATE_COMPLETE);
    builder.getElements().add(getValue());
    builder.setOptions(getRoot().createOptions());
    builder.setCurrentNamespace(DasUtil.getParentOfClass(getValue(), BasicNamespace.class, false));
    ScriptingResult result = ScriptGenerators.INSTANCE.makeScript(getRoot().getProject(), builder.build());
    CompositeText script = result.getScript();
    return script.getText().toString().getBytes(getCharset());
  }

  @NotNull
  @Override
  public DiffContent createDiffContent(@Nullable Project project, @NotNull ProgressIndicator indicator)
    throws DiffRequestProducerException, ProcessCanceledException {
    // Creating the PSI file and reading the model run inside a read action; only an IOException
    // from getContent is wrapped, as a DiffRequestProducerException.
    return ApplicationManager.getApplication().runReadAction((ThrowableComputable<DiffContent, DiffRequestProducerException>)() -> {
      try {
        Project project1 = getRoot().getProject();
        Language language = getRoot().getLanguage();
        PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project1);
        // Line separators are normalized before parsing, so differing line endings in generated
        // scripts do not show up as diffs.
        PsiFile psiFile = psiFileFactory.createFileFromText("a." + getFileType().getDefaultExtension(),
                                                            language,
                                                            StringUtil.convertLineSeparators(
                                                              new String(getContent(), getCharset())),
                                                            false, true);
        VirtualFile virtualFile = psiFile.getViewProvider().getVirtualFile();
        // The light file is made read-only so the generated script cannot be edited in the diff
        // viewer.
        if (virtualFile instanceof LightVirtualFile) {
          ((LightVirtualFile)virtualFile).setWritable(false);
        }
        Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
        assert document != null;
        DocumentContent content1 = DiffContentFactory.getInstance().create(project1, document, virtualFile);
        // Tags the content with the root's SQL language so the viewer highlights it in that
        // dialect.
        content1.putUserData(DiffUserDataKeys.LANGUAGE, language);
        return content1;
      }
      catch (IOException e) {
        throw new DiffRequestProducerException(e);
      }
    });
  }

  @NotNull
  private Case getIdentifierMode() {
    // Names are lowercased when case is ignored, so both sides fold to the same form; otherwise
    // the case is kept.
    return isIgnoreCase() ? Case.LOWER : Case.MIXED;
  }

  @SuppressWarnings("unused")
  @NotNull
  private Case getKeywordMode() {
    return isIgnoreCase() ? Case.UPPER : Case.MIXED;
  }

  private boolean isIgnoreCase() {
    return (Boolean)getRoot().getSettings().customSettings.get(IGNORE_CASE);
  }

  private boolean isIgnoreSources() {
    return (Boolean)getRoot().getSettings().customSettings.get(IGNORE_SOURCE_CODE);
  }

  @NotNull
  @Override
  public BasicElement getValue() {
    BasicElement myElement = this.myElement;
    return myElement;
  }

  @Override
  public Icon getIcon() {
    return DbPresentation.getIcon(getValue());
  }

  @Override
  public boolean isOperationsEnabled() {
    return true;
  }

  @NotNull
  @Override
  public Promise<DiffElement> copyToAsync(@NotNull DiffElement container, @Nullable DiffElement target, @NotNull String relativePath) {
    // Copying and deleting are not supported for model objects: both return an already-cancelled
    // promise.
    return Promises.cancelledPromise();
  }

  @NotNull
  @Override
  public Promise<Void> deleteAsync() {
    return Promises.cancelledPromise();
  }

  @Override
  public String toString() {
    return "DbDiffElement{" +
           "kind=" + myElement.getKind() +
           ", name=" + QNameUtil.getQualifiedName(myElement) +
           '}';
  }

  @Nullable
  @Override
  public Boolean isContentEqual(@NotNull DiffElement other) {
    // A non-database element gives null, meaning equality is unknown.
    DbDiffElement e2 = ObjectUtils.tryCast(other, DbDiffElement.class);
    if (e2 == null) return null;
    if (myAltElement == null && e2.myAltElement == null) {
      // Neither side has an alt element, so the two real elements are compared directly.
      return isEqual(getValue(), e2.getValue());
    }
    else if (myAltElement != null && e2.myAltElement != null) {
      // With alt elements on both sides, each side's alt (filled from the other side by prepare)
      // is compared against the other side's real element, and both checks must pass.
      return isEqual(Objects.requireNonNull(myAltElement), e2.getValue()) && isEqual(Objects.requireNonNull(e2.myAltElement), getValue());
    }
    else {
      // Only one side has an alt element, so the result is left undecided.
      return null;
    }
  }

  @Nullable
  public BasicModElement getAltElement() {
    return myAltElement;
  }

  private void fillAltElement(DbDiffElement other, boolean withSources) {
    if (myAltElement == null) return;
    if (other != null) {
      // The other side's element is copied in first, without sources; the matched properties from
      // this node's own element are copied after it, so they override it where they match.
      assignElement(other.getValue(), myAltElement, false);
    }
    BasicMetaUtils.copyMatchedProperties(getValue(), myAltElement, other == null, withSources);
  }

  private void fillAltElementUpward(@NotNull DbDiffElement other, boolean withSources) {
    if (myAltElement == null) return;
    // Walks both ancestor chains in lockstep and stops at the shorter one, copying each ancestor
    // of the other side into the matching alt ancestor; every alt ancestor must be a
    // BasicModElement.
    for (BasicElement alt = myAltElement.getParent(), o = other.getValue().getParent(); alt != null && o != null; alt = alt.getParent(), o = o.getParent()) {
      assignElement(o, (BasicModElement)alt, withSources);
    }
  }

  public void prepare(@Nullable DiffElement<?> other) {
    DbDiffElement o = ObjectUtils.tryCast(other, DbDiffElement.class);
    // Sources are copied unless the IGNORE_SOURCE_CODE setting is true.
    boolean withSources = !isIgnoreSources();
    // A leaf's alt element gets a deep copy of the element's own children, because leaves get no
    // child nodes through getChildren.
    if (!isContainer() && myAltElement != null) {
      copyChildren(getValue(), myAltElement,  withSources);
    }
    fillAltElement(o, withSources);
    // Only top-level nodes also sync their alt ancestors with the other side's ancestors.
    if (o != null && getParent() == null) {
      fillAltElementUpward(o, withSources);
    }
  }

  /**
   * Deep-copies children family by family: each matching target family is cleared and rebuilt, and
   * families with no counterpart kind are skipped. Empty source families are skipped before their
   * kind is read from the first child.
   */
  private static void copyChildren(BasicElement from, BasicModElement to, boolean withSources) {
    for (Family<? extends BasicElement> fromF : from.getFamilies()) {
      if (fromF.isEmpty()) continue;
      ModFamily<?> toF = ((BasicModMixinElement)to).familyOf(fromF.first().getKind());
      if (toF == null) continue;
      toF.clear();
      for (BasicElement fromC : fromF) {
        BasicModElement toC = toF.createNewOne();
        assignElement(fromC, toC, withSources);
        copyChildren(fromC, toC, withSources);
      }
    }
  }

  public static void assignElement(@NotNull BasicElement from, BasicModElement to, boolean withSources) {
    if (to == null) return;
    // Elements with different meta objects get only their matched properties copied; elements with
    // the same meta get a full property copy.
    if (from.getMetaObject() != to.getMetaObject()) {
      BasicMetaUtils.copyMatchedProperties(from, to, true, withSources);
    }
    else {
      BasicMetaUtils.copyProperties(from, to, withSources);
    }
  }

  private boolean isEqual(@NotNull BasicElement o1, @NotNull BasicElement o2) {
    // Equality is decided by the script generator for the root's model, using the same options as
    // the script content.
    boolean equal = ScriptGenerators.INSTANCE.byModel(getRoot().getModel()).isEqual(o1, o2, getRoot().createOptions());
    return equal;
  }
}
