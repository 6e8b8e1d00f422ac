/*
 * Builds a module dependency diagram for JavaScript, TypeScript and HTML files in a project.
 * findInDataContext turns the current selection into a JSStructuralDiagramItem: one item for a
 * single file or directory, or a project-root container holding one child per selected entry.
 * createDataModel turns that item into a search scope, runs JSModuleDependencyData over it and
 * wraps the resulting nodes and edges in a JSStructuralDiagramModel. The VFS resolver writes items
 * to strings and reads them back, so a saved diagram can be reopened. The visibility levels, the
 * single "All" category and the extras (edit-source action, browser navigation, node component,
 * layouter) are held as fields and shared by the manager objects.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.AbstractUmlVisibilityManager;
import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramColorManager;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.VisibilityLevel;
import com.intellij.diagram.components.DiagramNodeContainer;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.layout.organic.SmartOrganicLayouter;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.uml.utils.DiagramBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StartupUiUtil;

import java.awt.Point;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSModulesDiagramProvider extends BaseDiagramProvider<JSStructuralDiagramItem> {

  private static final String FIRST_SHOW_KEY = "js.modules.notification.shown";

  /**
   * Diagram ID returned by getID; it must match the [a-zA-Z0-9_-]* pattern declared there.
   */
  public static final String JAVASCRIPT_MODULES_DIAGRAMM = "JavaScript-modules-diagram";

  /**
   * The visibility manager shows file items at the overview level and all other items at the
   * details level.
   */
  private final VisibilityLevel myOverview = new VisibilityLevel("Overview", JavaScriptBundle.message("visibility.level.overview"));
  private final VisibilityLevel myDetails = new VisibilityLevel("Details", JavaScriptBundle.message("visibility.level.details"));

  /**
   * Equal levels compare as 0; otherwise whichever argument is the overview level sorts first. For
   * example, compare(overview, details) gives -1 and compare(details, overview) gives 1, which
   * stays consistent because only these two levels are offered.
   */
  private final Comparator<VisibilityLevel> COMPARATOR = (o1, o2) -> {
    if (o1.equals(o2)) {
      return 0;
    }
    return myOverview.equals(o1) ? -1 : 1;
  };

  /**
   * The only content category; the node content manager enables it and places every element in it.
   */
  final DiagramCategory myAll = new DiagramCategory(DiagramBundle.message("category.name.all"), null);

  /**
   * Declared volatile so a write made on one thread is seen by reads on other threads.
   */
  volatile boolean myGotItMessageActive;

  private final DiagramVfsResolver<JSStructuralDiagramItem> myResolver = new DiagramVfsResolver<JSStructuralDiagramItem>() {
      @Override
    public String getQualifiedName(final JSStructuralDiagramItem item) {
      if (!item.getUsedExported().isEmpty()) {
        return StringUtil.join(ContainerUtil.map(item.getUsedExported(), JSModulesDiagramProvider::serializeOneItem), ";") +
               ";";
      }
      return serializeOneItem(item);
    }

    @Nullable
    @Override
    public JSStructuralDiagramItem resolveElementByFQN(final String fqn, final Project project) {
      // String.split drops the trailing empty segment, so "/p/a.js;/p/b.js;" yields two parts. The
      // container is rebuilt on the project base directory, and if any one child fails to resolve,
      // the whole result is null.
      if (fqn.contains(";")) {
        final String[] strings = fqn.split(";");
        JSStructuralDiagramItem items = createProjectItem(project, SmartPointerManager.getInstance(project));
        if (items == null) return null;
        for (String string : strings) {
          final JSStructuralDiagramItem child = deserializeOneItem(string, project);
          if (child == null) return null;
          items.addImportedOrExported(child, true);
        }
        return items;
      }
      
      return deserializeOneItem(fqn, project);
    }
  };

  private final DiagramElementManager<JSStructuralDiagramItem> myElementManager = new AbstractDiagramElementManager<JSStructuralDiagramItem>() {

    @Override
    public Object[] getNodeItems(final JSStructuralDiagramItem item) {
      // A node's member rows are the item's used or exported children; a plain file item has none.
      return ArrayUtil.toObjectArray(item.getUsedExported());
    }

    @Nullable
    @Override
    public JSStructuralDiagramItem findInDataContext(final DataContext context) {
      // A selection from VIRTUAL_FILE_ARRAY takes precedence; the current PSI file is used only
      // when no file array is present.
      final Project project = CommonDataKeys.PROJECT.getData(context);
      if (project == null) return null;

      final VirtualFile[] selected = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(context);

      final SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(project);
      PsiManager psiManager = PsiManager.getInstance(project);

      if (selected != null) {
        // If every selected file is filtered out, there is nothing to diagram. A single survivor
        // becomes its own item, named by its file name.
        List<VirtualFile> filtered = checkFilesTypesAndFilterExcluded(project, selected);
        if (filtered.isEmpty()) return null;
        if (filtered.size() == 1) {
          final VirtualFile file = filtered.get(0);
          final PsiElement item = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
          if (item == null) return null;
          return new JSStructuralDiagramItem(smartPointerManager.createSmartPsiElementPointer(item), file.getName(), true);
        }
        else {
          // Several survivors are gathered under a project-root container, the same structure the
          // resolver rebuilds from a ";"-joined string.
          final JSStructuralDiagramItem items = createProjectItem(project, smartPointerManager);
          if (items == null) return null;
          for (final VirtualFile file : filtered) {
            final PsiElement item = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
            // Here an entry with no PSI is skipped and the others are kept, whereas in the
            // single-file case a missing PSI returns null.
            if (item == null) continue;
            items.addImportedOrExported(new JSStructuralDiagramItem(
              smartPointerManager.createSmartPsiElementPointer(item), file.getName(), true), true);
          }
          return items;
        }
      }

      // The selected PSI element is replaced by its containing file, so the diagram is file-level
      // even when the caret is inside a file.
      final PsiElement selectedPsi = CommonDataKeys.PSI_FILE.getData(context);
      return selectedPsi == null ? null :
      new JSStructuralDiagramItem(smartPointerManager.createSmartPsiElementPointer(selectedPsi.getContainingFile()),
                                  JSModulesDiagramUtils.getFileNamePart(selectedPsi.getContainingFile()),
                                  true);
    }

    // Excluded entries are dropped. Directories are kept whatever they contain. A file is kept
    // only if its language is a kind of HTML or its type is in the JavaScript or TypeScript file
    // type sets; file types that are not language file types are dropped.
    private List<VirtualFile> checkFilesTypesAndFilterExcluded(Project project, VirtualFile @NotNull [] files) {
      final ProjectFileIndex fi = ProjectRootManager.getInstance(project).getFileIndex();
      return Arrays.stream(files).filter(f -> {
        if (fi.isExcluded(f)) return false;
        if (f.isDirectory()) return true;
        FileType fileType = f.getFileType();
        if (fileType instanceof LanguageFileType) {
          Language language = ((LanguageFileType)fileType).getLanguage();
          return language.isKindOf(HTMLLanguage.INSTANCE) ||
                 DialectDetector.JAVASCRIPT_FILE_TYPES.contains(fileType) ||
                 TypeScriptUtil.TYPESCRIPT_FILE_TYPES.contains(fileType);
        }
        return false;
      }).collect(Collectors.toList());
    }

      @Override
    public boolean isAcceptableAsNode(final Object o) {
      return o instanceof JSStructuralDiagramItem;
    }

    @Nullable
    public String getElementTitle(final JSStructuralDiagramItem element) {
      return getElementTitleStatic(element);
    }

    @Nullable
    public SimpleColoredText getItemName(final Object element, final DiagramState presentation) {
      if (!(element instanceof JSStructuralDiagramItem)) return null;
      // createNodeComponent forces a white node background, so under Darcula the name is drawn in
      // black instead of the regular theme colour.
      final SimpleTextAttributes attributes = StartupUiUtil.isUnderDarcula()
                                              ? new SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBColor.black)
                                              : SimpleTextAttributes.REGULAR_ATTRIBUTES;

      return new SimpleColoredText(getElementTitleStatic((JSStructuralDiagramItem)element), attributes);
    }

    @Override
    public SimpleColoredText getItemType(Object element) {
      // Only child items (those with a parent) get the export or import icon, chosen by asking the
      // parent whether the child is exported. Top-level items fall back to the default type text.
      if (element instanceof JSStructuralDiagramItem && ((JSStructuralDiagramItem)element).getParent() != null) {
        boolean isExport = ((JSStructuralDiagramItem)element).getParent().isExported(((JSStructuralDiagramItem)element));
        // The icon is kept in a field and applied to the container after the text has been
        // appended, so the rendered cell carries the icon.
        final SimpleColoredText text = new SimpleColoredText() {
          private Icon myIcon;

          @Override
          public void setIcon(@Nullable Icon icon) {
            myIcon = icon;
          }

          @Override
          public void appendToComponent(@NotNull ColoredTextContainer component) {
            super.appendToComponent(component);
            if (myIcon != null) {
              component.setIcon(myIcon);
            }
          }
        };
        if (isExport) {
          text.setIcon(AllIcons.ToolbarDecorator.Export);
        }
        else {
          text.setIcon(AllIcons.ToolbarDecorator.Import);
        }
        return text;
      }
      return super.getItemType(element);
    }

    @Override
    public Icon getItemIcon(final Object element, final DiagramState presentation) {
      if (element instanceof JSStructuralDiagramItem) {
        // An icon already stored on the item wins; otherwise one is computed from the item.
        return ((JSStructuralDiagramItem)element).getIcon() != null ? ((JSStructuralDiagramItem)element).getIcon() : JSStructuralUiNode.calculateIcon((JSStructuralDiagramItem)element);
      }
      else {
        return super.getItemIcon(element, presentation);
      }
    }

    @Override
    public String getNodeTooltip(JSStructuralDiagramItem item) {
      return JSModulesDiagramUtils.getJSStructuralItemTooltip(item);
    }

      @Override
      public String getEditorTitle(JSStructuralDiagramItem element,
                                   DiagramState presentation,
                                   Collection<JSStructuralDiagramItem> additionalElements) {
        // The presentation and the additional elements are ignored; the editor tab shows the same
        // title as the node.
        return getElementTitle(element);
      }
    };

  private final AbstractUmlVisibilityManager myVisibilityManager = new AbstractUmlVisibilityManager() {
    @Override
    public VisibilityLevel[] getVisibilityLevels() {
      return new VisibilityLevel[]{myOverview, myDetails};
    }

    @Nullable
      @Override
    public VisibilityLevel getVisibilityLevel(Object element) {
      // Non-file items, i.e. elements inside a file, are hidden at the overview level. Files,
      // directories and non-JS objects stay visible at both levels.
      if (element instanceof JSStructuralDiagramItem &&!((JSStructuralDiagramItem)element).isFile()) {
        return myDetails;
      }
      return myOverview;
    }

    @Override
    public Comparator<VisibilityLevel> getComparator() {
      return COMPARATOR;
    }

    @Override
    public boolean isRelayoutNeeded() {
      // Switching between the levels changes which rows exist, so the graph is laid out again.
      return true; 
    }
  };

  /**
   * Creates the synthetic container used for multi-selections and for ";"-joined strings. It is
   * anchored on the project base directory, named with the "modules.selected" message and built
   * with false for the third argument. It returns null when that directory has no PSI.
   */
  @Nullable
  private JSStructuralDiagramItem createProjectItem(Project project, SmartPointerManager smartPointerManager) {
    final VirtualFile projectDir = project.getBaseDir();
    final PsiElement item = PsiManager.getInstance(project).findDirectory(projectDir);
    if (item == null) return null;
    final SmartPsiElementPointer<PsiElement> pointer = smartPointerManager.createSmartPsiElementPointer(item);
    return new JSStructuralDiagramItem(pointer, JavaScriptBundle.message("modules.selected"), false);
  }

  /**
   * Reads the formats written by serializeOneItem: a bare path, or "path#name#offset". Blank input
   * yields null, and any file or element that cannot be found also yields null, apart from the
   * pointerless case below.
   */
  @Nullable
  private static JSStructuralDiagramItem deserializeOneItem(@NlsSafe String id, final Project project) {
    if (StringUtil.isEmptyOrSpaces(id)) return null;
    final PsiManager psiManager = PsiManager.getInstance(project);
    if (!id.contains("#")) {
      final VirtualFile file = LocalFileSystem.getInstance().findFileByPath(id);
      // A string without "#" that is not a local path, such as a URL, becomes an item with no PSI
      // pointer whose name is the raw string. getElementNamePart and getData handle such items.
      if (file == null) return new JSStructuralDiagramItem(null, id, true);
      final PsiElement item = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
      if (item == null) return null;
      String fileName = item instanceof PsiFile
                        ? JSModulesDiagramUtils.getFileNamePart((PsiFile)item)
                        : file.getName();
      return new JSStructuralDiagramItem(
        SmartPointerManager.getInstance(project).createSmartPsiElementPointer(item),
        fileName,
        true);
    }
    final String[] strings = id.split("#");
    // Only one or three parts are accepted. "a#b" splits into two and is rejected; "/p/a.js#"
    // splits into one because the trailing empty part is dropped.
    if (strings.length != 1 && strings.length != 3) return null;
    final VirtualFile file = LocalFileSystem.getInstance().findFileByPath(strings[0]);
    if (file == null) return null;
    final PsiElement container = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
    if (container == null) return null;
    if (strings.length == 1) {
      String fileName = container instanceof PsiFile
                        ? JSModulesDiagramUtils.getFileNamePart((PsiFile)container)
                        : file.getName();
      return new JSStructuralDiagramItem(
        SmartPointerManager.getInstance(project).createSmartPsiElementPointer(container),
        fileName,
        true);
    }
    
    // The display name comes from the string itself, and the element is found again by offset. For
    // "/p/a.js#foo#120", findElementAt(120) returns the PSI leaf at that offset in a.js.
    final String fileName = strings[1];
    final int offset;
    try {
      // A non-numeric offset part makes the whole id unreadable.
      offset = Integer.parseInt(strings[2]);
    }
    catch (NumberFormatException e) {
      return null;
    }
    final PsiElement item = container.findElementAt(offset);
    // An element that has become invalid is treated as not found.
    if (item == null || !item.isValid()) return null;
    return new JSStructuralDiagramItem(
      SmartPointerManager.getInstance(project).createSmartPsiElementPointer(item),
      fileName, false
    );
  }

  /**
   * A pointerless item is written as its name. An item whose element is gone is written as "",
   * which deserializeOneItem reads back as null.
   */
  @NotNull
  private static String serializeOneItem(JSStructuralDiagramItem item) {
    if (item.getElementPointer() == null) return item.getName();
    final PsiElement element = item.getElementPointer().getElement();
    if (element == null) return "";
    String path = element instanceof PsiFileSystemItem ? ((PsiFileSystemItem)element).getVirtualFile().getPath() : element.getContainingFile().getVirtualFile().getPath();
    final StringBuilder sb = new StringBuilder(path);
    // Files, directories and items flagged as files need only their path. Any other element also
    // records its name and start offset, e.g. "/p/a.js#foo#120".
    if (element instanceof PsiFileSystemItem || item.isFile()) {
      return sb.toString();
    }
    // Without a text range there is no offset to store, so only the path is written.
    if (element.getTextRange() == null) return path;
    // format: path#name#startOffset
    sb.append("#").append(item.getName()).append("#")
      .append(String.format("%d", element.getTextRange().getStartOffset()));
    return sb.toString();
  }

  @Override
  @Pattern("[a-zA-Z0-9_-]*")
  public String getID() {
    return JAVASCRIPT_MODULES_DIAGRAMM;
  }

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    return myVisibilityManager;
  }

  /**
   * A new manager is created on each call; the instance initializer enables the shared "All"
   * category in it.
   */
  @Override
  public DiagramNodeContentManager getNodeContentManager() {
    return new AbstractDiagramNodeContentManager() {
      {
        setEnabled(myAll, true);
      }

      @Override
      public boolean isInCategory(final Object element, final DiagramCategory category, final DiagramState presentation) {
        // Every element belongs to the single category, and editing categories is turned off, so
        // no filtering by category takes place.
        return true;
      }

      @Override
      public DiagramCategory[] getContentCategories() {
        return new DiagramCategory[] { myAll };
      }

      @Override
      public boolean isEditCategoriesSettings() {
        return false;
      }
    };
  }

  @Nullable
  @Override
  public DiagramPresentationModel createPresentationModel(Project project, Graph2D graph) {
    return new JSModulesDiagramPresentationModel(graph, project, this) {
    };
  }

  @Override
  public DiagramColorManager getColorManager() {
    return JSDiagramColorManager.INSTANCE;
  }

  @Override
  public DiagramElementManager<JSStructuralDiagramItem> getElementManager() {
    return myElementManager;
  }

  @Override
  public DiagramVfsResolver<JSStructuralDiagramItem> getVfsResolver() {
    return myResolver;
  }

  @Override
  public String getPresentableName() {
    return JavaScriptBundle.message("js.module.uml.presentable.name");
  }

  @NotNull
  @Override
  public DiagramExtras<JSStructuralDiagramItem> getExtras() {
    return new DiagramExtras<JSStructuralDiagramItem>() {
      @Override
      public List<AnAction> getExtraActions() {
        return Collections.singletonList(new MyEditSourceAction());
      }

      @Override
      public @Nullable Object getData(@NotNull String dataId, List<DiagramNode<JSStructuralDiagramItem>> nodes, DiagramBuilder builder) {
        // With exactly one node selected, PSI_ELEMENT is that node's live element. If there is no
        // pointer or no live element, the request falls through to the default data.
        if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
          if (nodes.size() == 1) {
            final SmartPsiElementPointer<PsiElement> pointer = nodes.get(0).getIdentifyingElement().getElementPointer();
            if (pointer != null) return pointer.getElement();
          }
        }
        else if (CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) {
          if (nodes.size() == 1) {
            final JSStructuralDiagramItem item = nodes.get(0).getIdentifyingElement();
            // A pointerless item named with an http URL is navigable: navigating opens the URL in
            // the browser instead of a source file.
            if (item.getElementPointer() == null && JSModulesDiagramUtils.startsWithHttpProtocol(item.getName())) {
              return new Navigatable[]{
                new Navigatable() {
                  @Override
                  public void navigate(boolean requestFocus) {
                    BrowserUtil.open(item.getName());
                  }

                  @Override
                  public boolean canNavigate() {
                    return true;
                  }

                  @Override
                  public boolean canNavigateToSource() {
                    return true;
                  }
                }
              };
            }
          }
        }
        else if (JSModulesDiagramUtils.DIAGRAM_BUILDER.is(dataId)) {
          return builder;
        }
        return super.getData(dataId, nodes, builder);
      }

      @Override
      public @NotNull JComponent createNodeComponent(DiagramNode<JSStructuralDiagramItem> node,
                                                     DiagramBuilder builder,
                                                     Point basePoint,
                                                     JPanel wrapper) {
        final DiagramNodeContainer container = new DiagramNodeContainer(node, builder, basePoint);
        // Nodes that list members get a one-pixel gray line under the header (bottom side only),
        // separating the title from the member rows.
        if (!node.getIdentifyingElement().getUsedExported().isEmpty()) {
          container.getHeader().setBorder(JBUI.Borders.customLine(Gray._190, 0, 0, 1, 0));
        }
        // Forced white background; getItemName relies on it when it picks black text under
        // Darcula.
        container.setForcedBackground(JBColor.WHITE);
        return container;
      }

      @Override
      public @NotNull Layouter getCustomLayouter(GraphSettings graphSettings, Project project) {
        // The organic layouter is set to keep nodes off edges and to be deterministic, so the same
        // graph is laid out the same way each time.
        SmartOrganicLayouter layouter = graphSettings.getOrganicLayouter();
        layouter.setNodeEdgeOverlapAvoided(true);
        layouter.setDeterministic(true);
        return layouter;
      }
    };
  }

  @Override
  public DiagramDataModel<JSStructuralDiagramItem> createDataModel(@NotNull Project project,
                                                                  @Nullable JSStructuralDiagramItem element,
                                                                  @Nullable VirtualFile file,
                                                                  DiagramPresentationModel presentationModel) {
    final GlobalSearchScope scope;
    // For a container, the scope is the union of its children's scopes: directories recursively
    // and files singly. Pointerless children and those whose element is gone are skipped, so if
    // none contribute, the scope stays empty.
    if (element != null && !element.getUsedExported().isEmpty()) {
      // union of the scopes of all selected files and directories
      GlobalSearchScope current = GlobalSearchScope.EMPTY_SCOPE;
      for (JSStructuralDiagramItem item : element.getUsedExported()) {
        if (item.getElementPointer() == null) continue;
        final PsiElement child = item.getElementPointer().getElement();
        if (child instanceof PsiFileSystemItem) {
          if (child instanceof PsiDirectory) {
            current = current.union(GlobalSearchScopesCore.directoryScope((PsiDirectory)child, true));
          }
          else if (child instanceof PsiFile) {
            current = current.union(GlobalSearchScope.fileScope((PsiFile)child));
          }
        }
      }
      scope = current;
    }
    else if (element != null && element.getElementPointer() != null) {
      final PsiElement psiElement = element.getElementPointer().getElement();
      if (psiElement instanceof PsiFileSystemItem) {
        if (psiElement instanceof PsiDirectory) {
          scope = GlobalSearchScopesCore.directoryScope(project, ((PsiDirectory)psiElement).getVirtualFile(), true);
        }
        else if (psiElement instanceof PsiFile) {
          scope = GlobalSearchScope.fileScope((PsiFile)psiElement);
        }
        else {
          scope = GlobalSearchScope.projectScope(project);
        }
      }
      else {
        // An element inside a file is scoped to its containing file; if that file cannot be found,
        // no model is built.
        final PsiFile psiFile = element.getElementPointer().getContainingFile();
        if (psiFile == null) return null;
        scope = GlobalSearchScope.fileScope(project, psiFile.getVirtualFile());
      }
    }
    else {
      // With no selected item, the whole project is analysed.
      scope = GlobalSearchScope.projectScope(project);
    }

    // calculate must run before getNodesAndEdges, which reads the computed dependencies. The raw
    // List casts pass the node and edge lists to the model constructor.
    final JSModuleDependencyData data = new JSModuleDependencyData(project, scope);
    data.calculate();
    final Pair<List<JSStructuralUiNode>, List<JSStructuralUiEdge>> nodesAndEdges = data.getNodesAndEdges(this);
    return new JSStructuralDiagramModel(project, this, (List)nodesAndEdges.getFirst(), (List)nodesAndEdges.getSecond());
  }

  /**
   * Toolbar action that opens a popup listing the selected node's member items for navigation.
   */
  private static class MyEditSourceAction extends AnAction {
    MyEditSourceAction() {
      super(JavaScriptBundle.message("action.jump.to.text"), JavaScriptBundle.message("action.jump.to.text"), AllIcons.Actions.EditSource);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      final Project project = e.getData(CommonDataKeys.PROJECT);
      if (project == null) {
        e.getPresentation().setEnabled(false);
        return;
      }
      final List<? extends DiagramNode> nodes = JSModulesDiagramUtils.getSelectedNodes(e);
      // Enabled only when a project is present and exactly one selected node is a
      // JSStructuralUiNode.
      e.getPresentation().setEnabled(nodes != null && nodes.size() == 1 && nodes.get(0) instanceof JSStructuralUiNode);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      final Project project = e.getData(CommonDataKeys.PROJECT);
      final List<? extends DiagramNode> nodes = JSModulesDiagramUtils.getSelectedNodes(e);

      // The same conditions are checked again here, because the selection can change between
      // update and invocation.
      if (project != null && nodes != null && nodes.size() == 1 && nodes.get(0) instanceof JSStructuralUiNode) {
        final JSStructuralDiagramItem main = (JSStructuralDiagramItem)nodes.get(0).getIdentifyingElement();
        final List<JSStructuralDiagramItem> exported = main.getUsedExported();
        // A node with no members has nothing to show, so no popup opens.
        if (exported.isEmpty()) return;
        // The popup header is the node's title, pointer and icon; each row is a (title, pointer,
        // icon) triple for one member, with null titles turned into "".
        JSModulesDiagramUtils.showMembersSelectionPopup(
          StringUtil.notNullize(getElementTitleStatic(main)), main.getElementPointer(),
          JSStructuralUiNode.calculateIcon(main),
          ContainerUtil.map(exported, el -> Trinity.create(
            StringUtil.notNullize(getElementTitleStatic(el)),
            el.getElementPointer(),
            JSStructuralUiNode.calculateIcon(el))), e.getDataContext());
      }
    }
  }

  @NlsContexts.Label
  public static String getElementTitleStatic(@Nullable final JSStructuralDiagramItem item) {
    if (item != null) {
      return getElementNamePart(item);
    }
    return "";
  }

  @NlsContexts.Label
  private static String getElementNamePart(final JSStructuralDiagramItem item) {
    // File items show their file name part, unless the stored name is an http URL, in which case
    // only its last segment is shown. Directory items show their stored name.
    if (item.getElementPointer() != null) {
      if (item.getElementPointer().getElement() instanceof PsiFile) {
        return JSModulesDiagramUtils.startsWithHttpProtocol(item.getName())
               ? onlyName(item)
               : JSModulesDiagramUtils.getFileNamePart((PsiFile)item.getElementPointer().getElement());
      }
      else if (item.getElementPointer().getElement() instanceof PsiDirectory) {
        return item.getName();
      }
      else if (item.getElementPointer() == null) {
        return onlyName(item);
      }
    }
    else if (item.getElementPointer() == null) {
      // Pointerless items, such as URLs or paths that were not found, show only their last path
      // segment.
      return onlyName(item);
    }
    // Reached for elements inside files, and for file or directory items whose element is gone;
    // the stored name is shown unchanged.
    return item.getName();
  }

  @Nls
  private static String onlyName(JSStructuralDiagramItem item) {
    final String[] split = item.getName().replace("\\", "/").split("/");
    // A name made only of slashes, such as "/", splits into nothing, so the whole name is
    // returned.
    if (split.length == 0) return item.getName();
    return split[split.length - 1];
  }
}
