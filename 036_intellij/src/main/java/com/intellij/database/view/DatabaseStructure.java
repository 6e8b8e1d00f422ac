/*
 * Builds the tree model for the database view. The root group sits at the top, with folders made
 * from slash-separated data source group names, then data sources, then their schema objects, with
 * optional family-group nodes that gather children by kind. getChildrenImpl decides what each node
 * lists. getParentImpl repeats the same grouping and collapsing choices, so the paths built by
 * getTreePath lead back through the nodes that getChildren returns. Synthetic group nodes are
 * cached in user data on the project, the root group and each data source, so repeated calls for
 * the same inputs give the same node instances. A per-DBMS Provider extension can supply children,
 * family kinds, parents and weights for basic elements, and can map presentation kinds to model
 * kinds.
 */
package com.intellij.database.view;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.ide.util.treeView.WeighedItem;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.KeyWithDefaultValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.tree.BaseTreeModel;
import com.intellij.ui.tree.Searchable;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.concurrency.Invoker;
import com.intellij.util.concurrency.InvokerSupplier;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public final class DatabaseStructure extends BaseTreeModel<Object> implements InvokerSupplier, Searchable {
  /**
   * Project-level slot for the single root group that getRootGroup creates on first use.
   */
  private static final Key<DbRootGroup> ROOT_GROUP = Key.create("ROOT_GROUP");
  /**
   * Per data source, maps each parent object (weakly held, compared by identity) to a lazily
   * created identity map from child kind to its FamilyGroup; the default value means getRequired
   * never returns null.
   */
  private static final Key<Map<DasObject, ConcurrentMap<ObjectKind, FamilyGroup>>> FAMILY_GROUPS =
    KeyWithDefaultValue.create("FAMILY_GROUPS", () -> ConcurrentFactoryMap.create(key -> ConcurrentCollectionFactory.createMap(ContainerUtil.identityStrategy()),
                                                                                  CollectionFactory::createConcurrentWeakIdentityMap));
  /**
   * Per root group, a weak map from a folder group to a name-to-subfolder map whose DbGroup values
   * are created on demand and held weakly, so a lookup returns the same instance while the tree
   * still references it.
   */
  private static final Key<Map<DbGroup, Map<String, DbGroup>>> DATABASE_GROUPS =
    KeyWithDefaultValue.create("DATABASE_GROUPS", () -> ConcurrentFactoryMap.createWeakMap(group -> ConcurrentFactoryMap.create(name -> new DbGroup(name, group), CollectionFactory::createConcurrentWeakValueMap)));

  /**
   * Read once when the class loads; when off, substituted mate namespaces list no children.
   */
  private static final boolean ourShowMiniCat = Registry.is("database.view.show.mini.cat");

  /**
   * Tree model calls run on a background thread inside a read action.
   */
  private final Invoker myInvoker = Invoker.forBackgroundThreadWithReadAction(this);
  private final DbRootGroup myRootGroup;

  /**
   * The root group is shared per project, so if one already exists it keeps the facade and options
   * it was created with, and the arguments here go unused.
   */
  DatabaseStructure(DbPsiFacade facade, DatabaseViewOptions viewOptions) {
    myRootGroup = getRootGroup(facade, viewOptions);
  }

  public void refreshAll() {
    // Null path and children report that the whole tree changed.
    treeStructureChanged(null, null, null);
  }

  @Override
  public Object getRoot() {
    return myRootGroup;
  }

  @Override
  public boolean isLeaf(Object node) {
    return isAlwaysLeafImpl(node);
  }

  @Override
  public @NotNull Invoker getInvoker() {
    return myInvoker;
  }

  @Override
  public @NotNull Promise<TreePath> getTreePath(Object object) {
    LinkedList<Object> result = new LinkedList<>();
    for (Object cur = object; cur != null; cur = getParentImpl(cur, myRootGroup.viewOptions, myRootGroup.facade)) result.addFirst(cur);
    return Promises.resolvedPromise(new TreePath(ArrayUtil.toObjectArray(result)));
  }

  /**
   * Groups come before plain objects, then lower weight comes first, then names decide; for
   * example a FamilyGroup against a table gives -1 whatever their weights.
   */
  private int compareNodes(@NotNull Object o1, @NotNull Object o2) {
    boolean g1 = o1 instanceof Group;
    boolean g2 = o2 instanceof Group;
    if (g1 != g2) return g1 ? -1 : 1;
    int weight = DbPresentation.getWeight(o1, myRootGroup.viewOptions.SORT_POSITIONED) -
                 DbPresentation.getWeight(o2, myRootGroup.viewOptions.SORT_POSITIONED);
    return weight != 0 ? weight : DbPresentation.NAMES_COMPARATOR.compare(getName(o1), getName(o2));
  }

  @Override
  public @NotNull List<Object> getChildren(Object parent) {
    List<Object> children = new ArrayList<>();
    for (Object o : getChildElements(parent)) {
      // Checks for cancellation when the list holds 0, 10, 20… items, so a long child iteration
      // can be stopped.
      if (children.size() % 10 == 0) ProgressManager.checkCanceled();
      children.add(o);
    }
    children.sort(this::compareNodes);
    return children;
  }

  private static @Nullable String getName(@NotNull Object o) {
    return o instanceof DasObject ? DbPresentation.getPresentableName((DasObject)o, true) :
           o instanceof PsiNamedElement ? ((PsiNamedElement)o).getName() : null;
  }

  private @NotNull JBIterable<?> getChildElements(Object o) {
    // An invalidated PSI element lists no children instead of reaching into stale data.
    if (o instanceof PsiElement && !((PsiElement)o).isValid()) return JBIterable.empty();
    return getChildrenImpl(o, myRootGroup.viewOptions, myRootGroup.facade);
  }

  /** true if node will surely have no children */
  public static boolean isAlwaysLeafImpl(Object o) {
    // Placeholder leaves never have children.
    if (o instanceof FamilyGroup.EmptyScopeLeaf) {
      return true;
    }
    BasicElement element = o instanceof DasObject ? DbImplUtil.getMaybeBasicElement((DasObject)o) : null;
    List<ObjectKind> familyKinds = element == null ? null : getFamilyKinds(element);
    // A node is a leaf when it is a basic element whose provider reports an empty family-kind
    // list, a sequence, a routine, a synonym, or a table child that has no family kinds; a column
    // that does report family kinds is not a leaf.
    return (familyKinds != null && familyKinds.isEmpty()) ||
           o instanceof DasObject && (((DasObject)o).getKind() == ObjectKind.SEQUENCE ||
                                      o instanceof DasTableChild && (familyKinds == null || familyKinds.isEmpty()) ||
                                      o instanceof DasRoutine ||
                                      o instanceof DasSynonym);
  }

  private static @NotNull JBIterable<? extends DasObject> getChildren(@NotNull DasObject object, @NotNull ObjectKind kidKind) {
    // Basic elements get their children from the provider registered for their DBMS; other objects
    // use the model's own children.
    if (object instanceof BasicElement) {
      BasicElement element = (BasicElement)object;
      return Provider.forDbms(DbImplUtil.getDbms(element)).getChildren(element, kidKind);
    }
    return object.getDasChildren(kidKind);
  }

  private static @NotNull List<ObjectKind> getFamilyKinds(@NotNull BasicElement element) {
    return Provider.forDbms(DbImplUtil.getDbms(element)).getFamilyKinds(element);
  }

  private static @Nullable DasObject getParent(@NotNull DasObject o) {
    // Mirrors getChildren: the provider decides the parent of basic elements, other objects report
    // their own.
    if (o instanceof BasicElement) {
      BasicElement element = (BasicElement)o;
      return Provider.forDbms(DbImplUtil.getDbms(element)).getParent(element);
    }
    return o.getDasParent();
  }

  public static boolean isDatabaseObject(Object element) {
    return element instanceof DasObject || element instanceof Group;
  }

  /**
   * Resolves which model object's children to show and whether to wrap them in one family group
   * per kind. getParentImpl repeats each choice, so paths and child lists stay in step.
   */
  public static @NotNull JBIterable<?> getChildrenImpl(@NotNull Object o, @NotNull DatabaseViewOptions viewOptions, @NotNull DbPsiFacade facade) {
    if (o instanceof DbGroup) {
      // Folder groups, the root included, list data sources and subfolders instead of model
      // objects.
      return getDbGroupChildrenImpl((DbGroup)o, viewOptions);
    }
    // A family group lists its parent's children. With intermediate nodes hidden, a data source or
    // namespace is replaced by the deepest object reached through a chain of single namespace
    // children, so those levels are skipped.
    DasObject currentElement =
      o instanceof FamilyGroup ? ((FamilyGroup)o).dasParent :
      o instanceof DbDataSource && !viewOptions.SHOW_INTERMEDIATE ? getTopSingleRoot((DbDataSource)o, viewOptions) :
      o instanceof DasNamespace && !viewOptions.SHOW_INTERMEDIATE ? getTopSingleRoot(facade.findDataSource((DasNamespace)o), (DasObject)o, viewOptions) :
      o instanceof DasObject ? (DasObject)o : null;
    if (currentElement == null) return JBIterable.empty();
    DbDataSource dataSource = facade.findDataSource(currentElement);
    if (dataSource == null) return JBIterable.empty();

    // NONE means the node is not a family group, so every child kind is a candidate.
    ObjectKind kidKind = o instanceof FamilyGroup ? ((FamilyGroup)o).kidKind : ObjectKind.NONE;
    ObjectKind rootKind = currentElement.getKind();
    MetaModel metaModel = DbImplUtil.getMetaModel(dataSource);
    boolean isNamespace = isNamespace(metaModel, rootKind);
    // Namespace nodes follow GROUP_SCHEMA and all other nodes follow GROUP_CONTENTS.
    boolean groupOption = isNamespace && viewOptions.GROUP_SCHEMA || !isNamespace && viewOptions.GROUP_CONTENTS;

    Dbms dbms = dataSource.getDbms();
    // One FamilyGroup is made per child kind, weighted by its 1-based position among the kinds.
    if (groupOption && kidKind == ObjectKind.NONE) {
      List<Group> groups = new SmartList<>();

      int count = 0;
      Provider.PresentationToModelConverter converter = Provider.forDbms(dbms).getConverter();

      for (ObjectKind childKind : getChildKinds(currentElement, metaModel, rootKind)) {
        int weight = getWeight(childKind, dbms, ++count);
        JBIterable<? extends DasObject> kids = getChildObjects(dataSource, viewOptions, currentElement, childKind);
        // A kind is dropped if its presentation code or its model code is hidden, or if it has no
        // children and empty groups are not shown; namespace kinds always count as shown.
        if (!viewOptions.HIDDEN_KINDS.contains(childKind.code()) &&
            !viewOptions.HIDDEN_KINDS.contains(converter.toModelObjectKind(childKind).code()) &&
            (shouldShowEmptyGroup(viewOptions, isNamespace(metaModel, childKind)) || !kids.isEmpty())) {
          Group group = getGroup(currentElement, childKind, weight, dbms, dataSource);
          // This count appears greyed beside the group name.
          group.size = kids.size();
          groups.add(group);
        }
      }
      // Zero or one group is not worth a grouping level, so the code falls through and lists the
      // children directly.
      if (groups.size() > 1) return JBIterable.from(groups);
    }

    JBIterable<? extends DasObject> children = getChildObjects(dataSource, viewOptions, currentElement, kidKind);
    if (!viewOptions.HIDDEN_KINDS.isEmpty()) children = children.filter(o1 -> !viewOptions.HIDDEN_KINDS.contains(o1.getKind().code()));
    // A namespace-kind family group with nothing in it shows a single placeholder leaf instead of
    // appearing empty.
    if (isNamespace(metaModel, kidKind) && children.isEmpty()) {
      return JBIterable.of(((FamilyGroup)o).getEmptyScopeLeaf());
    }
    // When an ungrouped namespace has no namespace children, a placeholder for its first namespace
    // child kind is put before the other children.
    if (isNamespace && kidKind == ObjectKind.NONE) {
      DasObject dasObject = children.find(o1 -> isNamespace(metaModel, o1.getKind()));
      if (dasObject == null) {
        ObjectKind nspChild = metaModel.getChildKinds(rootKind).find(k -> isNamespace(metaModel, k));
        if (nspChild != null) {
          FamilyGroup extra = getGroup(currentElement, nspChild, getWeight(nspChild, dbms, 0), dbms, dataSource);
          return JBIterable.<DasObject>of(extra.getEmptyScopeLeaf()).append(children);
        }
      }
    }

    return children;
  }

  private static boolean isNamespace(@NotNull MetaModel metaModel, @NotNull ObjectKind rootKind) {
    // The model root counts as a namespace even if the meta model does not list it.
    return rootKind == ObjectKind.ROOT || metaModel.getNamespaces().contains(rootKind);
  }

  private static int getWeight(@NotNull ObjectKind kind, @NotNull Dbms dbms, int groupCount) {
    // The provider's weight wins unless it returns UNDEFINED, in which case the default
    // presentation weight for the kind and its position is used.
    int weight = Provider.forDbms(dbms).getWeight(kind, groupCount);
    return weight == Provider.UNDEFINED ? DbPresentation.getWeight(kind, groupCount) : weight;
  }

  private static @NotNull JBIterable<? extends PsiElement> getDbGroupChildrenImpl(@NotNull DbGroup group,
                                                                                  @NotNull DatabaseViewOptions viewOptions) {

    // Climbs the parent chain to reach the root group, which holds the facade for listing data
    // sources.
    JBIterable<DbGroup> parentGroups = JBIterable.generate(group, (DbGroup g) -> g.parent);
    DbRootGroup root = Objects.requireNonNull(parentGroups.filter(DbRootGroup.class).first());
    JBIterable<DbDataSource> dataSources = JBIterable.from(root.facade.getDataSources());
    // Without folder grouping the root lists every data source flat, and no other folder has
    // children.
    if (!viewOptions.GROUP_DATA_SOURCES) return group instanceof DbRootGroup ? dataSources : JBIterable.empty();
    String fullName = group.getQualifiedName();
    Map<String, DbGroup> groups = DATABASE_GROUPS.getRequired(root).get(group);
    Set<String> subNames = new HashSet<>();
    ArrayList<PsiNamedElement> result = new ArrayList<>();
    // Data sources whose group name equals this folder's name are direct children. Deeper ones add
    // their next path segment as a subfolder. For folder "a", group "a/b/c" gives subfolder "b";
    // at the root the qualified name is "", so every name passes the prefix test.
    for (DbDataSource dataSource : dataSources) {
      String groupName = StringUtil.notNullize(((AbstractDataSource)dataSource.getDelegate()).getGroupName());
      if (!groupName.startsWith(fullName)) continue;
      if (groupName.equals(fullName)) {
        result.add(dataSource);
        continue;
      }
      // The prefix must end at a "/", so group "ab" does not fall under folder "a".
      if (fullName.length() != 0 && groupName.charAt(fullName.length()) != '/') continue;
      String substring = StringUtil.trimStart(groupName.substring(fullName.length()), "/");
      int idx = substring.indexOf("/");
      String subName = idx < 0 ? substring : substring.substring(0, idx);
      // trimStart removes a single leading slash, so "a//b" under "a" leaves "/b", an empty
      // segment, which is skipped.
      if (subName.isEmpty()) continue;
      DbGroup subGroup = groups.get(subName);
      // The first data source under a subfolder adds it with size 1, and each later one adds one
      // more, so size counts data sources at any depth below it.
      if (!subNames.add(subName)) {
        subGroup.size++;
      }
      else {
        result.add(subGroup);
        subGroup.size = 1;
      }
    }
    return JBIterable.from(result);
  }

  private static @NotNull JBIterable<? extends DasObject> getChildObjects(DbDataSource ds,
                                                                          DatabaseViewOptions viewOptions,
                                                                          DasObject currentObject,
                                                                          ObjectKind kidKind) {
    LocalDataSource lds = DbImplUtil.getMaybeLocalDataSource(ds);
    // Unless all namespaces are shown, the introspection scope of a local data source limits which
    // namespaces are visible.
    TreePattern scope = lds == null || viewOptions.SHOW_ALL_NAMESPACES ? null : lds.getIntrospectionScope();
    DasModel model = currentObject instanceof DbDataSource ? ((DbDataSource)currentObject).getModel() : null;

    Condition<DasObject> condition = null;
    // Filters apply only when listing the contents of a data source, namespace or basic root.
    if (currentObject instanceof DasNamespace || currentObject instanceof DbDataSource || currentObject instanceof BasicRoot) {
      if (currentObject instanceof BasicMateNamespace && ((BasicMateNamespace)currentObject).isSubstituted() && !ourShowMiniCat) {
        return JBIterable.empty();
      }
      condition = buildFilter(ds);
      // Objects that are not namespaces always pass the scope test; only namespaces must match the
      // scope.
      Condition<DasObject> displayed = o -> scope == null ||
                                            !(o instanceof DasNamespace) ||
                                            DataSourceSchemaMapping.matches(scope, o);
      condition = condition == null ? displayed : Conditions.and(condition, displayed);
    }
    // A data source lists its basic model's root children through the provider, or the roots of
    // another model type filtered by kind; any other object lists its own children.
    JBIterable<? extends DasObject> res =
      model instanceof BasicModel ? getChildren(((BasicModel)model).getRoot(), kidKind) :
      model != null ? model.getModelRoots().filter(DasUtil.byKind(kidKind)) :
      getChildren(currentObject, kidKind);
    return condition == null ? res : res.filter(condition);
  }

  public static Condition<DasObject> buildFilter(DasDataSource ds) {
    // Returns null when no filter is needed: the source is not local, the object filter accepts
    // everything, or its pattern does not compile. Namespaces always pass, so the filter only
    // hides objects inside them.
    LocalDataSource source = DbImplUtil.getMaybeLocalDataSource(ds);
    if (source != null) {
      try {
        Condition<DasObject> c = DataSourceUiUtil.buildObjectFilter(source);
        if (c == Conditions.<DasObject>alwaysTrue()) return null;
        return o -> o instanceof DasNamespace || c.value(o);
      }
      catch (PatternSyntaxException ignored) {
      }
    }
    return null;
  }

  private static @NotNull Iterable<ObjectKind> getChildKinds(@NotNull Object element,
                                                             @NotNull MetaModel mm,
                                                             @NotNull ObjectKind parentKind) {
    // A data source stands for its basic model root and a PSI wrapper for its delegate. Basic
    // elements take their kinds from the provider; anything else takes the meta model's child
    // kinds for parentKind.
    DasModel model = element instanceof DbDataSource ? ((DbDataSource)element).getModel() : null;
    Object delegate = model instanceof BasicModel ? ((BasicModel)model).getRoot() :
                      element instanceof DbElement ? ((DbElement)element).getDelegate() :
                      element;
    return delegate instanceof BasicElement ? getFamilyKinds((BasicElement)delegate) : mm.getChildKinds(parentKind);
  }

  public static <T extends DasModel> @Nullable T getModel(DasDataSource ds, Class<T> clazz) {
    // Null when the source is not local or its model is not of the requested class.
    LocalDataSource local = DbImplUtil.getMaybeLocalDataSource(ds);
    return local == null ? null : ObjectUtils.tryCast(local.getModel(), clazz);
  }

  public static @Nullable PsiElement getParentImpl(@NotNull PsiElement o, DatabaseViewOptions viewOptions) {
    // PSI version of the parent lookup: unwraps the element, finds its tree parent, and turns a
    // model parent back into its PSI element through its data source. Groups and data sources come
    // back as they are.
    if (!o.isValid()) return null;
    Project project = o.getProject();
    Object delegate = o instanceof DbDataSource ? o : o instanceof DbElement ? ((DbElement)o).getDelegate() : o instanceof Group ? o : null;
    if (delegate == null) return null;
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    Object parent = getParentImpl(delegate, viewOptions, facade);
    if (parent instanceof DasObject && !(parent instanceof DbDataSource)) {
      DbDataSource dataSource = facade.findDataSource((DasObject)parent);
      return dataSource == null ? null : DbImplUtil.findElement(dataSource, (DasObject)parent);
    }
    return parent instanceof PsiElement ? (PsiElement)parent : null;
  }

  private static boolean shouldShowEmptyGroup(@NotNull DatabaseViewOptions viewOptions, boolean isNamespace) {
    // Namespace-kind groups are kept even when empty, whatever the option says.
    return viewOptions.SHOW_EMPTY_GROUPS || isNamespace;
  }

  /**
   * The inverse of getChildrenImpl. A folder returns its parent folder, a data source its folder
   * for its group name, a family group its parent object, and a model object its model parent,
   * before grouping and collapsing are applied.
   */
  private static @Nullable Object getParentImpl(@NotNull Object o, @NotNull DatabaseViewOptions viewOptions, @NotNull DbPsiFacade facade) {
    if (o instanceof DbGroup) {
      return ((DbGroup)o).parent;
    }
    if (o instanceof DbDataSource) {
      return getDbGroup(facade, ((AbstractDataSource)((DbDataSource)o).getDelegate()).getGroupName(), viewOptions);
    }
    DasObject dasObject =
      o instanceof FamilyGroup ? ((FamilyGroup)o).dasParent :
      o instanceof DasObject ? getParent((DasObject)o) : null;
    if (dasObject == null) return null;
    DbDataSource dataSource = facade.findDataSource(dasObject);
    if (dataSource == null) return JBIterable.empty();
    // A root-kind object is shown as its data source, so the data source takes its place.
    DasObject currentElement = dasObject.getKind() == ObjectKind.ROOT ? dataSource : dasObject;
    ObjectKind kidKind = o instanceof DasObject ? ((DasObject)o).getKind() : ObjectKind.NONE;
    ObjectKind rootKind = currentElement.getKind();
    MetaModel metaModel = DbImplUtil.getMetaModel(dataSource);
    boolean isNamespace = isNamespace(metaModel, rootKind);
    boolean groupOption = isNamespace && viewOptions.GROUP_SCHEMA || !isNamespace && viewOptions.GROUP_CONTENTS;

    // With grouping on, the parent is the family group for the object's kind, but only if more
    // than one kind would be visible. This matches getChildrenImpl dropping grouping when it makes
    // one group or none.
    if (groupOption && kidKind != ObjectKind.NONE) {
      Group result = null;
      int visible = 0, count = 0;
      Dbms dbms = dataSource.getDbms();
      Provider.PresentationToModelConverter converter = Provider.forDbms(dbms).getConverter();
      BasicElement basic = ObjectUtils.tryCast(DbImplUtil.unwrap(ObjectUtils.tryCast(o, DasObject.class)), BasicElement.class);
      // For basic elements the converter picks which group kind the element belongs to, which can
      // differ from its own kind.
      ObjectKind groupKind = basic == null ? kidKind : converter.getGroupKind(basic);
      for (ObjectKind kind : getChildKinds(currentElement, metaModel, rootKind)) {
        count++;
        int weight = getWeight(kind, dbms, count);
        // Hidden kinds count 0, kinds shown even when empty count 1, and other kinds count 1 only
        // if they have at least one child.
        visible += viewOptions.HIDDEN_KINDS.contains(kind.code()) ? 0 :
                   shouldShowEmptyGroup(viewOptions, isNamespace(metaModel, kind)) ? 1 :
                   getChildObjects(dataSource, viewOptions, currentElement, kind).take(1).size();
        if (kind == groupKind) {
          result = getGroup(currentElement, kind, weight, dbms, dataSource);
        }
      }
      if (visible > 1 && result != null) return result;
    }

    // With intermediate nodes hidden, climbs past namespaces that getChildrenImpl skips. It stops
    // when the grandparent is itself the end of its single-child chain, because that grandparent
    // lists its children directly.
    while (dasObject instanceof DasNamespace) {
      DasObject grandPa = dasObject.getDasParent();
      if (grandPa == null || viewOptions.SHOW_INTERMEDIATE || getTopSingleRoot(dataSource, grandPa, viewOptions) == grandPa) break;
      dasObject = grandPa;
    }
    currentElement = dasObject.getKind() == ObjectKind.ROOT ? dataSource : dasObject;
    // A basic root is shown as its data source.
    return currentElement instanceof BasicRoot ? dataSource : currentElement;
  }

  /**
   * Follows single namespace children down from the model root and returns the deepest one, or the
   * data source itself when the top level does not hold exactly one namespace.
   */
  static @NotNull DasObject getTopSingleRoot(@NotNull DbDataSource databaseSystem, DatabaseViewOptions options) {
    DasDataSource delegate = databaseSystem.getDelegate();
    DasModel model = delegate.getModel();
    DasObject single = model instanceof BasicModel
                       ? getSingleChild(databaseSystem, ((BasicModel)model).getRoot(), options)
                       : model.getModelRoots().single();
    // For non-basic models a lone root whose kind is hidden is not collapsed into.
    if (!(model instanceof BasicModel) && single != null && options.HIDDEN_KINDS.contains(single.getKind().code())) single = null;
    return single instanceof DasNamespace ? getTopSingleRoot(databaseSystem, single, options) : databaseSystem;
  }

  private static @Nullable DasObject getSingleChild(@NotNull DbDataSource databaseSystem,
                                                    DasObject element,
                                                    DatabaseViewOptions options) {
    // Returns the only child when exactly one non-hidden kind has children and that kind has
    // exactly one child; single() yields null otherwise.
    if (options.SHOW_INTERMEDIATE) return null;
    JBIterable<ObjectKind> kinds = element instanceof BasicElement ? JBIterable.from(((BasicElement)element).getFamilyKinds()) :
                                   element.getDasChildren(null).map((DasNamed n) -> n.getKind()).unique();
    ObjectKind singleKind = kinds.filter((kind) -> !options.HIDDEN_KINDS.contains(kind.code()) &&
                                                   getChildObjects(databaseSystem, options, element, kind).isNotEmpty()).single();
    return singleKind == null ? null : getChildObjects(databaseSystem, options, element, singleKind).single();
  }

  static DasObject getTopSingleRoot(@Nullable DbDataSource databaseSystem,
                                    @NotNull DasObject element,
                                    @NotNull DatabaseViewOptions options) {
    if (databaseSystem == null) return null;
    // Generates element, its single namespace child, that child's single namespace child, and so
    // on; the last one is the deepest collapsible level, which is element itself when it has no
    // single namespace child.
    return JBIterable.generate(element, (DasObject cur) -> {
      DasObject singleChild = getSingleChild(databaseSystem, cur, options);
      return singleChild instanceof DasNamespace ? singleChild : null;
    }).last();
  }

  static @NotNull DbRootGroup getRootGroup(@NotNull DbPsiFacade facade, @NotNull DatabaseViewOptions options) {
    UserDataHolderEx project = facade.getProject();
    DbRootGroup root = project.getUserData(ROOT_GROUP);
    // putUserDataIfAbsent returns the value actually stored, so callers racing here all get the
    // same root group.
    if (root == null) {
      root = project.putUserDataIfAbsent(ROOT_GROUP, new DbRootGroup(facade, options));
    }
    return root;
  }

  static @NotNull FamilyGroup getGroup(@NotNull DasObject parentElement,
                                       @NotNull ObjectKind childKind,
                                       int weight,
                                       @NotNull Dbms dbms,
                                       @NotNull DbDataSource dataSource) {
    // Groups are cached per data source and parent; for example a repeated call with weight 3
    // returns the cached group, while weight 4 builds a new one to replace it.
    ConcurrentMap<ObjectKind, FamilyGroup> groupMap = FAMILY_GROUPS.getRequired(dataSource).get(parentElement);
    FamilyGroup result = groupMap.get(childKind);
    if (result == null || result.weight != weight) {
      String name = StringUtil.pluralize(DbPresentation.getPresentableName(childKind, dbms));
      FamilyGroup group = new FamilyGroup(name, childKind, parentElement, dataSource, weight);
      // replace succeeds only if the old group is still mapped; otherwise cacheOrGet keeps
      // whichever group another thread already stored.
      result = result != null && groupMap.replace(childKind, result, group) ? group : ConcurrencyUtil.cacheOrGet(groupMap, childKind, group);
    }
    return result;
  }

  public static @NotNull PsiElement getDbGroup(@NotNull DbPsiFacade facade, @Nullable String groupName, @NotNull DatabaseViewOptions viewOptions) {
    DbRootGroup root = getRootGroup(facade, viewOptions);
    // With folder grouping off, or with no group name, the data source sits directly under the
    // root.
    if (!viewOptions.GROUP_DATA_SOURCES) return root;
    Map<DbGroup, Map<String, DbGroup>> map = DATABASE_GROUPS.getRequired(root);
    if (StringUtil.isEmpty(groupName)) return root;
    // Walks the path one segment at a time through the cached subfolder maps; "a/b" goes root →
    // "a" → "b", creating missing folders on the way.
    return JBIterable.from(StringUtil.split(groupName, "/"))
      .<DbGroup>reduce(root, (acc, name) -> map.get(acc).get(name));
  }

  public static void renameGroup(@NotNull Project project,
                                 DbGroup group,
                                 @NotNull String newName) {
    // Renaming folder "a" under "x" to "c" changes the prefix "x/a" to "x/c", so a data source in
    // "x/a/d" moves to "x/c/d".
    String fullname = group.getQualifiedName();
    // Removing the folder's own name leaves the parent path with its trailing slash, or "" for a
    // top-level folder.
    String pathname = StringUtil.trimEnd(fullname, group.name);
    String newFullname = pathname + newName;
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    for (DbDataSource dataSource : facade.getDataSources()) {
      AbstractDataSource ds = ObjectUtils.tryCast(dataSource.getDelegate(), AbstractDataSource.class);
      String cur = ds == null ? null : ds.getGroupName();
      // The "/" check keeps a sibling such as "x/ab" from being renamed along with "x/a".
      if (cur != null && (cur.equals(fullname) || cur.startsWith(fullname + "/"))) {
        ds.setGroupName(newFullname + cur.substring(fullname.length()));
      }
    }
    // Looks up the folder under its new name, then refreshes the view and selects it.
    PsiElement newGroup = getDbGroup(facade, newFullname, DatabaseViewOptions.getInstance(project));
    DatabaseView.refreshViewAndSelect(project, Collections.singleton(newGroup));
  }

  @Contract("!null->!null")
  public static Object unwrap(final @Nullable Object o) {
    // Data sources are kept as PSI elements; other wrapped elements are replaced by their model
    // delegate.
    return o instanceof DbElement && !(o instanceof DbDataSource) ? ((DbElement)o).getDelegate() : o;
  }

  /**
   * Base for synthetic tree nodes that act like PSI elements, so the view can handle them
   * alongside real ones. They do not navigate anywhere.
   */
  public abstract static class Group extends FakePsiElement implements NavigationItem {

    public final String name;
    final PresentationData presentation = new PresentationData();
    /**
     * Child count set while building the tree; 0 shows no count.
     */
    int size;

    public Group(@NotNull String name) {
      this.name = name;
    }

    public abstract @NotNull JBIterable<? extends PsiElement> iterateChildren();

    @Override
    public @NotNull ItemPresentation getPresentation() {
      // The same presentation object is cleared and filled again on every call.
      presentation.clear();
      presentation.setIcon(getIcon(false));
      presentation.addText(getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      if (size > 0) {
        presentation.addText("  " + size, SimpleTextAttributes.GRAYED_SMALL_ATTRIBUTES);
      }
      return presentation;
    }

    @Override
    public @NotNull String getName() {
      return name;
    }

    @Override
    public void navigate(boolean requestFocus) {
    }

    @Override
    public boolean canNavigate() {
      return false;
    }

    @Override
    public boolean canNavigateToSource() {
      return false;
    }

    protected Icon getBaseIcon() {
      return DatabaseIcons.ObjectGroup;
    }

    @Override
    public @Nullable Icon getIcon(boolean open) {
      return getBaseIcon();
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /**
   * Top node of the tree, holding the facade and view options that the static helpers look up from
   * any folder.
   */
  public static class DbRootGroup extends DbGroup {
    public final DbPsiFacade facade;
    public final DatabaseViewOptions viewOptions;

    public DbRootGroup(@NotNull DbPsiFacade facade, @NotNull DatabaseViewOptions options) {
      super("Database", null);
      this.facade = facade;
      viewOptions = options;
    }

    @Override
    public @NotNull Project getProject() {
      return facade.getProject();
    }

    @Override
    public PsiManager getManager() {
      return PsiManager.getInstance(getProject());
    }

    @Override
    public String getQualifiedName() {
      // An empty qualified name makes every data source group name match as a prefix under the
      // root.
      return "";
    }

    @Override
    public PsiFile getContainingFile() {
      return null;
    }

    @Override
    public PsiElement getParent() {
      return null;
    }

    @Override
    public boolean isValid() {
      // Stays valid until the project is disposed.
      return !getProject().isDisposed();
    }

    @Override
    protected Icon getBaseIcon() {
      return DatabaseIcons.Dbms;
    }
  }

  /**
   * Folder node for one segment of the slash-separated data source group names.
   */
  public static class DbGroup extends Group {
    final DbGroup parent;

    public DbGroup(String name, DbGroup parent) {
      super(name);
      this.parent = parent;
    }

    @Override
    protected Icon getBaseIcon() {
      return DatabaseIcons.ObjectGroup;
    }

    @Override
    public PsiElement getParent() {
      return parent;
    }

    @Override
    public @NotNull Project getProject() {
      // Reaches the project through the parent chain, which ends at the root group.
      return getParent().getProject();
    }

    @Override
    public @NotNull JBIterable<? extends PsiElement> iterateChildren() {
      // Finds the enclosing root among PSI parents to read the view options.
      DbRootGroup root = Objects.requireNonNull(SyntaxTraverser.psiApi().parents(this).filter(DbRootGroup.class).first());
      return getDbGroupChildrenImpl(this, root.viewOptions);
    }

    public String getQualifiedName() {
      // Prepends ancestor names up to, but not including, the root; folders root → "a" → "b" give
      // "a/b".
      StringBuilder sb = new StringBuilder(name);
      for (DbGroup cur = parent; cur != null && !(cur instanceof DbRootGroup); cur = cur.parent) {
        sb.insert(0, cur.name + "/");
      }
      return sb.toString();
    }

    public @NotNull ItemPresentation getQualifiedPresentation() {
      // Replaces the first text fragment, which getPresentation fills with the plain name, by the
      // full path.
      PresentationData presentation = (PresentationData)getPresentation();
      presentation.getColoredText().set(0, new PresentableNodeDescriptor.ColoredFragment(
        getQualifiedName(), SimpleTextAttributes.REGULAR_ATTRIBUTES));
      return presentation;
    }
  }

  /**
   * Groups the children of one parent object that share a kind; its weight orders it among sibling
   * groups.
   */
  public static class FamilyGroup extends Group implements WeighedItem {
    public final DbDataSource dataSource;
    public final DasObject dasParent;

    /**
     * Held weakly, so the placeholder is made again if it is collected while no tree node refers
     * to it.
     */
    private WeakReference<EmptyScopeLeaf> myEmptyScopeLeaf = new WeakReference<>(null);

    final ObjectKind kidKind;
    final int weight;

    FamilyGroup(@NotNull String name,
                @NotNull ObjectKind kidKind,
                @NotNull DasObject dasParent,
                @NotNull DbDataSource dataSource,
                int weight) {
      super(name);
      this.dataSource = dataSource;
      this.kidKind = kidKind;
      this.dasParent = dasParent;
      this.weight = weight;
    }

    public DbElement getDbParent() {
      return DbImplUtil.findElement(dataSource, dasParent);
    }

    @Override
    public int getWeight() {
      return weight;
    }

    @Override
    public @NotNull JBIterable<? extends DbElement> iterateChildren() {
      Provider.PresentationToModelConverter provider = converter();
      DasObject modelParent = dasParent instanceof BasicElement ? provider.toModelParent((BasicElement)dasParent) : dasParent;
      DbElement parent = DbImplUtil.findElement(dataSource, modelParent);
      JBIterable<? extends DbElement> children = parent == null ? JBIterable.empty() : parent.getDasChildren(getChildrenKind());
      return dasParent instanceof BasicElement ? provider.pickOnlyGroupChildren((BasicElement)dasParent, children, kidKind) : children;
    }

    public @NotNull ObjectKind getChildrenKind() {
      return converter().toModelObjectKind(kidKind);
    }

    private @NotNull Provider.PresentationToModelConverter converter() {
      return Provider.forDbms(dataSource.getDbms()).getConverter();
    }

    public @NotNull EmptyScopeLeaf getEmptyScopeLeaf() {
      // Reuses the placeholder while it is alive, so the tree keeps getting the same leaf
      // instance.
      EmptyScopeLeaf leaf = myEmptyScopeLeaf.get();
      if (leaf == null) {
        leaf = new EmptyScopeLeaf();
        myEmptyScopeLeaf = new WeakReference<>(leaf);
      }
      return leaf;
    }

    @Override
    public PsiElement getParent() {
      return getDbParent();
    }

    /**
     * Placeholder shown under an empty namespace group; it has no children and takes its kind and
     * model parent from the enclosing group.
     */
    public class EmptyScopeLeaf extends FakePsiElement implements DasObject {

      @Override
      public @NotNull String getName() {
        return "";
      }

      @Override
      public @Nullable String getComment() {
        return null;
      }

      @Override
      public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
        return JBIterable.empty();
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return getParent().getChildrenKind();
      }

      @Override
      public DasObject getDasParent() {
        return getParent().dasParent;
      }

      protected Icon getBaseIcon() {
        return AllIcons.Nodes.NodePlaceholder;
      }

      @Override
      public @Nullable Icon getIcon(boolean open) {
        return getBaseIcon();
      }

      @Override
      public FamilyGroup getParent() {
        return FamilyGroup.this;
      }

      @Override
      public @NotNull TextRange getTextRangeInParent() {
        return TextRange.EMPTY_RANGE;
      }

      @Override
      public @NotNull Iterable<? extends PsiSymbolReference> getOwnReferences() {
        return JBIterable.empty();
      }

      @Override
      public String toString() {
        // Labels the leaf with the code of the kind it stands in for.
        return "No " + getKind().code();
      }
    }
  }

  /**
   * Per-DBMS extension that reshapes the tree for basic elements; forDbms looks up the
   * implementation registered for the given DBMS.
   */
  public interface Provider {
    DbmsExtension<Provider> EP = new DbmsExtension<>("com.intellij.database.databaseViewStructureProvider");

    /** Weight meaning the provider defines no own weight */
    int UNDEFINED = -1;

    static Provider forDbms(@NotNull Dbms dbms) {
      return EP.forDbms(dbms);
    }

    @NotNull
    JBIterable<? extends BasicElement> getChildren(@NotNull BasicElement parent, @Nullable ObjectKind kind);

    @NotNull
    List<ObjectKind> getFamilyKinds(@NotNull BasicElement o);

    @Nullable
    BasicElement getParent(@NotNull BasicElement parent);

    /**
     * The default converter makes presentation and model kinds and parents identical.
     */
    default @NotNull PresentationToModelConverter getConverter() {
      return PresentationToModelConverter.INACTIVE;
    }

    default int getWeight(@NotNull BasicElement element) {
      return UNDEFINED;
    }

    /**
     * UNDEFINED makes getWeight fall back to the default presentation weight for the kind.
     */
    default int getWeight(@NotNull ObjectKind element, int groupCount) {
      return UNDEFINED;
    }

    /**
     * Maps between the kinds and parents shown in the tree and those in the model, and picks which
     * model children belong to a group.
     */
    interface PresentationToModelConverter {

      /**
       * Identity mapping: parents and kinds pass through unchanged, an element's group kind is its
       * own kind, and every child is kept.
       */
      PresentationToModelConverter INACTIVE = new PresentationToModelConverter() {
        @Override
        public @NotNull BasicElement toModelParent(@NotNull BasicElement parent) {
          return parent;
        }

        @Override
        public @NotNull ObjectKind toModelObjectKind(@NotNull ObjectKind kind) {
          return kind;
        }

        @Override
        public @NotNull ObjectKind getGroupKind(@NotNull BasicElement e) {
          return e.getKind();
        }

        @Override
        public @NotNull JBIterable<? extends DbElement> pickOnlyGroupChildren(@NotNull BasicElement presentationParent,
                                                                              @NotNull JBIterable<? extends DbElement> children,
                                                                              @NotNull ObjectKind kidKind) {
          return children;
        }
      };

      @NotNull
      BasicElement toModelParent(@NotNull BasicElement presentationParent);

      @NotNull
      ObjectKind toModelObjectKind(@NotNull ObjectKind kind);

      @NotNull
      ObjectKind getGroupKind(@NotNull BasicElement e);

      @NotNull
      JBIterable<? extends DbElement> pickOnlyGroupChildren(@NotNull BasicElement presentationParent,
                                                            @NotNull JBIterable<? extends DbElement> children,
                                                            @NotNull ObjectKind kidKind);
    }
  }
}
