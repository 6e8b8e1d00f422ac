/*
 * Adapts a persistence model of units, entities and attributes, reached through
 * PersistenceDiagramSupport, to the diagram framework as an ER diagram whose root element is a
 * UnitInfo. On each refresh, MyDataModel asks the unit's support to walk its entities and builds
 * NodeInfo objects keyed by a unique id, plus EdgeInfo objects for relations, inheritance and
 * embedding. When the Embeddables or Superclasses category is disabled, those targets are merged
 * into the owning node instead of being drawn, and the element manager later lists their
 * attributes inside that node with overlay icons. Model edits started from the diagram run through
 * runWithUndo, and the support reads the current selection through MyDiagram. Subclasses supply
 * lookup from a data context, resolution of a saved qualified name, and unit naming.
 */
package com.intellij.persistence.diagram;

import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.DiagramAction;
import com.intellij.diagram.DiagramActionsManager;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramColorManager;
import com.intellij.diagram.DiagramColorManagerBase;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramEdgeCreationPolicy;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.diagram.DiagramRelationshipManager;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.EmptyDiagramVisibilityManager;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.diagram.extras.EditEdgeHandler;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.ide.impl.TypeSafeDataProviderAdapter;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.application.ApplicationListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistentObjectNameProvider;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.uml.editors.DiagramNodeEditorManager;
import com.intellij.usageView.UsageViewLongNameLocation;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.xml.ElementPresentationManager;

import gnu.trove.THashSet;

import icons.JavaUltimateIcons;

import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistenceDiagramProvider<Unit, Entity, Attribute> extends DiagramProvider<Object> {
  /**
   * Shared by the node-content and relationship managers. Order matters: index 0 (Properties) is
   * matched in isInCategory, and refreshDataModel checks whether index 1 (Embeddables) and index 2
   * (Superclasses) are enabled to decide between separate nodes and merged attributes.
   */
  private static final DiagramCategory[] CATEGORIES = {
    new DiagramCategory("Properties", JavaUltimateIcons.Javaee.PersistenceAttribute, true),
    new DiagramCategory("Embeddables", JavaUltimateIcons.Javaee.PersistenceEmbeddable, true, true),
    new DiagramCategory("Superclasses", JavaUltimateIcons.Javaee.PersistenceMappedSuperclass, true, true)
  };

  /**
   * Implemented per persistence technology; the element manager delegates its findInDataContext
   * here, so the result becomes the candidate diagram element for the current context.
   */
  protected abstract Object findInDataContext(DataContext dataContext);

  /**
   * Called by the VFS resolver to turn a stored qualified name back into a root element; returning
   * null leaves the name unresolved, because nodes are never resolved this way.
   */
  protected abstract UnitInfo<Unit, Entity, Attribute> resolveUnitInfoByFQN(String fqn, Project project);

  /**
   * Supplies the qualified name that the VFS resolver reports for a UnitInfo element; nodes use
   * their uniqueId instead.
   */
  protected abstract String getUnitQualifiedName(UnitInfo<Unit, Entity, Attribute> unit);

  /**
   * Used with the long-name location both for the diagram title and for the item name of a unit.
   */
  protected abstract String getUnitDisplayName(UnitInfo<Unit, Entity, Attribute> unitInfo, ElementDescriptionLocation location);

  @Override
  public String getActionName(final boolean isPopup) {
    return "ER Diagram";
  }

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    // Hands back the same shared instance on every call, even though the framework method name
    // suggests a new one.
    return myVisibilityManager;
  }

  @Override
  public DiagramNodeContentManager getNodeContentManager() {
    return myNodeContentManager;
  }

  @Override
  public DiagramElementManager<Object> getElementManager() {
    return myElementManager;
  }

  @Override
  public DiagramVfsResolver<Object> getVfsResolver() {
    return myVfsResolver;
  }

  @Override
  public DiagramColorManager getColorManager() {
    return myColorManager;
  }

  @Override
  public DiagramRelationshipManager<Object> getRelationshipManager() {
    return myRelationshipManager;
  }

  @Nullable
  @Override
  public DiagramEdgeCreationPolicy<Object> getEdgeCreationPolicy() {
    // Edges may be drawn only between nodes backed by a real entity; placeholder nodes whose
    // entity is null (shown with a red header) are rejected at both ends.
    return myNodeCreationPolicy;
  }

  private final DiagramEdgeCreationPolicy<Object> myNodeCreationPolicy = new DiagramEdgeCreationPolicy<Object>() {
    @Override
    public boolean acceptSource(@NotNull DiagramNode<Object> source) {
      return source instanceof NodeInfo && ((NodeInfo)source).entity != null;
    }

    @Override
    public boolean acceptTarget(@NotNull DiagramNode<Object> target) {
      return target instanceof NodeInfo && ((NodeInfo)target).entity != null;
    }
  };

  @Override
  public AnAction[] getCreateNewNodeElementActions() {
    // Mirrors the "NewGroupPersistence" group. If that action is missing or is not a group, the
    // diagram offers no create actions at all.
    AnAction action = ActionManager.getInstance().getAction("NewGroupPersistence");
    if (!(action instanceof ActionGroup)) return AnAction.EMPTY_ARRAY;
    final ActionGroup actionGroup = (ActionGroup) action;
    return new AnAction[] {
      new ActionGroup() {
        @Override
        @NotNull
        public AnAction[] getChildren(@Nullable AnActionEvent e) {
          final ArrayList<AnAction> result = new ArrayList<AnAction>();
          // Children are read for each event, so the wrapped list follows whatever the group
          // offers in the current context; separators are passed through unchanged.
          for (final AnAction action : actionGroup.getChildren(e)) {
            if (action instanceof Separator) {
              result.add(action);
            }
            else {
              // The wrapper delegates update as is, but runs actionPerformed inside runWithUndo so
              // the diagram layout is captured before the persistence action changes the model.
              AnAction diagramAction = new AnAction() {
                @Override
                public void update(@NotNull AnActionEvent e) {
                  action.update(e);
                }

                @Override
                public void actionPerformed(@NotNull AnActionEvent e) {
                  runWithUndo(DiagramAction.getBuilder(e), new Runnable() {
                    @Override
                    public void run() {
                      action.actionPerformed(e);
                    }
                  });
                }
              };
              // Copies the presentation (text, description, icon) and shortcuts of the wrapped
              // action, so the wrapper looks like the original in menus.
              diagramAction.copyFrom(action);
              result.add(diagramAction);
            }
          }
          return result.toArray(AnAction.EMPTY_ARRAY);
        }
      }
    };
  }

  /**
   * Snapshots the diagram layout before running the action. The listener fires on the first write
   * action only, because it disposes itself before notifying. That single notification records the
   * old state, so the diagram change can be undone together with the model edit. If the runnable
   * never starts a write action, the listener is removed once the runnable returns or throws.
   */
  private static void runWithUndo(final DiagramBuilder builder, final Runnable runnable) {
    final DiagramState oldState = new DiagramState(builder);
    final Disposable listenerDisposable = Disposer.newDisposable();
    ApplicationManager.getApplication().addApplicationListener(new ApplicationListener() {
      @Override
      public void writeActionStarted(@NotNull Object action) {
        Disposer.dispose(listenerDisposable);
        DiagramActionsManager.getInstance(builder.getProject()).notifyUmlListeners(builder, oldState, new PsiFile[0]);
      }
    }, listenerDisposable);

    try {
      runnable.run();
    }
    finally {
      Disposer.dispose(listenerDisposable);
    }
  }

  @Override
  public DiagramDataModel<Object> createDataModel(@NotNull Project project,
                                                  @Nullable final Object element,
                                                  @Nullable final VirtualFile file,
                                                  final DiagramPresentationModel presentationModel) {
    // Every new diagram starts with edge labels hidden. The presentation model is kept by the data
    // model so each refresh can read the enabled categories.
    presentationModel.setShowEdgeLabels(false);
    // The root element is cast to UnitInfo inside MyDataModel, so the framework must open this
    // provider with a UnitInfo element.
    return new MyDataModel<Unit, Entity, Attribute>(project, element, presentationModel, this);
  }

  @Override
  @NotNull
  public DiagramExtras getExtras() {
    return myExtras;
  }

  private final DiagramVisibilityManager myVisibilityManager = new EmptyDiagramVisibilityManager();
  private final DiagramNodeContentManager myNodeContentManager = new AbstractDiagramNodeContentManager() {
    @Override
    public boolean isInCategory(Object nodeElement, DiagramCategory category, DiagramState presentation) {
      // Only attribute rows belong to a category (Properties), so toggling Properties hides
      // attribute rows, while nodes and units stay in no category.
      if (nodeElement instanceof AttributeInfo) {
        return category == CATEGORIES[0];
      }
      return false;
    }

    @Override
    public DiagramCategory[] getContentCategories() {
      return CATEGORIES;
    }
  };
  private final DiagramElementManager myElementManager = new AbstractDiagramElementManager<Object>() {
    @Override
    public Object findInDataContext(DataContext context) {
      return PersistenceDiagramProvider.this.findInDataContext(context);
    }

    @Override
    public boolean isAcceptableAsNode(Object element) {
      // True for any non-null element and false only for null, because instanceof Object never
      // matches null.
      return element instanceof Object;
    }

    @Override
    public String getElementTitle(Object element) {
      // A unit gets its long display name; a node gets its entity's presentable name only while
      // the entity is valid; anything else, including placeholders, yields null. The same title is
      // used as the suggested diagram file name.
      if (element instanceof UnitInfo) {
        return getUnitDisplayName((UnitInfo)element, UsageViewLongNameLocation.INSTANCE);
      }
      if (element instanceof NodeInfo && isElementValid(((NodeInfo)element).entity)) {
        return PersistentObjectNameProvider.getPresentableName(((NodeInfo)element).entity);
      }
      return null;
    }

    @Override
    public SimpleColoredText getItemName(Object item, DiagramState presentation) {
      String name = null;
      if (item instanceof UnitInfo) {
        name = getUnitDisplayName((UnitInfo)item, UsageViewLongNameLocation.INSTANCE);
      } else if (item instanceof NodeInfo) {
        // Nodes show only the short class name of their object name, e.g. "com.example.Order"
        // becomes "Order".
        name = PsiNameHelper.getShortClassName(((NodeInfo)item).objectName);
      } else if (item instanceof AttributeInfo) {
        name = ((AttributeInfo)item).name;
      }
      return name == null ? null : new SimpleColoredText(name, DEFAULT_TITLE_ATTR);
    }

    @Override
    public Object[] getNodeItems(Object container) {
      // Builds the attribute rows of a node: first the entity's own attributes, then those of
      // every embeddable or superclass merged into the node during refresh, sorted with ids first.
      // Non-nodes and invalid entities have no rows.
      if (!(container instanceof NodeInfo)) return EMPTY_ARRAY;
      NodeInfo<Unit, Entity, Attribute> nodeInfo = (NodeInfo<Unit, Entity, Attribute>)container;
      if (!isElementValid(nodeInfo.entity)) {
        return EMPTY_ARRAY;
      }
      final PersistenceDiagramSupport<Unit, Entity, Attribute> diagramSupport = nodeInfo.myUnitInfo.mySupport;
      final List<AttributeInfo> attributes = new ArrayList<AttributeInfo>();
      // Flag shared with the processor below: false for the entity's own attributes, then reset
      // per merged pair, and true only while walking an EMBEDDING_ID embeddable, so every
      // attribute of an embedded id is treated as an id.
      final Ref<Boolean> isId = Ref.create(Boolean.FALSE);
      PairProcessor<Attribute, String> processor = new PairProcessor<Attribute, String>() {
        @Override
        public boolean process(Attribute attribute, String objectName) {
          AttributeInfo info = new AttributeInfo();
          info.attribute = attribute;
          // An attribute counts as an id if the support says so or if it comes from an embedded
          // id; the icon gets the same embedded-id hint.
          info.id = diagramSupport.isIdAttribute(attribute) || isId.get();
          info.name = diagramSupport.getAttributeName(attribute);
          info.icon = diagramSupport.getAttributeIcon(attribute, isId.get());
          PsiType psiType = diagramSupport.getAttributePsiType(attribute);
          // Unresolvable types are shown as "???" rather than left blank.
          info.type = psiType == null ? "???" : psiType.getPresentableText();
          attributes.add(info);
          return true;
        }
      };

      diagramSupport.processAttributes(nodeInfo.entity, processor);
      // The processor always appends to the same list. Own attributes are copied out and the list
      // is cleared, so each later pass leaves only that merged batch in the list and the loop
      // below overlays icons on exactly that batch.
      final List<AttributeInfo> attrs = new ArrayList<AttributeInfo>(attributes);
      attributes.clear();

      if (nodeInfo.embeddedEdges != null) {
        // embeddedEdges keeps insertion order and drops duplicate (type, entity) pairs, so an
        // embeddable merged twice with the same type contributes its attributes once.
        for (final Pair<EdgeType, Entity> pair : nodeInfo.embeddedEdges) {
          isId.set(pair.first == EdgeType.EMBEDDING_ID);
          diagramSupport.processAttributes(pair.second, processor);
          attrs.addAll(attributes);
          for (AttributeInfo attr : attributes) {
            Icon overlayIcon;
            // Embedded and embedded-id attributes get the embedded overlay and inherited ones the
            // inheritance overlay; RELATION pairs are never added through addEmbeddedInfo in this
            // class, so the default leaves the icon plain.
            switch (pair.first) {
              case EMBEDDING:
              case EMBEDDING_ID:
                overlayIcon = JavaUltimateIcons.Javaee.EmbeddedAttributeOverlay;
                break;
              case INHERITANCE:
                overlayIcon = JavaUltimateIcons.Javaee.InheritedAttributeOverlay;
                break;
              default:
                overlayIcon = null;
            }
            if (overlayIcon != null) {
              // Layer 0 holds the attribute's own icon and layer 1 draws the overlay on top of it.
              LayeredIcon icon = new LayeredIcon(2);
              icon.setIcon(attr.icon, 0);
              icon.setIcon(overlayIcon, 1);
              attr.icon = icon;
            }
          }
          attributes.clear();
        }
      }

      // Ids first, then by name: ids weigh 0 and others 1, so an id "pk" against a non-id "a"
      // gives 0 - 1 = -1 and "pk" sorts first despite its name.
      Collections.sort(attrs, new Comparator<AttributeInfo>() {
        @Override
        public int compare(AttributeInfo o1, AttributeInfo o2) {
          int weightDif = (o1.id ? 0 : 1) - (o2.id ? 0 : 1);
          if (weightDif != 0) {
            return weightDif;
          }
          return Comparing.compare(o1.name, o2.name);
        }
      });
      return ArrayUtil.toObjectArray(attrs);
    }

    @Override
    public SimpleColoredText getItemType(Object item) {
      // The type is padded with a space on each side and shown grey italic after the name; items
      // without a type text show nothing.
      if (item instanceof AttributeInfo && StringUtil.isNotEmpty(((AttributeInfo)item).type)) {
        return new SimpleColoredText(" " + ((AttributeInfo)item).type + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
      }
      return null;
    }

    @Override
    public Icon getItemIcon(Object element, DiagramState presentation) {
      if (element instanceof NodeInfo) {
        // Node icons come from the unit's support; the entity is passed even when it is null for a
        // placeholder node.
        return ((NodeInfo)element).myUnitInfo.mySupport.getEntityIcon(((NodeInfo)element).entity);
      }
      if (element instanceof AttributeInfo) {
        return ((AttributeInfo)element).icon;
      }
      return super.getItemIcon(element, presentation);
    }

    @Override
    public String getNodeTooltip(final Object element) {
      if (element instanceof NodeInfo && isElementValid(((NodeInfo)element).entity)) {
        // Entity tooltips read like "<type name> 'Order'", using getName below; attribute tooltips
        // are just their type text.
        return ElementPresentationManager.getTypeNameForObject(((NodeInfo)element).entity) + " '" + PersistenceDiagramProvider.this.getName((NodeInfo)element) + "'";
      }
      if (element instanceof AttributeInfo) {
        return ((AttributeInfo)element).type;
      }
      return null;
    }
  };

  /**
   * Prefers the persistence presentable name and falls back to the generic element name when that
   * is null or empty.
   */
  public String getName(NodeInfo info) {
    String name = PersistentObjectNameProvider.getPresentableName(info.entity);
    return StringUtil.isNotEmpty(name) ? name : ElementPresentationManager.getElementName(info.entity);
  }

  private final DiagramColorManager myColorManager = new DiagramColorManagerBase() {
    @Override
    @NotNull
    public Color getEdgeColor(@NotNull final DiagramBuilder builder, @NotNull final DiagramEdge edge) {
      // Edge colour follows the edge type; the cast relies on every edge in this diagram being an
      // EdgeInfo, which holds for the edges MyDataModel creates.
      return ((EdgeInfo)edge).getAnchorColor();
    }

    @NotNull
    @Override
    public Color getNodeHeaderBackground(@NotNull DiagramBuilder builder, @NotNull DiagramNode node, Object mode) {
      // Placeholder nodes, created when a relation target, superclass or embeddable could not be
      // resolved, have a null entity and are flagged with a red header.
      if (node instanceof NodeInfo && ((NodeInfo)node).entity == null) {
        return JBColor.RED;
      }
      return super.getNodeHeaderBackground(builder, node, mode);
    }
  };
  private final DiagramVfsResolver<Object> myVfsResolver = new DiagramVfsResolver<Object>() {
    @Override
    public String getQualifiedName(Object element) {
      if (element instanceof NodeInfo) {
        // Nodes report their "ShortName#id" key and units delegate to the subclass; any other
        // element yields an empty name.
        return ((NodeInfo)element).uniqueId;
      }
      if (element instanceof UnitInfo) {
        return getUnitQualifiedName((UnitInfo)element);
      }
      return "";
    }

    @Override
    public Object resolveElementByFQN(String fqn, Project project) {
      // Only units are resolved from a qualified name; node ids are never resolved back to
      // elements.
      UnitInfo<Unit, Entity, Attribute> unit = resolveUnitInfoByFQN(fqn, project);
      if (unit != null) return unit;
      return null;
    }
  };
  private final DiagramRelationshipManager myRelationshipManager = new DiagramRelationshipManager<Object>() {
    @Override
    public DiagramRelationshipInfo getDependencyInfo(Object e1, Object e2, DiagramCategory category) {
      // No dependency info is derived here; every edge carries its own relationship info built in
      // getRelationshipInfo.
      return null;
    }

    @Override
    public DiagramCategory[] getContentCategories() {
      return CATEGORIES;
    }
  };
  private final DiagramExtras<Object> myExtras = new DiagramExtras<Object>() {
    @Override
    public EditEdgeHandler<Object> getEditEdgeHandler() {
      return new EditEdgeHandler<Object>() {
        @Override
        public boolean doEdit(DiagramEdge<Object> edge, DiagramPresentationModel presentationModel) {
          // Editing delegates to the support of the source node's unit. The edge itself is not
          // passed on: the support reads the selected edge or attribute through the MyDiagram
          // wrapper.
          if (!(edge instanceof EdgeInfo)) return false;
          EdgeInfo<Unit, Entity, Attribute> info = (EdgeInfo<Unit, Entity, Attribute>)edge;
          return ((NodeInfo<Unit, Entity, Attribute>)info.getSource()).myUnitInfo.mySupport.processEditEdge(
            new MyDiagram<Unit, Entity, Attribute>(presentationModel.getDiagramBuilder()));
        }
      };
    }

    @Nullable
    @Override
    public String suggestDiagramFileName(Object object) {
      // The suggested file name is the element title, so it is null for anything the title logic
      // does not cover.
      return myElementManager.getElementTitle(object);
    }

    @Nullable
    @Override
    public Object getData(@NotNull String dataId, List<DiagramNode<Object>> selection, DiagramBuilder builder) {
      // Builds a fresh data provider from the unit's support on every request, wrapped around the
      // current builder; the cast assumes the builder's model is a MyDataModel, as createDataModel
      // always returns one.
      MyDataModel<Unit, Entity, Attribute> dataModel = (MyDataModel<Unit, Entity, Attribute>)builder.getDataModel();
      final TypeSafeDataProvider provider = dataModel.myUnitInfo.mySupport.createDataProvider(new MyDiagram<Unit, Entity, Attribute>(builder));
      TypeSafeDataProviderAdapter adapter = new TypeSafeDataProviderAdapter(provider);
      return adapter.getData(dataId);
    }
  };

  public PersistenceDiagramProvider() {
    // Field initializers run before this body, so the element manager already exists and receives
    // its provider back-reference here.
    myElementManager.setUmlProvider(this);
  }

  /**
   * Holds one diagram's nodes keyed by uniqueId and its edges in a set; refreshDataModel clears
   * and rebuilds both from the persistence model every time.
   */
  private static class MyDataModel<Unit, Entity, Attribute> extends DiagramDataModel<Object> {
    /**
     * Placeholder used both for a missing object name and for the id part of a node whose entity
     * is null.
     */
    @NonNls static final String NULL = "null";
    private final UnitInfo<Unit, Entity, Attribute> myUnitInfo;
    private final Map<String, NodeInfo<Unit, Entity, Attribute>> myNodes = new HashMap<String, NodeInfo<Unit, Entity, Attribute>>();
    private final Collection<DiagramEdge<Object>> myEdges = new HashSet<DiagramEdge<Object>>();
    private final DiagramPresentationModel myPresentationModel;

    MyDataModel(final Project project, final Object element, DiagramPresentationModel presentationModel,
                PersistenceDiagramProvider<Unit, Entity, Attribute> provider) {
      super(project, provider);
      myPresentationModel = presentationModel;
      myUnitInfo = (UnitInfo<Unit, Entity, Attribute>)element;
    }

    @Override
    public PersistenceDiagramProvider<Unit, Entity, Attribute> getProvider() {
      return (PersistenceDiagramProvider<Unit, Entity, Attribute>)super.getProvider();
    }

    @Override
    @NotNull
    public Collection<NodeInfo<Unit, Entity, Attribute>> getNodes() {
      // A live view of the map values, so it follows the contents after each refresh.
      return myNodes.values();
    }

    @Override
    @NotNull
    public Collection<DiagramEdge<Object>> getEdges() {
      return myEdges;
    }

    @Override
    @NotNull
    public String getNodeName(DiagramNode<Object> node) {
      // A node's name is its tooltip, i.e. its full object name, or an empty string when that is
      // null.
      return StringUtil.notNullize(node.getTooltip());
    }

    @Nullable
    @Override
    public DiagramEdge<Object> createEdge(@NotNull DiagramNode<Object> from, @NotNull DiagramNode<Object> to) {
      // Adds no edge itself: the support edits the persistence model inside runWithUndo and null
      // is returned, so any resulting edge appears only when refreshDataModel rebuilds the edges
      // from the model.
      final DiagramBuilder builder = myPresentationModel.getGraphBuilder();
      runWithUndo(builder, new Runnable() {
        @Override
        public void run() {
          myUnitInfo.mySupport.processCreateEdge(new MyDiagram<Unit, Entity, Attribute>(builder),
                                                 ((NodeInfo<Unit, Entity, Attribute>)from).entity,
                                                 ((NodeInfo<Unit, Entity, Attribute>)to).entity);
        }
      });
      return null;
    }

    @Override
    public DiagramNode<Object> addElement(Object element) {
      // Dropping arbitrary elements onto the diagram adds nothing; nodes come only from
      // refreshDataModel.
      return null;
    }

    @Override
    public void refreshDataModel() {
      DiagramCategory[] categories = myPresentationModel.getPresentation().getEnabledCategories();
      // A disabled Embeddables category means embedded attributes are merged into their owner; the
      // same rule links Superclasses to inherited attributes.
      boolean mergeEmbeddedAttributes = !ArrayUtil.contains(CATEGORIES[1], categories);
      boolean mergeInheritedAttributes = !ArrayUtil.contains(CATEGORIES[2], categories);

      myNodes.clear();
      myEdges.clear();

      // Per-entity guard so an embeddable or superclass is walked once while merging into the
      // current node, even when reached by several paths or nested in itself; it is cleared after
      // each entity so other entities can merge the same target.
      final THashSet<Object> visited = new THashSet<Object>();

      final PersistenceDiagramSupport<Unit, Entity, Attribute> support = myUnitInfo.mySupport;
      try {
        // Brackets the whole walk; the finally block calls finishDataModelUpdate even when a
        // processor throws.
        support.startDataModelUpdate(myUnitInfo.myUnit);

        // Shared by all entities so each relation is drawn once. Example: Order.items with inverse
        // LineItem.order adds one edge and records (LineItem, order); when LineItem is processed
        // later, its own relation is skipped instead of drawing a second edge.
        final THashSet<Pair<Entity, Attribute>> processedRelations =
          new THashSet<Pair<Entity, Attribute>>();

        // The node currently being filled; relations, merged embeddables and merged superclasses
        // found while walking one entity all attach to it, so a merged superclass's relations
        // start at the subclass node.
        final Ref<NodeInfo<Unit, Entity, Attribute>> sourceNodeRef = new Ref<NodeInfo<Unit, Entity, Attribute>>();
        final PairProcessor<Attribute, String> relationProcessor = new PairProcessor<Attribute, String>() {
          @Override
          public boolean process(Attribute relationAttribute, String objectName) {
            if (!processedRelations.add(Pair.create(sourceNodeRef.get().entity, relationAttribute))) {
              return true;
            }

            Entity target = support.getAttributeTarget(relationAttribute);
            // The target node is reused if one with the same key exists; an unresolved target
            // becomes a "null"-id placeholder node.
            NodeInfo<Unit, Entity, Attribute> targetNode = createPersitentObjectVertex(target, objectName, support);
            Attribute inverseSideAttribute = support.getInverseSideAttribute(relationAttribute);
            addEdge(new EdgeInfo<Unit, Entity, Attribute>(EdgeType.RELATION, sourceNodeRef.get(), targetNode, relationAttribute,
                                                          inverseSideAttribute));
            if (inverseSideAttribute != null) {
              processedRelations.add(Pair.create(target, inverseSideAttribute));
            }
            return true;
          }
        };
        final PairProcessor<Entity, String> superProcessor = new PairProcessor<Entity, String>() {
          @Override
          public boolean process(Entity superClass, String objectName) {
            // When merging, the superclass is recorded on the current node, its relations are
            // walked once, and true continues up the chain. Otherwise an inheritance edge is drawn
            // and false ends the walk after the first superclass.
            if (mergeInheritedAttributes && superClass != null) {
              sourceNodeRef.get().addEmbeddedInfo(EdgeType.INHERITANCE, superClass);
              if (visited.add(superClass)) {
                support.processRelated(superClass, relationProcessor);
              }
              return true;
            }
            NodeInfo<Unit, Entity, Attribute> targetNode =
              createPersitentObjectVertex(superClass, objectName, support);
            addEdge(new EdgeInfo<Unit, Entity, Attribute>(EdgeType.INHERITANCE, sourceNodeRef.get(), targetNode, null, null));
            return false;
          }
        };

        final PairProcessor<Attribute, String> embeddableProcessor = new PairProcessor<Attribute, String>() {
          public boolean process(final Attribute embeddedAttribute, String objectName) {
            Entity embedded = support.getAttributeTarget(embeddedAttribute);
            // An embeddable reached through an id attribute becomes EMBEDDING_ID, which later
            // marks all its attributes as ids.
            EdgeType edgeType = support.isIdAttribute(embeddedAttribute) ? EdgeType.EMBEDDING_ID : EdgeType.EMBEDDING;
            if (mergeEmbeddedAttributes && embedded != null) {
              sourceNodeRef.get().addEmbeddedInfo(edgeType, embedded);
              if (visited.add(embedded)) {
                // Nested embeddables are walked with this same processor, so their attributes are
                // flattened onto the same source node; the visited set stops repeats.
                support.processEmbedded(embedded, this);
                support.processRelated(embedded, relationProcessor);
              }
            } else {
              // Not merging, or the embeddable could not be resolved: an embedding edge goes to a
              // separate node, or a placeholder when the target is null.
              NodeInfo<Unit, Entity, Attribute> targetNode =
                createPersitentObjectVertex(embedded, objectName, support);
              addEdge(new EdgeInfo<Unit, Entity, Attribute>(edgeType, sourceNodeRef.get(), targetNode, embeddedAttribute, null));
            }
            return true;
          }
        };


        // For each entity: create or reuse its node, then attach relations, embeddables and
        // superclasses in that order, and reset the visited set. The trailing flags are the
        // negated merge flags, i.e. whether superclasses and embeddables are shown as separate
        // nodes.
        support.processEntities(new PairProcessor<Entity, String>() {
          @Override
          public boolean process(Entity entity, String objectName) {
            if (mergeInheritedAttributes && entity instanceof PersistentSuperclass) {
            }

            // An entity already created earlier as a relation or edge target gets the existing
            // node back, so edges and merged info accumulate on one node.
            sourceNodeRef.set(createPersitentObjectVertex(entity, objectName, support));

            support.processRelated(entity, relationProcessor);
            support.processEmbedded(entity, embeddableProcessor);
            support.processSuper(entity, superProcessor);
            visited.clear();

            return true;
          }
        }, !mergeInheritedAttributes, !mergeEmbeddedAttributes);
      }

      finally {
        support.finishDataModelUpdate();
      }
    }

    private NodeInfo<Unit, Entity, Attribute> createPersitentObjectVertex(@Nullable Entity object,
                                                                          String defaultName,
                                                                          PersistenceDiagramSupport<Unit, Entity, Attribute> support) {
      // The key is the short name plus "#" plus the support's id, e.g. "com.example.Order" with id
      // X gives "Order#X"; an empty name and a null entity give "null#null". Objects with equal
      // keys share one node.
      String name = StringUtil.isEmpty(defaultName) ? NULL : defaultName;
      String shortName = PsiNameHelper.getShortClassName(name);
      String uniqueId = shortName + "#" + (object == null ? NULL : support.getUniqueId(object));

      NodeInfo<Unit, Entity, Attribute> childNode = myNodes.get(uniqueId);
      // Returning the existing node keeps keys unique, which addNode relies on.
      if (childNode != null) return childNode;

      NodeInfo<Unit, Entity, Attribute> info = new NodeInfo<Unit, Entity, Attribute>(getProvider(), myUnitInfo, object, name, uniqueId);
      addNode(info);
      return info;
    }

    private void addEdge(EdgeInfo<Unit, Entity, Attribute> edge) {
      myEdges.add(edge);
    }

    private void addNode(NodeInfo<Unit, Entity, Attribute> po) {
      NodeInfo<Unit, Entity, Attribute> previous = myNodes.put(po.uniqueId, po);
      // Callers look up the key first, so a key is never inserted twice.
      assert previous == null;
    }

    @Override
    @NotNull
    public ModificationTracker getModificationTracker() {
      // Change tracking is delegated to the support for this diagram's unit.
      return myUnitInfo.mySupport.getModificationTracker(myUnitInfo.myUnit);
    }

    @Override
    public void dispose() {
    }
  }

  /**
   * One diagram node per persistent object; entity is null for placeholder nodes, and myUnitInfo
   * gives access to the support for icons, names and attributes.
   */
  private static class NodeInfo<Unit, Entity, Attribute> extends DiagramNodeBase<Object> {
    final Entity entity;
    final String objectName;
    final String uniqueId;
    final UnitInfo<Unit, Entity, Attribute> myUnitInfo;
    /**
     * Created lazily: null means nothing was merged into this node, and getNodeItems checks for
     * that.
     */
    Collection<Pair<EdgeType, Entity>> embeddedEdges;

    NodeInfo(PersistenceDiagramProvider provider,
             UnitInfo<Unit, Entity, Attribute> unitInfo,
             Entity object,
             String name,
             String uniqueId) {
      super(provider);
      myUnitInfo = unitInfo;
      assert name != null;
      entity = object;
      objectName = name;
      this.uniqueId = uniqueId;
    }

    public void addEmbeddedInfo(EdgeType type, Entity embedded) {
      if (embedded == null) return;
      if (embeddedEdges == null) {
        embeddedEdges = new LinkedHashSet<Pair<EdgeType, Entity>>();
      }
      embeddedEdges.add(Pair.create(type, embedded));
    }

    @Override
    @Nullable
    public String getTooltip() {
      return objectName;
    }

    @Override
    @NotNull
    public java.lang.Object getIdentifyingElement() {
      // The node object is its own identity, so placeholder nodes with a null entity still have a
      // non-null identity.
      return this;
    }

    @Override
    public Icon getIcon() {
      // Placeholder nodes have no icon.
      return entity == null ? null : myUnitInfo.mySupport.getEntityIcon(entity);
    }
  }

  enum EdgeType {
    RELATION, INHERITANCE, EMBEDDING, EMBEDDING_ID;

    /**
     * Embedding and embedded-id edges share green; the default branch is never reached, since each
     * of the four constants has a case.
     */
    Color getColor() {
      switch (this) {
        case EMBEDDING:
        case EMBEDDING_ID:
          return JBColor.GREEN.darker();
        case INHERITANCE:
          return JBColor.RED.darker();
        case RELATION:
          return JBColor.BLUE.darker();
        default:
          throw new AssertionError(this);
      }
    }
  }

  /**
   * Base class keeps the source and target nodes; the fields here are the attributes at each end,
   * used as edge anchors and for the tooltip, and either may be null.
   */
  private static class EdgeInfo<Unit, Entity, Attribute> extends DiagramEdgeBase<Object> {
    final EdgeType type;
    final Attribute source;
    final Attribute target;

    EdgeInfo(EdgeType type,
             NodeInfo<Unit, Entity, Attribute> sourceNode,
             NodeInfo<Unit, Entity, Attribute> targetNode,
             Attribute sourceAttribute,
             Attribute targetAttribute) {
      // The relationship info (arrows and multiplicity labels) is computed once here from the
      // attributes and the source node's unit.
      super(sourceNode, targetNode,
            getRelationshipInfo(type, sourceAttribute, targetAttribute, sourceNode.myUnitInfo));
      this.type = type;
      source = sourceAttribute;
      target = targetAttribute;
    }

    @Override
    public Object getSourceAnchor() {
      return source;
    }

    @Override
    public Object getTargetAnchor() {
      return target;
    }

    public Color getAnchorColor() {
      return type.getColor();
    }

    public String getName() {
      return StringUtil.notNullize(getEdgeTip());
    }

    @Nullable
    private String getEdgeTip() {
      // No tooltip while an attribute that is present has become invalid; getName turns that null
      // into an empty string.
      if (source != null && !isElementValid(source) || target != null && !isElementValid(target)) return null;
      PersistenceDiagramSupport<Unit, Entity, Attribute> support = ((NodeInfo<Unit, Entity, Attribute>)getSource()).myUnitInfo.mySupport;
      NodeInfo<Unit, Entity, Attribute> sourceNode = (NodeInfo<Unit, Entity, Attribute>)getSource();
      NodeInfo<Unit, Entity, Attribute> targetNode = (NodeInfo<Unit, Entity, Attribute>)getTarget();
      assert sourceNode != null && targetNode != null;
      @NonNls String sourceClass = PsiNameHelper.getShortClassName(sourceNode.objectName);
      @NonNls String targetClass = PsiNameHelper.getShortClassName(targetNode.objectName);
      @NonNls StringBuilder sb = new StringBuilder();
      sb.append("<html><body>");
      switch (type) {
        case EMBEDDING:
        case EMBEDDING_ID:
          // Example embedding tip: the attribute type name in bold, then "Address Order.address"
          // for an Address embedded in Order through attribute "address".
          sb.append("<b>").append(support.getAttributeTypeName(source)).append("</b> ")
            .append(targetClass).append(" ")
            .append(sourceClass).append(".").append(support.getAttributeName(source));
          break;
        case INHERITANCE:
          // Example inheritance tip: "Order extends BaseEntity", with only "extends" in bold.
          sb.append(sourceClass).append(" <b>extends</b> ").append(targetClass);
          break;
        case RELATION:
          // Relation tips show the source attribute's type name in bold, then a table with one row
          // for each side of the relation.
          sb.append("<b>").append(support.getAttributeTypeName(source)).append("</b><br>");
          sb.append("<table>");
          appendRelationAttributeTipText(sb, sourceClass, source, support);
          appendRelationAttributeTipText(sb, targetClass, target, support);
          sb.append("</table>");
      }
      sb.append("</body></html>");
      return sb.toString();
    }

    private void appendRelationAttributeTipText(@NonNls StringBuilder sb,
                                                String sourceClass,
                                                Attribute sourceAttribute,
                                                PersistenceDiagramSupport<Unit, Entity, Attribute> support) {
      // A row reads "Class.attr" with the type right-aligned; a nameless attribute yields the
      // class with an empty cell, and a null attribute (a one-sided relation) only the class.
      sb.append("<tr><td>").append(sourceClass);
      if (sourceAttribute != null) {
        String sourceName = support.getAttributeName(sourceAttribute);
        if (!StringUtil.isEmpty(sourceName)) {
          PsiType sourceType = support.getAttributePsiType(sourceAttribute);
          sb.append(".").append(sourceName);
          sb.append("</td><td align=right>").append(sourceType == null ? "???" : sourceType.getPresentableText()).append("</td>");
          sb.append("</tr>");
        } else {
          sb.append("</td><td></td>");
        }
      }
      sb.append("</tr>");
    }
  }

  /**
   * Embedding edges draw a diamond at the end, inheritance a white delta at the start. Relation
   * arrows appear only on sides with a valid, named attribute; e.g. one-sided Order.customer with
   * null target gets a start arrow only, and its to-label comes from the source with the last flag
   * true because there is no inverse attribute.
   */
  private static <Unit, Entity, Attribute> DiagramRelationshipInfoAdapter getRelationshipInfo(final EdgeType edgeType,
                                                                                              final Attribute source,
                                                                                              final Attribute target,
                                                                                              final UnitInfo<Unit, Entity, Attribute> unitInfo) {
    switch (edgeType) {
      case EMBEDDING:
      case EMBEDDING_ID:
        return new DiagramRelationshipInfoAdapter(edgeType.name()) {
          @Override
          public Shape getStartArrow() {
            return NONE;
          }

          @Override
          public Shape getEndArrow() {
            return DIAMOND;
          }

        };
      case INHERITANCE:
        return new DiagramRelationshipInfoAdapter(edgeType.name()) {
          @Override
          public Shape getStartArrow() {
            return WHITE_DELTA;
          }
        };
      case RELATION:
        final PersistenceDiagramSupport<Unit, Entity, Attribute> support = unitInfo.mySupport;
        final boolean hasStartArrow = isElementValid(source) && StringUtil.isNotEmpty(support.getAttributeName(source));
        final boolean hasEndArrow = isElementValid(target) && StringUtil.isNotEmpty(support.getAttributeName(target));

        final String fromLabel = support.getAttributeMultiplicityLabel(source, target, false);
        final String toLabel = target != null ?
                               support.getAttributeMultiplicityLabel(target, source, false) :
                               support.getAttributeMultiplicityLabel(source, target, true);

        return new DiagramRelationshipInfoAdapter(edgeType.name()) {
          @Override
          public Shape getStartArrow() {
            return hasStartArrow ? STANDARD : NONE;
          }

          @Override
          public Shape getEndArrow() {
            return hasEndArrow ? STANDARD : NONE;
          }

          @Override
          public String getFromLabel() {
            return fromLabel;
          }

          @Override
          public String getToLabel() {
            return toLabel;
          }
        };
      default:
        throw new AssertionError(edgeType);
    }
  }

  /**
   * One attribute row of a node: id drives sorting first, icon may be layered with an overlay, and
   * type is the presentable type text or "???".
   */
  private static class AttributeInfo<Attribute> {
    Attribute attribute;
    boolean id;
    Icon icon;
    String name;
    String type;

    AttributeInfo() {
    }
  }

  /**
   * The diagram root: pairs a unit with the support that reads it, and every node keeps the same
   * instance.
   */
  protected static class UnitInfo<Unit, Entity, Attribute> {
    public final PersistenceDiagramSupport<Unit, Entity, Attribute> mySupport;
    public final Unit myUnit;

    public UnitInfo(PersistenceDiagramSupport<Unit, Entity, Attribute> diagramSupport, Unit unit) {
      mySupport = diagramSupport;
      myUnit = unit;
    }
  }

  /**
   * Null is never valid; objects that are not CommonModelElements count as valid whenever
   * non-null, while model elements report their own validity.
   */
  static boolean isElementValid(Object target) {
    return target != null && (!(target instanceof CommonModelElement) || ((CommonModelElement)target).isValid());
  }

  /**
   * Read-only view over a builder, passed to the support so it can read and change selection; it
   * re-reads the builder's data model and graph on every call.
   */
  private static class MyDiagram<Unit, Entity, Attribute> implements PersistenceDiagram<Unit, Entity, Attribute> {
    private final DiagramBuilder myBuilder;

    MyDiagram(DiagramBuilder builder) {
      myBuilder = builder;
    }

    @NotNull
    public Project getProject() {
      return myBuilder.getProject();
    }

    /**
     * Assumes the builder holds a MyDataModel, as every diagram from this provider does.
     */
    @NotNull
    public Unit getUnit() {
      //noinspection unchecked
      return ((MyDataModel<Unit, Entity, Attribute>)myBuilder.getDataModel()).myUnitInfo.myUnit;
    }

    /**
     * Returns the first selected node's entity, or null if none; it calls the inner walk directly,
     * so it still works while an attribute row is being edited.
     */
    @Nullable
    public Entity getSelectedEntity() {
      final Ref<Entity> result = new Ref<Entity>();
      processSelectedNodesInner(new PairProcessor<Entity, String>() {
        @Override
        public boolean process(Entity entity, String objectName) {
          result.set(entity);
          return false;
        }
      });
      return result.get();
    }

    /**
     * Returns the first attribute reported by processSelectedEdges, or null when none.
     */
    @Nullable
    public Attribute getSelectedAttribute() {
      final Ref<Attribute> result = new Ref<Attribute>();
      processSelectedEdges(new PairProcessor<Entity, Attribute>() {
        @Override
        public boolean process(Entity entity, Attribute attribute) {
          result.set(attribute);
          return false;
        }
      });
      return result.get();
    }

    @Override
    public boolean processSelectedNodes(PairProcessor<Entity, String> processor) {
      // While an attribute row is open in the node editor, node selection is reported as empty:
      // true is returned without calling the processor.
      final Object attributeInfo = DiagramNodeEditorManager.getInstance().getCurrentValue();
      if (attributeInfo instanceof AttributeInfo) {
        return true;
      }
      return processSelectedNodesInner(processor);
    }

    private boolean processSelectedNodesInner(PairProcessor<Entity, String> processor) {
      for (Node n : GraphViewUtil.getSelectedNodes(myBuilder.getGraph())) {
        Object o = myBuilder.getNodeObject(n);
        if (o instanceof NodeInfo) {
          NodeInfo<Unit, Entity, Attribute> node = (NodeInfo<Unit, Entity, Attribute>)o;
          if (!processor.process(node.entity, node.objectName)) return false;
        }
      }
      return true;
    }

    @Override
    public boolean processSelectedEdges(PairProcessor<Entity, Attribute> processor) {
      final Object attributeInfo = DiagramNodeEditorManager.getInstance().getCurrentValue();
      // An attribute row open in the editor is reported as the only selection, paired with the
      // selected entity; otherwise each selected edge is reported until the processor returns
      // false.
      if (attributeInfo instanceof AttributeInfo) {
        ((CommonModelElement)((AttributeInfo)attributeInfo).attribute).getIdentifyingPsiElement();
        return processor.process(getSelectedEntity(), (Attribute)((AttributeInfo)attributeInfo).attribute);
      }

      for (Edge e : GraphViewUtil.getSelectedEdges(myBuilder.getGraph())) {
        Object o = myBuilder.getEdgeObject(e);
        if (o instanceof EdgeInfo) {
          EdgeInfo<Unit, Entity, Attribute> edge = (EdgeInfo<Unit, Entity, Attribute>)o;
          // edge.source is the source-side attribute field, not the source node.
          if (!processor.process(((NodeInfo<Unit, Entity, Attribute>)edge.getSource()).entity, edge.source)) return false;
        }
      }
      return true;
    }

    @Override
    public void selectEntity(Entity entity) {
      //noinspection unchecked
      Collection<NodeInfo<Unit,Entity,Attribute>> nodes = ((MyDataModel<Unit, Entity, Attribute>)myBuilder.getDataModel()).getNodes();
      for (NodeInfo<Unit, Entity, Attribute> node : nodes) {
        // Matches by identity and selects only the first node holding that entity; nothing happens
        // when no node matches.
        if (node.entity == entity) {
          myBuilder.setSelected(node, true);
          return;
        }
      }
    }
  }
}
