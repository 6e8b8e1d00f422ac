/*
 * Resolves JSP tag library (TLD) data for a project: it maps taglib URIs to TLD XML files per
 * module, finds which URIs declare a given tag or EL function, reports the JSP version and
 * EL-ignored status of a file, and persists one boolean setting. Three UserDataCache fields hold
 * CachedValues per module or per JSP file, recomputed when project roots, a
 * TaglibsModificationTracker or the ExternalResourceManager change. The per-module value is a
 * UriFactoryMap that resolves unknown URIs lazily through TldProvider instances and is filled in
 * full by processUris before URIs or files are listed. getTldFileByUri consults that map for
 * absolute URIs, then a per-file map for relative ones.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.javaee.model.xml.web.JspPropertyGroup;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.jsp.impl.TldTagDescriptor;
import com.intellij.lang.jsp.BaseJspManager;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ConcurrentMultiMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(name = "JspManager")
public class JspManagerImpl extends JspManager implements PersistentStateComponent<JspManagerImpl.State> {
  /**
   * A URI with this prefix is stripped of it in getTldFileByUri and then treated as a relative
   * reference, the same as one starting with '.'.
   */
  @NonNls private static final String RELATIVE_PATH_NS_PREFIX = "urn:jsptld:";
  @NonNls public static final String[] myTagLibProviderNames = {"function-class", "tag-class", "tei-class", "variable-class", "type", "path", "function-signature", "name",
                                                                "name-given", "handler-class", "library-class", "tag-name", "function-name", "source"};

  /**
   * Per-module cache of the URI-to-TLD map built over TldProvider.ALL; the storage key comes from
   * TldProcessorFactory for the context file, which is null for module-wide lookups.
   */
  private final UserDataCache<CachedValue<UriFactoryMap>, Module, JspFile> myTaglibsUriProvider;
  /**
   * Per-JSP-file cache of a narrower map using only the MAPPED, LOCAL and WEB providers, used by
   * getTldFileByUri to resolve relative URIs; its value is null when the file has no module or web
   * facet.
   */
  private final UserDataCache<CachedValue<UriFactoryMap>, JspFile, Module> myLocalTaglibsUriProvider;
  /**
   * Per-module cache from tag name to every URI whose TLD declares that tag, built by
   * computeTagNames.
   */
  private final UserDataCache<CachedValue<MultiMap<String, String>>, Module, JspFile> myTagNamesMap;
  private final Project myProject;
  /**
   * loadState copies into this instance instead of replacing it, so getState hands out the same
   * object for the whole life of the manager.
   */
  private final State myState = new State();

  @Override
  public XmlNSDescriptor getActionsLibrary(@NotNull PsiFile containingFile) {
    // The JSP version comes from the file's web facet, so files outside any facet get the actions
    // library of the maximum version.
    return BaseJspManager.getInstance(myProject).getActionsLibrary(getJspVersion(containingFile));
  }

  @Override
  public XmlElementDescriptor getDirectiveDescriptorByName(String name, @NotNull PsiFile context) {
    return BaseJspManager.getInstance(myProject).getDirectiveDescriptorByName(name, getJspVersion(context));
  }

  public static JspManagerImpl getInstance(@NotNull final Project project) {
    // The cast assumes the JspManager service registered for the project is this class.
    return (JspManagerImpl)JspManager.getInstance(project);
  }

  private interface TaglibFileVisitor {
    void visit(@NotNull String uri, @NotNull TldDescriptor descriptor, @NotNull XmlDocument document);
  }

  /**
   * Walks every TLD file of the context's module, skipping files with no URI, no XML document or
   * no metadata; does nothing when the file belongs to no module. getPossibleTldFiles fills the
   * module map completely before the walk starts.
   */
  private void visitTaglibFiles(@NotNull final JspFile context, TaglibFileVisitor visitor) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module != null) {
      Collection<XmlFile> files = getPossibleTldFiles(module);
      for (XmlFile file : files) {
        String uri = TaglibUriCacheProvider.getUri(file);
        final XmlDocument document = file.getDocument();
        if (uri == null || document == null) continue;
        TldDescriptor xmlNSDescriptor = (TldDescriptor)document.getMetaData();
        if (xmlNSDescriptor == null) continue;

        visitor.visit(uri, xmlNSDescriptor, document);
      }
    }
  }

  @Override
  @NotNull
  public Set<String> getNamespacesByTagName(@NotNull final String tagName, @NotNull final JspFile context, boolean showProgress) {
    // LinkedHashSet keeps URIs in TLD file order and collapses duplicates when several files share
    // one URI.
    final Set<String> strings = new LinkedHashSet<>();
    visitTaglibFiles(context, new TaglibFileVisitor() {
      @Override
      public void visit(@NotNull String uri, @NotNull TldDescriptor descriptor, @NotNull XmlDocument document) {
        XmlElementDescriptor[] descriptors = descriptor.getRootElementsDescriptors(document);

        for (XmlElementDescriptor elementDescriptor : descriptors) {

          // Only TldTagDescriptor entries count, matched by exact, case-sensitive default name.
          if (elementDescriptor instanceof TldTagDescriptor && tagName.equals(elementDescriptor.getDefaultName())) {
            strings.add(uri);
          }
        }
      }
    });
    return strings;
  }

  @Override
  @NotNull
  public Set<String> getNamespacesByFunctionName(@NotNull final String functionName, @NotNull final JspFile context, boolean showProgress) {
    final Set<String> strings = new LinkedHashSet<>();
    visitTaglibFiles(context, new TaglibFileVisitor() {
      @Override
      public void visit(@NotNull String uri, @NotNull TldDescriptor descriptor, @NotNull XmlDocument document) {
        String[] names = descriptor.getFunctionNames();

        for (String name : names) {
          if (name != null && name.equals(functionName)) {
            strings.add(uri);
            // One matching function is enough to add this file's URI, so the rest of its names are
            // skipped.
            break;
          }
        }
      }
    });
    return strings;
  }

  public ModificationTracker getRootsModificationTracker() {
    // The project root manager doubles as a modification tracker, so any roots change invalidates
    // caches that depend on it.
    return ProjectRootManager.getInstance(myProject);
  }

  public JspManagerImpl(final Project project) {
    myProject = project;
    final TaglibsModificationTracker taglibsModificationTracker = new TaglibsModificationTracker(project);

    // Shared by the module-level caches: a change in any of these three recomputes the URI map and
    // the tag-name map.
    final Object[] dependencies = new Object[]{getRootsModificationTracker(), taglibsModificationTracker,
      ExternalResourceManager.getInstance()};

    myTaglibsUriProvider = new UserDataCache<CachedValue<UriFactoryMap>, Module, JspFile>() {
      @Override
      protected CachedValue<UriFactoryMap> compute(final Module module, JspFile context) {
        // A smart pointer lets the cached map refer to the file across reparses; module-wide
        // callers pass no context and get a null pointer.
        final SmartPsiElementPointer<JspFile> pointer =
          context == null ? null : SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(context);

        // Passing false means only the listed dependencies decide staleness; the map's own
        // contents are not tracked.
        return CachedValuesManager.getManager(project).createCachedValue(
          new UriFactoryMapCachedValueProvider(module, pointer, dependencies), false
        );
      }
    };

    myLocalTaglibsUriProvider = new UserDataCache<CachedValue<UriFactoryMap>, JspFile, Module>() {
      @Override
      protected CachedValue<UriFactoryMap> compute(@NotNull final JspFile context, final Module module) {
        SmartPsiElementPointer<JspFile> pointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(context);

        return CachedValuesManager.getManager(project).createCachedValue(() -> {
          // A null result is still cached with the dependencies, so later lookups keep returning
          // null until one of them changes.
          if (module == null) return new CachedValueProvider.Result<UriFactoryMap>(null, dependencies);
          WebFacet webFacet = WebUtil.getWebFacet(context);
          if (webFacet == null) return new CachedValueProvider.Result<UriFactoryMap>(null, dependencies);
          // Unlike the module cache, this map depends on out-of-code-block PSI changes rather than
          // on the taglibs tracker.
          return new CachedValueProvider.Result<>(
            new UriFactoryMap(module, pointer, TldProvider.MAPPED, TldProvider.LOCAL, TldProvider.WEB),
            PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT, getRootsModificationTracker(), ExternalResourceManager.getInstance()
          );
        }, false);
      }
    };

    myTagNamesMap = new UserDataCache<CachedValue<MultiMap<String, String>>, Module, JspFile>("jsp tag names") {
      @Override
      protected CachedValue<MultiMap<String, String>> compute(final Module module, JspFile context) {
        return CachedValuesManager.getManager(project).createCachedValue(
          () -> new CachedValueProvider.Result<>(computeTagNames(module), dependencies), false);
      }
    };
  }

  private MultiMap<String, String> computeTagNames(Module module) {
    final Collection<XmlFile> files = getPossibleTldFiles(module);
    // Concurrent multimap, since the cached result may be read from more than one thread; a tag
    // declared in two TLDs maps to both URIs.
    MultiMap<String, String> map = new ConcurrentMultiMap<>();
    for (final XmlFile file : files) {
      final String uri = TaglibUriCacheProvider.getUri(file);
      // TLDs with a null or empty URI cannot be referenced and are skipped.
      if (StringUtil.isEmpty(uri)) continue;

      final XmlDocument document = file.getDocument();
      // Unlike visitTaglibFiles, a missing document is not skipped here but asserted against.
      assert document != null;
      XmlNSDescriptor xmlNSDescriptor = (XmlNSDescriptor)document.getMetaData();
      if (xmlNSDescriptor == null) continue;
      for (XmlElementDescriptor elementDescriptor : xmlNSDescriptor.getRootElementsDescriptors(document)) {
        if (elementDescriptor instanceof TldTagDescriptor) {
          map.putValue(elementDescriptor.getDefaultName(), uri);
        }
      }
    }

    return map;
  }

  public Project getProject() {
    return myProject;
  }

  private UriFactoryMap getTaglibUrisMap(final Module module, @Nullable JspFile context) {
    final Key<CachedValue<UriFactoryMap>> key = TldProcessorFactory.getUserDataKey(context);
    // When the dependencies have changed, getValue builds a fresh UriFactoryMap that starts empty
    // and not completed.
    CachedValue<UriFactoryMap> cachedValue = myTaglibsUriProvider.get(key, module, context);
    UriFactoryMap map = cachedValue.getValue();
    assert map != null;
    return map;
  }

  @NotNull
  @Override
  public JspVersion getJspVersion(@NotNull PsiFileSystemItem file) {
    final WebFacet webFacet = WebUtil.getWebFacet(file.getVirtualFile(), file.getProject());
    final JspVersion jspVersion = webFacet == null ? JspVersion.MAX_VERSION : webFacet.getWebAppVersion().getJspVersion();
    return jspVersion;
  }

  @Override
  public boolean isElIgnored(@NotNull PsiFile file) {
    // isGroupElIgnored returns false for a group whose el-ignored is true; negating the processing
    // result makes EL count as ignored when processMatchingJspGroups returns false.
    return !WebUtil.processMatchingJspGroups(file, JspManagerImpl::isGroupElIgnored);
  }

  public XmlFile getImplicitXmlTagLibraryFile() {
    return BaseJspUtil.getResource("jspxml.tld", myProject, getClass());
  }

  @Override
  public String[] getPossibleTldUris(JspFile context) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module == null) return ArrayUtilRt.EMPTY_STRING_ARRAY;

    final UriFactoryMap map = getTaglibUrisMap(module, context);

    // The first request for a fresh map runs every provider to fill it; later requests reuse it
    // until the cache drops it.
    if (!map.isCompleted()) {
      processUris(module, map, context);
    }
    return map.getUris();
  }

  @NotNull
  @Override
  public MultiMap<String, String> getAvailableTagNames(@NotNull JspFile context) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    // A new empty multimap rather than null is returned for files outside a module, and likewise
    // below when the cached value is null.
    if (module == null) return new MultiMap<>();

    final MultiMap<String, String> map = myTagNamesMap.get(module, context).getValue();
    return map == null ? new MultiMap<>() : map; 
  }

  @NotNull
  @Override
  public List<Pair<String, String>> getAvailableFunctions(@NotNull final JspFile context) {
    final List<Pair<String, String>> set = new ArrayList<>();
    visitTaglibFiles(context, new TaglibFileVisitor() {
      @Override
      public void visit(@NotNull String uri, @NotNull TldDescriptor descriptor, @NotNull XmlDocument document) {
        final String[] names = descriptor.getFunctionNames();
        for (String name : names) {
          // Every function is paired with its URI; duplicates across TLDs are kept, unlike the
          // Set-based lookups above.
          set.add(Pair.create(name, uri));
        }
      }
    });

    return set;
  }

  @Override
  public String getPrefixForNamespace(@NotNull String namespaceUri, @NotNull JspFile context) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module == null) return null;

    final UriFactoryMap map = getTaglibUrisMap(module, context);
    // get may resolve the URI lazily through the providers even if processUris has not run yet.
    XmlFile xmlFile = map.get(namespaceUri);
    return xmlFile == null ? null : getDefaultPrefix(xmlFile);
  }

  public String getDefaultPrefix(@NotNull final XmlFile taglibFile) {
    XmlDocument document = taglibFile.getDocument();
    if (document != null) {
      TldDescriptor descriptor = (TldDescriptor)document.getMetaData();
      if (descriptor != null) {
        return descriptor.getDefaultPrefix();
      }
    }

    return null;
  }

  @Override
  public String[] getPossibleTldUris(@NotNull final Module module) {
    final UriFactoryMap map = getTaglibUrisMap(module, null);
    if (!map.isCompleted()) {
      processUris(module, map, null);
    }
    return map.getUris();
  }

  @NotNull
  @Override
  public Collection<XmlFile> getPossibleTldFiles(@NotNull final Module module) {
    final UriFactoryMap map = getTaglibUrisMap(module, null);
    if (!map.isCompleted()) {
      processUris(module, map, null);
    }
    // Null values are dropped so callers receive only resolved files.
    return ContainerUtil.filter(map.values(), Objects::nonNull);
  }

  @Nullable
  public String getTaglibUri(@NotNull final XmlFile taglibFile) {
    return TaglibUriCacheProvider.getUri(taglibFile);
  }

  private static void processUris(@NotNull final Module module, UriFactoryMap map, @Nullable JspFile context) {
    // The map is marked completed only after every provider has run, so an exception midway leaves
    // it incomplete and the next caller runs the providers again.
    for (TldProvider provider : TldProvider.ALL) {
      provider.collectUris(module, map, context);
    }

    map.setCompleted(true);
  }

  @Override
  @Nullable
  public XmlFile getTldFileByUri(String uri, @NotNull JspFile jspFile) {
    return getTldFileByUri(uri, ModuleUtilCore.findModuleForPsiElement(jspFile), jspFile);
  }

  @Nullable
  @Override
  public synchronized XmlFile getTldFileByUri(String uri, @Nullable final Module module, @Nullable JspFile context) {
    if (module == null || module.isDisposed()) return null;
    boolean local = StringUtil.startsWithChar(uri, '.');

    if (!local && uri.startsWith(RELATIVE_PATH_NS_PREFIX)) {
      uri = uri.substring(RELATIVE_PATH_NS_PREFIX.length());
      local = true;
    }

    if (!local) {
      final Map<String, XmlFile> map = getTaglibUrisMap(module, context);
      if (map != null) {
        final XmlFile xmlFile = map.get(uri);
        if (xmlFile != null) {
          return xmlFile;
        }
      }
    }

    if (context != null) {
      // Reached for local URIs and for absolute ones the module map could not resolve.
      final Key<CachedValue<UriFactoryMap>> key = TldProcessorFactory.getUserDataKey(context);

      final CachedValue<UriFactoryMap> cachedValue = myLocalTaglibsUriProvider.get(key, context, module);
      Map<String, XmlFile> map = cachedValue.getValue();
      if (map == null) return null;
      return map.get(uri);
    }

    return null;
  }

  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull State state) {
    // Copies the loaded field values into the existing myState object.
    XmlSerializerUtil.copyBean(state, myState);
  }

  /**
   * A Map that fills a missing entry on get by asking its providers in order and drops entries
   * whose file is no longer up to date. The JSP Page namespace never maps to a facelets taglib or
   * to a file without a virtual file.
   */
  public static class UriFactoryMap implements Map<String, XmlFile> {
    private final Module myModule;
    private final SmartPsiElementPointer<? extends JspFile> myContext;
    private final TldProvider[] myProviders;
    private boolean myCompleted;
    /**
     * The FactoryMap calls create on a miss and stores results in a synchronized THashMap.
     */
    private final Map<String, XmlFile> map = FactoryMap.createMap(this::create,
                                                                  () -> Collections.synchronizedMap(new THashMap<>()));

    public UriFactoryMap(Module module, SmartPsiElementPointer<? extends JspFile> context, TldProvider... providers) {
      myModule = module;
      myContext = context;
      myProviders = providers;
    }

    protected XmlFile create(String key) {
      // The first provider returning a file wins, except that for the JSP Page namespace a
      // facelets taglib or a file without a virtual file is passed over and the next provider is
      // tried.
      for (final TldProvider provider : myProviders) {
        final XmlFile file = provider.getTldFileByUri(key, myModule, myContext == null? null : myContext.getElement());
        if (file != null) {
          // facelets taglibs must not be used for the JSP page namespace
          if ("http://java.sun.com/JSP/Page".equals(key)) {
            final VirtualFile virtualFile = file.getVirtualFile();
            if (virtualFile == null || TaglibIndex.isFaceletsTaglib(virtualFile)) {
              continue;
            }
          }
          return file;
        }
      }

      return null;
    }

    @Override
    @Nullable
    public XmlFile get(Object uri) {
      XmlFile xmlFile = map.get(uri);
      // A stale entry is removed so the second map.get runs create again and returns a freshly
      // resolved file, or null.
      if (xmlFile != null && !TaglibUriCacheProvider.isUpToDate(xmlFile)) {
        map.remove(uri);
        return map.get(uri);
      }
      return xmlFile;
    }

    @Override
    @Nullable
    public XmlFile put(String key, XmlFile value) {
      // Null values are never stored; the call reports null as the previous value.
      if (value == null) return null;
      if ("http://java.sun.com/JSP/Page".equals(key)) {
        final VirtualFile file = value.getVirtualFile();
        if (file == null || TaglibIndex.isFaceletsTaglib(file)) {
          // A rejected value is returned as if it had been stored, but nothing is added.
          return value;
        }
      }
      return map.put(key, value);
    }

    @Override
    public XmlFile remove(Object key) {
      return map.remove(key);
    }

    @Override
    public void putAll(@NotNull Map<? extends String, ? extends XmlFile> m) {
      map.putAll(m);
    }

    @Override
    public void clear() {
      map.clear();
    }

    @Override
    public Set<String> keySet() {
      return map.keySet();
    }

    @Override
    public Collection<XmlFile> values() {
      return map.values();
    }

    @Override
    public Set<Entry<String, XmlFile>> entrySet() {
      return map.entrySet();
    }

    String[] getUris() {
      // The keys are copied first because get below may remove and re-create entries while
      // iterating.
      ArrayList<String> set = new ArrayList<>(map.keySet());
      ArrayList<String> list = new ArrayList<>(set.size());
      for (String s : set) {
        // Using this map's own get refreshes stale entries and leaves out URIs that no longer
        // resolve to a file.
        if (get(s) != null) {
          list.add(s);
        }
      }

      return ArrayUtilRt.toStringArray(list);
    }

    public boolean isCompleted() {
      return myCompleted;
    }

    public void setCompleted(boolean completed) {
      myCompleted = completed;
    }

    @Override
    public int size() {
      return map.size();
    }

    @Override
    public boolean isEmpty() {
      return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
      return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
      return map.containsValue(value);
    }
  }

  private static class UriFactoryMapCachedValueProvider implements CachedValueProvider<UriFactoryMap> {
    private final Module myModule;
    private final SmartPsiElementPointer<? extends JspFile> myContext;
    private final Object[] myDependencies;

    private UriFactoryMapCachedValueProvider(Module module, @Nullable SmartPsiElementPointer<? extends JspFile> context, Object[] dependencies) {
      myModule = module;
      myContext = context;
      myDependencies = dependencies;
    }

    @Override
    public Result<UriFactoryMap> compute() {
      // Each recompute yields an empty map over TldProvider.ALL; processUris fills it on the first
      // listing request.
      final UriFactoryMap map = new UriFactoryMap(myModule, myContext, TldProvider.ALL);
      return new Result<>(map, myDependencies);
    }
  }

  public static class State {
    /**
     * Serialized under the JspManager state name through getState and loadState.
     */
    public boolean searchForPrefixedReferences = true;
  }

  private static boolean isGroupElIgnored(JspPropertyGroup group) {
    // An unset el-ignored value counts as not ignored, so the method returns false only when the
    // group explicitly sets it to true.
    final Boolean value = group.getElIgnored().getValue();
    return !(value != null && value);
  }
}
