// Stand-in for the host platform: only what the parts call.
package host;

import com.intellij.openapi.project.Project;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in host's start: reads each part's META-INF/plugin.xml on the class path, creates the classes
 * registered there and registers them in {@link Registry}; given a command name, runs that application starter.
 */
public final class Launcher {
  public static final String APP_STARTER = "com.intellij.appStarter";
  private static final String INIT_LISTENER = "com.intellij.applicationInitializedListener";
  private static final List<Object[]> initListeners = new ArrayList<>();
  private static final List<String> CLASS_ATTRIBUTES =
    List.of("implementation", "implementationClass", "serviceImplementation", "instance", "class", "factoryClass");
  private static final List<String> SERVICE_TAGS = List.of("applicationService", "projectService", "moduleService");
  private static final List<Object[]> starters = new ArrayList<>();
  /** The points that a descriptor declares with a bean class, and that class. */
  private static final java.util.Map<String, Class<?>> BEAN_POINTS = new java.util.HashMap<>();
  private static List<Report> loaded;

  private Launcher() {
  }

  /** What was created for one part, and what failed with its error. */
  public static final class Report {
    public final String part;
    public final List<String> created = new ArrayList<>();
    public final List<String> failed = new ArrayList<>();

    Report(String part) {
      this.part = part;
    }

    @Override
    public String toString() {
      return part + ": created " + created.size() + " " + created +
             (failed.isEmpty() ? "" : "; failed " + failed.size() + " " + failed);
    }
  }

  public static void main(String[] args) throws Exception {
    List<Report> reports = load();
    boolean failed = false;
    for (Report report : reports) {
      System.out.println(report);
      failed |= !report.failed.isEmpty();
    }
    if (args.length > 0) {
      run(args);
    }
    else if (failed) {
      System.exit(1);
    }
  }

  /** Loads every descriptor on the class path once; later calls give the same reports. */
  public static synchronized List<Report> load() throws Exception {
    if (loaded != null) return loaded;
    // the host's own finder of the project's Java classes comes before those the descriptors register
    Registry.addExtension("com.intellij.java.elementFinder", new com.intellij.psi.impl.PsiElementFinderImpl());
    // the host's own move of members into Java classes, for Java and the languages based on it
    com.intellij.refactoring.move.moveMembers.MoveMemberHandler.EP_NAME.addExplicitExtension(com.intellij.lang.java.JavaLanguage.INSTANCE,
      new com.intellij.refactoring.move.moveMembers.JavaMoveMemberHandler());
    // the Spring plug-in's facet type (the plug-in stands in the stand-in), so that modules' saved settings and addFacet make Spring facets
    Registry.addExtension("com.intellij.facetType", new com.intellij.spring.facet.SpringFacetType());
    // the host's own action that shows the method hierarchy of the element in the context, through the registered providers
    Registry.addAction("MethodHierarchy", new com.intellij.openapi.actionSystem.AnAction("Method Hierarchy") {
      @Override
      public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
        for (Object provider : Registry.extensions("com.intellij.methodHierarchyProvider")) {
          com.intellij.psi.PsiElement target = provider instanceof com.intellij.ide.hierarchy.HierarchyProvider p ? p.getTarget(e.getDataContext()) : null;
          if (target != null) {
            ((com.intellij.ide.hierarchy.HierarchyProvider)provider).browserActivated(((com.intellij.ide.hierarchy.HierarchyProvider)provider).createHierarchyBrowser(target));
            return;
          }
        }
      }
    });
    // the host's own go to implementation (line markers name its shortcuts, none here as there is no keymap): the element
    // of the context is looked up in the registered definitions searches, and a single implementation found is gone to
    com.intellij.openapi.actionSystem.AnAction gotoImplementation = new com.intellij.openapi.actionSystem.AnAction("Go to Implementation(s)") {
      @Override
      @SuppressWarnings("unchecked")
      public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
        com.intellij.psi.PsiElement element = e.getData(com.intellij.openapi.actionSystem.CommonDataKeys.PSI_ELEMENT);
        if (element == null) return;
        List<com.intellij.psi.NavigatablePsiElement> found = new ArrayList<>();
        for (Object search : Registry.extensions("com.intellij.definitionsScopedSearch")) {
          if (!(search instanceof com.intellij.openapi.application.QueryExecutorBase)) continue;
          ((com.intellij.openapi.application.QueryExecutorBase<Object, com.intellij.psi.search.searches.DefinitionsScopedSearch.SearchParameters>)search)
            .execute(new com.intellij.psi.search.searches.DefinitionsScopedSearch.SearchParameters(element),
                     t -> !(t instanceof com.intellij.psi.NavigatablePsiElement n) || found.add(n));
        }
        if (found.size() == 1 && found.get(0).canNavigate()) found.get(0).navigate(true);
      }
    };
    gotoImplementation.setShortcutSet(new com.intellij.openapi.actionSystem.CustomShortcutSet());
    Registry.addAction("GotoImplementation", gotoImplementation);
    // the host's own go to super (line markers name its shortcuts, none here): the registered go-to-super handler of the
    // language of the context's file runs in the context's editor
    com.intellij.openapi.actionSystem.AnAction gotoSuper = new com.intellij.openapi.actionSystem.AnAction("Go to Super Method") {
      @Override
      public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
        com.intellij.openapi.editor.Editor editor = e.getData(com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR);
        com.intellij.psi.PsiFile file = e.getData(com.intellij.openapi.actionSystem.CommonDataKeys.PSI_FILE);
        if (editor == null || file == null) return;
        com.intellij.lang.LanguageCodeInsightActionHandler handler = new com.intellij.lang.LanguageExtension<com.intellij.lang.LanguageCodeInsightActionHandler>(
          "com.intellij.codeInsight.gotoSuper").forLanguage(file.getLanguage());
        if (handler == null || !handler.isValidFor(editor, file)) return;
        Runnable run = () -> handler.invoke(file.getProject(), editor, file);
        if (handler.startInWriteAction()) com.intellij.openapi.application.ApplicationManager.getApplication().runWriteAction(run);
        else run.run();
      }
    };
    gotoSuper.setShortcutSet(new com.intellij.openapi.actionSystem.CustomShortcutSet());
    Registry.addAction("GotoSuperMethod", gotoSuper);
    // the host's own editor copy and paste: the selection goes to the clipboard with the data that each registered
    // copy-paste post-processor collects of it; the paste handler gives that data back to them where it pastes the text
    Registry.addAction("EditorCopy", new com.intellij.openapi.editor.actions.TextComponentEditorAction(new com.intellij.openapi.editor.actionSystem.EditorActionHandler() {
      @Override
      protected void doExecute(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.editor.Caret caret, com.intellij.openapi.actionSystem.DataContext dataContext) {
        copy(editor);
      }
    }));
    Registry.addAction("EditorPaste", new com.intellij.openapi.editor.actions.TextComponentEditorAction(new com.intellij.openapi.editor.actions.BasePasteHandler()));
    List<Report> reports = new ArrayList<>();
    ClassLoader loader = Launcher.class.getClassLoader();
    List<Element> roots = new ArrayList<>();
    for (URL url : Collections.list(loader.getResources("META-INF/plugin.xml"))) {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getDocumentElement();
      root.setAttribute("url", url.toString());
      roots.add(root);
    }
    // as the host does, a part's descriptor is read after those of the parts it names in <depends>
    roots = inDependencyOrder(roots);
    // as the host does, every part's points are known before any extension is registered under them
    List<Report> pointReports = new ArrayList<>();
    for (Element root : roots) {
      Report report = new Report(text(root, "id", root.getAttribute("url")));
      pointReports.add(report);
      for (Element group : children(root)) {
        if (group.getTagName().equals("extensionPoints")) {
          for (Element e : children(group)) declare(report, root, e);
        }
      }
    }
    for (int i = 0; i < roots.size(); i++) {
      Element root = roots.get(i);
      Report report = pointReports.get(i);
      for (Element group : children(root)) {
        switch (group.getTagName()) {
          case "extensions" -> {
            String ns = group.getAttribute("defaultExtensionNs");
            for (Element e : children(group)) extension(report, ns, e);
          }
          case "actions" -> actions(report, group);
          case "applicationListeners", "projectListeners" -> {
            for (Element e : children(group)) create(report, e.getAttribute("topic"), e.getAttribute("class"), o -> Registry.addExtension(e.getAttribute("topic"), o));
          }
          default -> { }
        }
      }
      reports.add(report);
    }
    // as the host does once the application is set up: each registered listener is told so
    for (Object[] listener : initListeners) {
      try {
        ((com.intellij.ide.ApplicationInitializedListener)listener[1]).componentsInitialized();
      }
      catch (Throwable t) {
        ((Report)listener[0]).failed.add(INIT_LISTENER + "=" + listener[1].getClass().getName() + " (" + t + ")");
      }
    }
    loaded = reports;
    return reports;
  }

  /** Puts the editor's selected text on the clipboard, with the data that each registered copy-paste post-processor collects of it. */
  private static void copy(com.intellij.openapi.editor.Editor editor) {
    com.intellij.openapi.editor.SelectionModel selection = editor.getSelectionModel();
    if (!selection.hasSelection()) return;
    String text = selection.getSelectedText();
    int[] starts = {selection.getSelectionStart()}, ends = {selection.getSelectionEnd()};
    List<com.intellij.codeInsight.editorActions.CopyPastePostProcessor<?>> processors =
      Registry.extensions(com.intellij.codeInsight.editorActions.CopyPastePostProcessor.class.getName());
    com.intellij.psi.PsiDocumentManager documents = com.intellij.psi.PsiDocumentManager.getInstance(Registry.project());
    if (processors.stream().anyMatch(p -> p.requiresAllDocumentsToBeCommitted(editor, Registry.project()))) documents.commitAllDocuments();
    com.intellij.psi.PsiFile file = documents.getPsiFile(editor.getDocument());
    List<com.intellij.codeInsight.editorActions.TextBlockTransferableData> data = new ArrayList<>();
    if (file != null) {
      for (com.intellij.codeInsight.editorActions.CopyPastePostProcessor<?> processor : processors) {
        data.addAll(processor.collectTransferableData(file, editor, starts, ends));
      }
    }
    com.intellij.openapi.ide.CopyPasteManager.getInstance().setContents(new java.awt.datatransfer.Transferable() {
      @Override
      public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
        List<java.awt.datatransfer.DataFlavor> flavors = new ArrayList<>(List.of(java.awt.datatransfer.DataFlavor.stringFlavor));
        for (com.intellij.codeInsight.editorActions.TextBlockTransferableData d : data) flavors.add(d.getFlavor());
        return flavors.toArray(new java.awt.datatransfer.DataFlavor[0]);
      }

      @Override
      public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor) {
        return Arrays.asList(getTransferDataFlavors()).contains(flavor);
      }

      @Override
      public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException {
        if (java.awt.datatransfer.DataFlavor.stringFlavor.equals(flavor)) return text;
        for (com.intellij.codeInsight.editorActions.TextBlockTransferableData d : data) {
          if (flavor.equals(d.getFlavor())) return d;
        }
        throw new java.awt.datatransfer.UnsupportedFlavorException(flavor);
      }
    });
  }

  private static void extension(Report report, String ns, Element e) {
    String tag = e.getTagName();
    if (tag.equals("moduleService")) {
      // as the host does, a module's service is made for each module when it is first asked for (ModuleServiceManager):
      // at the start its class is only loaded
      String impl = e.getAttribute("serviceImplementation").trim();
      try {
        Class.forName(impl, false, Launcher.class.getClassLoader());
        report.created.add(tag + "=" + impl.substring(impl.lastIndexOf('.') + 1));
      }
      catch (ClassNotFoundException | LinkageError ex) {
        report.failed.add(tag + "=" + impl + " (" + ex + ")");
      }
      return;
    }
    if (SERVICE_TAGS.contains(tag)) {
      String impl = e.getAttribute("serviceImplementation");
      String type = e.getAttribute("serviceInterface").isEmpty() ? impl : e.getAttribute("serviceInterface");
      create(report, tag, impl, o -> {
        // as the host does for a component whose settings file holds no state yet
        if (o instanceof com.intellij.openapi.components.PersistentStateComponent<?> c) c.noStateLoaded();
        Registry.addService(type, o);
      });
      return;
    }
    String point = ns.isEmpty() ? tag : ns + "." + tag;
    if (tag.equals("registryKey")) {
      // as the host does: a registry key that a descriptor declares has its default value (the stand-in registry's keys are system properties)
      if (System.getProperty(e.getAttribute("key")) == null) System.setProperty(e.getAttribute("key"), e.getAttribute("defaultValue"));
      report.created.add(point + "=" + e.getAttribute("key"));
      return;
    }
    String impl = CLASS_ATTRIBUTES.stream().map(e::getAttribute).filter(s -> !s.isEmpty()).findFirst().orElse("");
    if (!e.getAttribute("fieldName").isEmpty()) {
      // as the platform does for file types: the class's static field is the instance
      try {
        Class<?> type = Class.forName(impl.trim(), true, Launcher.class.getClassLoader());
        Object instance = type.getField(e.getAttribute("fieldName")).get(null);
        // a second declaration of a file type only adds its extensions ("extensions", separated by ';')
        if (!Registry.extensions(point).contains(instance)) Registry.addExtension(point, instance);
        for (String extension : e.getAttribute("extensions").split(";")) {
          if (!extension.isEmpty()) com.intellij.openapi.fileTypes.FileTypeManager.getInstance().associateExtension((com.intellij.openapi.fileTypes.FileType)instance, extension);
        }
        // a file type matched by whole file names ("Dockerfile") rather than by extension
        if (!e.getAttribute("fileNames").isEmpty()) Registry.setFileNames(instance, e.getAttribute("fileNames"));
        report.created.add(point + "=" + type.getSimpleName());
      }
      catch (Throwable t) {
        report.failed.add(point + "=" + impl + " (" + t + ")");
      }
      return;
    }
    Class<?> bean = BEAN_POINTS.get(point);
    if (bean != null) {
      // a point of beans: the host creates the point's bean and fills its attributes from the entry
      create(report, point, bean.getName(), o -> {
        fill(o, e);
        Registry.addExtension(point, o);
      });
      return;
    }
    create(report, point, impl, o -> {
      fill(o, e, true);
      Registry.addExtension(point, o);
      if (!e.getAttribute("language").isEmpty()) Registry.setLanguage(o, e.getAttribute("language"));
      if (point.equals(APP_STARTER)) starters.add(new Object[]{e.getAttribute("id"), o});
      if (o instanceof com.intellij.openapi.wm.ToolWindowFactory f && !e.getAttribute("id").isEmpty()) {
        com.intellij.openapi.wm.ToolWindowManager.getInstance(null).registerToolWindowFactory(e.getAttribute("id"), f);
      }
      if (point.equals(INIT_LISTENER) && o instanceof com.intellij.ide.ApplicationInitializedListener) initListeners.add(new Object[]{report, o});
    });
  }

  /** An extension point that the part declares: its full name and the type of its extensions. */
  private static void declare(Report report, Element root, Element e) {
    String name = e.getAttribute("qualifiedName");
    if (name.isEmpty()) name = text(root, "id", "") + "." + e.getAttribute("name");
    String type = e.getAttribute("interface").isEmpty() ? e.getAttribute("beanClass") : e.getAttribute("interface");
    try {
      Class<?> pointType = Class.forName(type, false, Launcher.class.getClassLoader());
      Registry.declarePoint(name, pointType);
      if (e.getAttribute("interface").isEmpty()) BEAN_POINTS.put(name, pointType);
    }
    catch (Throwable t) {
      report.failed.add("extensionPoint " + name + "=" + type + " (" + t + ")");
    }
  }

  private static void actions(Report report, Element group) {
    actions(report, group, null);
  }

  /** The actions and groups under the element; as the host does, each one nested in a group (or referenced there) is added to it. */
  private static void actions(Report report, Element group, Object parent) {
    for (Element e : children(group)) {
      String id = e.getAttribute("id");
      java.util.function.Consumer<Object> register = o -> {
        Registry.addAction(id, o);
        if (parent instanceof com.intellij.openapi.actionSystem.DefaultActionGroup g) g.add((com.intellij.openapi.actionSystem.AnAction)o);
      };
      if (e.getTagName().equals("action") || (e.getTagName().equals("group") && !e.getAttribute("class").isEmpty())) {
        create(report, "action " + id, e.getAttribute("class"), register);
      }
      else if (e.getTagName().equals("group")) {
        // a group without a class of its own is a plain group of its actions
        create(report, "action " + id, com.intellij.openapi.actionSystem.DefaultActionGroup.class.getName(), register);
      }
      else if (e.getTagName().equals("reference") && parent instanceof com.intellij.openapi.actionSystem.DefaultActionGroup g
               && Registry.action(e.getAttribute("ref")) instanceof com.intellij.openapi.actionSystem.AnAction a) {
        g.add(a);
      }
      if (e.getTagName().equals("group")) actions(report, e, Registry.action(id));
    }
  }

  private static void create(Report report, String where, String className, java.util.function.Consumer<Object> register) {
    try {
      Class<?> type = Class.forName(className.trim(), true, Launcher.class.getClassLoader());
      // a class registered as a service is that same instance where it is also registered as an extension
      Object instance = Registry.registeredService(type) != null ? Registry.registeredService(type) : instantiate(type);
      if (instance == null) throw new InstantiationException("no usable constructor");
      register.accept(instance);
      report.created.add(where + "=" + type.getSimpleName());
    }
    catch (Throwable t) {
      // as the host does: an extension whose constructor says it does not apply here is left out
      for (Throwable c = t; c != null; c = c.getCause()) {
        if (c instanceof com.intellij.openapi.extensions.ExtensionNotApplicableException) return;
      }
      report.failed.add(where + "=" + className + " (" + causes(t) + ")");
    }
  }

  /** The error with the chain of its causes, each with where it was thrown. */
  private static String causes(Throwable t) {
    StringBuilder text = new StringBuilder(String.valueOf(t));
    for (Throwable c = t.getCause(); c != null && c != t; t = c, c = c.getCause()) {
      text.append(" <- ").append(c);
      if (c.getStackTrace().length > 0) text.append(" at ").append(c.getStackTrace()[0]);
    }
    return text.toString();
  }

  /** A Kotlin object's INSTANCE, or a new instance through a constructor taking nothing or the project, else services. */
  static Object instantiate(Class<?> type) {
    return instantiate(type, Registry.project());
  }

  /** Whether a constructor of the class takes the project (a project's own service). */
  public static boolean takesProject(Class<?> type) {
    return Arrays.stream(type.getDeclaredConstructors()).anyMatch(c -> Arrays.asList(c.getParameterTypes()).contains(Project.class));
  }

  /** A new instance as the host makes it, given that project where a constructor takes one. */
  public static Object instantiate(Class<?> type, Project project) {
    try {
      if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) return null;
      try {
        Field field = type.getDeclaredField("INSTANCE");
        if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) return field.get(null);
      }
      catch (NoSuchFieldException ignored) {
      }
      for (Constructor<?> c : type.getDeclaredConstructors()) {
        Class<?>[] p = c.getParameterTypes();
        if (p.length == 0 || (p.length == 1 && p[0] == Project.class)) {
          c.setAccessible(true);
          return p.length == 0 ? c.newInstance() : c.newInstance(project);
        }
      }
      // as the host injects them: a constructor that takes services (and the project)
      for (Constructor<?> c : type.getDeclaredConstructors()) {
        if (!Arrays.stream(c.getParameterTypes()).allMatch(t -> t != type && !t.isPrimitive() && !t.isArray() && !t.getName().startsWith("java"))) continue;
        // a service's own coroutine scope, as the host gives each service one
        Object[] services = Arrays.stream(c.getParameterTypes()).map(t -> t == Project.class ? project
          : t == kotlinx.coroutines.CoroutineScope.class ? kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))
          : Registry.service(t)).toArray();
        if (Arrays.stream(services).allMatch(java.util.Objects::nonNull)) {
          c.setAccessible(true);
          return c.newInstance(services);
        }
      }
      return null;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create " + type.getName(), e.getCause() == null ? e : e.getCause());
    }
  }

  /** Runs the registered application starter whose command name is args[0], with all the arguments. */
  public static void run(String[] args) throws Exception {
    load();
    for (Object[] starter : starters) {
      Object o = starter[1];
      String name = starter[0].toString();
      if (name.isEmpty()) {
        Method m = find(o.getClass(), "getCommandName");
        name = m == null ? "" : String.valueOf(m.invoke(o));
      }
      if (!name.equals(args[0])) continue;
      Method main = find(o.getClass(), "main", String[].class);
      if (main != null) {
        main.invoke(o, (Object)args);
      }
      else {
        find(o.getClass(), "main", List.class).invoke(o, Arrays.asList(args));
      }
      return;
    }
    throw new IllegalArgumentException("no application starter named " + args[0]);
  }

  private static Method find(Class<?> type, String name, Class<?>... params) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Method m = c.getDeclaredMethod(name, params);
        m.setAccessible(true);
        return m;
      }
      catch (NoSuchMethodException ignored) {
      }
    }
    try {
      return type.getMethod(name, params);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
  }

  /** Sets each field of the bean that an entry's attribute names (by its {@code @Attribute} name, else its own). */
  private static void fill(Object bean, Element e) {
    fill(bean, e, false);
  }

  /** Sets the bean's String fields from the entry's attributes (only its @Attribute fields where annotatedOnly). */
  private static void fill(Object bean, Element e, boolean annotatedOnly) {
    for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        var a = f.getAnnotation(com.intellij.util.xmlb.annotations.Attribute.class);
        if (a == null && annotatedOnly) continue;
        String name = a == null || a.value().isEmpty() ? f.getName() : a.value();
        if (f.getType() != String.class || Modifier.isStatic(f.getModifiers()) || !e.hasAttribute(name)) continue;
        try {
          f.setAccessible(true);
          f.set(bean, e.getAttribute(name));
        }
        catch (IllegalAccessException ex) {
          throw new IllegalStateException(ex);
        }
      }
    }
  }

  private static List<Element> inDependencyOrder(List<Element> roots) {
    java.util.Map<String, Element> byId = new java.util.HashMap<>();
    for (Element root : roots) byId.put(text(root, "id", root.getAttribute("url")), root);
    List<Element> ordered = new ArrayList<>();
    java.util.Set<Element> seen = new java.util.HashSet<>();
    for (Element root : roots) addAfterDependencies(root, byId, ordered, seen);
    return ordered;
  }

  private static void addAfterDependencies(Element root, java.util.Map<String, Element> byId, List<Element> ordered, java.util.Set<Element> seen) {
    if (!seen.add(root)) return;
    for (Element e : children(root)) {
      Element dependency = e.getTagName().equals("depends") ? byId.get(e.getTextContent().trim()) : null;
      if (dependency != null) addAfterDependencies(dependency, byId, ordered, seen);
    }
    ordered.add(root);
  }

  private static List<Element> children(Element parent) {
    List<Element> result = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element e) result.add(e);
    }
    return result;
  }

  private static String text(Element parent, String tag, String otherwise) {
    for (Element e : children(parent)) {
      if (e.getTagName().equals(tag)) return e.getTextContent().trim();
    }
    return otherwise;
  }
}
