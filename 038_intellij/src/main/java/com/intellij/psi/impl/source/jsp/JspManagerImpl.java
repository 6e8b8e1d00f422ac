/*
 * Resolves JSP tag library URIs to TLD XML files for a project, per module and per JSP page, and
 * answers tag, function, prefix and JSP version queries on top of that. Module-wide lookups go
 * through a cached UriFactoryMap that asks every TldProvider lazily on a missing key, or eagerly
 * through processUris, which also marks the map completed. Page-local lookups use a second cached
 * map with a narrower provider list, consulted by getTldFileByUri after the module-wide map
 * misses. The caches are rebuilt when project roots, the taglib tracker or external resources
 * change, and the local one also on PSI structure changes.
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
import com.intellij.util.ArrayUtil;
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

/**
 * Persisted under the component name "JspManager"; the stored state is the single flag in State.
 */
@com.intellij.openapi.components.State(name = "JspManager")
public class JspManagerImpl extends JspManager implements PersistentStateComponent<JspManagerImpl.State> {
  /**
   * Stripped from a URI in getTldFileByUri, which then treats the remainder as a path rather than
   * a taglib URI.
   */
  @NonNls private static final String RELATIVE_PATH_NS_PREFIX = "urn:jsptld:";

  @NonNls public static final String[] myTagLibProviderNames = {
    "function-class", "tag-class", "tei-class",
    "variable-class", "type", "path", "function-signature",
    "name", "name-given", "handler-class",
    "library-class", "tag-name", "function-name",
    "source",
  };

  /**
   * Module-wide URI-to-TLD map, stored under a user-data key chosen by TldProcessorFactory from
   * the context (which may be null). It is filled from every provider in TldProvider.ALL.
   */
  private final UserDataCache<CachedValue<UriFactoryMap>, Module, JspFile> myTaglibsUriProvider;
  /**
   * Per-page map using only the MAPPED, LOCAL and WEB providers; its cached value is null when the
   * page has no module or no web facet.
   */
  private final UserDataCache<CachedValue<UriFactoryMap>, JspFile, Module> myLocalTaglibsUriProvider;
  /**
   * Per-module multimap from a tag's default name to every taglib URI that declares it, built by
   * computeTagNames.
   */
  private final UserDataCache<CachedValue<MultiMap<String, String>>, Module, JspFile> myTagNamesMap;
  
  private final Project myProject;
  
  private final State myState = new State();
  @Override
  public XmlNSDescriptor getActionsLibrary(@NotNull final PsiFile containingFile) {
    return BaseJspManager.getInstance(myProject).getActionsLibrary(getJspVersion(containingFile));
  }

  @Override
  public XmlElementDescriptor getDirectiveDescriptorByName(String name, @NotNull final PsiFile context) {
    return BaseJspManager.getInstance(myProject).getDirectiveDescriptorByName(name, getJspVersion(context));
  }

  public static JspManagerImpl getInstance(@NotNull Project project) {
    return (JspManagerImpl)JspManager.getInstance(project);
  }

  private interface TaglibFileVisitor {
    void visit(@NotNull String uri, @NotNull TldDescriptor xmlNSDescriptor, @NotNull XmlDocument tld);
  }

  /**
   * The visitor sees only files that have both a URI and a document, and whose metadata descriptor
   * is non-null. With no module the visitor never runs, so the callers below return empty results.
   */
  private void visitTaglibFiles(@NotNull JspFile context, TaglibFileVisitor visitor) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module == null) return;
    final Collection<XmlFile> possibleFiles = getPossibleTldFiles(module);
    for (final XmlFile file : possibleFiles) {
      final String uri = TaglibUriCacheProvider.getUri(file);
      final XmlDocument tld = file.getDocument();
      if (uri == null || tld == null) continue;
      final TldDescriptor descriptor = (TldDescriptor)tld.getMetaData();
      if (descriptor != null) visitor.visit(uri, descriptor, tld);
    }
  }

  @Override
  @NotNull
  public Set<String> getNamespacesByTagName(@NotNull final String tagName, @NotNull JspFile context, boolean showProgress) {
    // LinkedHashSet keeps the URIs in the order the TLD files were visited and drops a URI met in
    // more than one file.
    final Set<String> strings = new LinkedHashSet<>();
    visitTaglibFiles(context, new TaglibFileVisitor() {
      @Override
      public void visit(@NotNull String uri, @NotNull TldDescriptor descriptor, @NotNull XmlDocument document) {
        final XmlElementDescriptor[] elements = descriptor.getRootElementsDescriptors(document);
        for (XmlElementDescriptor descriptor1 : elements) {
          if (descriptor1 instanceof TldTagDescriptor) {
            // The comparison is exact and case-sensitive, and only TldTagDescriptor entries count,
            // so other descriptors in the TLD are ignored.
            if (tagName.equals(descriptor1.getDefaultName())) {
              strings.add(uri);
            }
          }
        }
      }
    });
      return strings;
    }

  @Override
  @NotNull
  public Set<String> getNamespacesByFunctionName(@NotNull final String functionName, @NotNull JspFile context, boolean showProgress) {
    final Set<String> strings = new LinkedHashSet<>();
    visitTaglibFiles(context, new TaglibFileVisitor() {
      @Override
      public void visit(@NotNull String uri, @NotNull TldDescriptor descriptor, @NotNull XmlDocument document) {
        final String[] functions = descriptor.getFunctionNames();

        // Functions with a null name are skipped. The break adds each URI once per file even if
        // the function name repeats.
        for (String function : functions) {
          if (function != null && function.equals(functionName)) {
            strings.add(uri);
            break;
          }
        }
      }
    });
      return strings;
    }

  public ModificationTracker getRootsModificationTracker() {
    return ProjectRootManager.getInstance(myProject);
  } 
  
  /**
   * All three caches share one dependency array, so a change in project roots, the taglib tracker
   * or external resources makes every module-wide map and tag-name map recompute on its next read.
   */
  public JspManagerImpl(final Project project, CachedValuesManager valuesManager) {
    myProject = project;
    final TaglibsModificationTracker taglibsModificationTracker = new TaglibsModificationTracker(project);
    final Object[] dependencies = {getRootsModificationTracker(), taglibsModificationTracker, ExternalResourceManager.getInstance()};
    myTaglibsUriProvider = new UserDataCache<CachedValue<UriFactoryMap>, Module, JspFile>() {
        @Override
        protected CachedValue<UriFactoryMap> compute(final Module module, final JspFile context) {
          // The context is held through a smart pointer, and UriFactoryMap.create re-resolves it
          // with getElement each time it asks a provider; a null context gives a module-only map.
          SmartPsiElementPointer<JspFile> localPtr = context == null ? null : SmartPointerManager.getInstance(myProject)
            .createSmartPsiElementPointer(context);
          final UriFactoryMapCachedValueProvider provider = new UriFactoryMapCachedValueProvider(module, localPtr, dependencies);
          return valuesManager.createCachedValue(provider, false);
        }
    };
    myLocalTaglibsUriProvider = new UserDataCache<CachedValue<UriFactoryMap>, JspFile, Module>() {
        @Override
        protected CachedValue<UriFactoryMap> compute(@NotNull final JspFile context, final Module module) {
          final SmartPsiElementPointer<JspFile> pointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(context);
          final CachedValueProvider<UriFactoryMap> provider = () -> {
            assert context != null;
            // A null value is returned instead of an empty map, and getTldFileByUri checks for
            // that null.
            if (module == null) return new CachedValueProvider.Result<>(null, dependencies);
            final WebFacet webFacet = WebUtil.getWebFacet(context);
            if (webFacet == null) return new CachedValueProvider.Result<>(null, dependencies);

            final UriFactoryMap map = new UriFactoryMap(module, pointer, TldProvider.MAPPED, TldProvider.LOCAL, TldProvider.WEB);
            // Unlike the module-wide caches, this map also depends on the out-of-code-block
            // modification count, so any structural PSI change in the project invalidates it.
            final Object[] localDependencies = {
              PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT, getRootsModificationTracker(), ExternalResourceManager.getInstance()
            };
            return new CachedValueProvider.Result<>(map, localDependencies);
          };
          return valuesManager.createCachedValue(provider, false);
        }
    };
    myTagNamesMap = new UserDataCache<CachedValue<MultiMap<String, String>>, Module, JspFile>("jsp tag names") {
      @Override
      protected CachedValue<MultiMap<String, String>> compute(final Module module, final JspFile context) {
        return valuesManager.createCachedValue(() -> new CachedValueProvider.Result<>(computeTagNames(module), dependencies), false);
      }
    };
  }


  
  
  /**
   * Builds the tag-name index from the same TLD files as getPossibleTldFiles, skipping files whose
   * URI is null or empty. For example, if tag "out" is declared in TLDs with URIs A and B, the
   * result maps "out" to both A and B.
   */
  private MultiMap<String, String> computeTagNames(Module module) {
    final Collection<XmlFile> files = getPossibleTldFiles(module);
    MultiMap<String, String> map = new ConcurrentMultiMap<>();
    for (XmlFile file : files) {
      String uri = TaglibUriCacheProvider.getUri(file);
      if (StringUtil.isEmpty(uri)) continue;
      final XmlDocument document = file.getDocument();
      // The files come from getPossibleTldFiles, and this relies on each of them having a
      // document.
      assert document != null;
      XmlNSDescriptor descriptor = (XmlNSDescriptor)document.getMetaData();
      if (descriptor != null) {
        final XmlElementDescriptor[] elements = descriptor.getRootElementsDescriptors(document);
        for (XmlElementDescriptor element : elements) {
          if (element instanceof TldTagDescriptor) {
            map.putValue(element.getDefaultName(), uri);
          }
        }
      }
    }
    return map;
  }

  public Project getProject() {
    return myProject;
  }

  /**
   * The context picks both the user-data key and the smart pointer captured by the map. The assert
   * holds because UriFactoryMapCachedValueProvider returns a map on every compute.
   */
  private UriFactoryMap getTaglibUrisMap(Module module, @Nullable JspFile context) {
    final CachedValue<UriFactoryMap> map = myTaglibsUriProvider.get(TldProcessorFactory.getUserDataKey(context), module, context);
    final UriFactoryMap value = map.getValue();
    assert value != null;

    return value;
  }

  @Override
  @NotNull
  public JspVersion getJspVersion(@NotNull final PsiFileSystemItem file) {
    final WebFacet webFacet = WebUtil.getWebFacet(file.getVirtualFile(), file.getProject());
    // A file outside any web facet is treated as using the highest known JSP version.
    final JspVersion jspVersion = webFacet == null? JspVersion.MAX_VERSION : webFacet.getWebAppVersion().getJspVersion();
    assert jspVersion != null;
    return jspVersion;
  }

  @Override
  public boolean isElIgnored(@NotNull final PsiFile file) {
    // The processor returns false only for a matching property group whose el-ignored value is
    // explicitly true, and the negated result reports EL as ignored in that case. A missing value
    // or false counts as not ignored.
    return !WebUtil.processMatchingJspGroups(file, group -> {
      final Boolean bool = group.getElIgnored().getValue();
      return bool == null || !bool.booleanValue();
    });
  }

  public XmlFile getImplicitXmlTagLibraryFile() {
    // Loads the bundled "jspxml.tld" resource relative to this class.
    return BaseJspUtil.getResource("jspxml.tld", myProject, getClass());
  }

  @Override
  public String[] getPossibleTldUris(JspFile context) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module == null) return ArrayUtil.EMPTY_STRING_ARRAY;

    final UriFactoryMap urisMap = getTaglibUrisMap(module, context);
    // Each freshly computed cached map starts uncompleted, so the first call after an invalidation
    // runs every provider over it once; later calls reuse the filled map.
    if (!urisMap.isCompleted()) {
      processUris(module, urisMap, context);
    }

    // getUris re-checks each entry through get, so URIs whose file no longer resolves are left
    // out.
    return urisMap.getUris();
  }

  @Override
  @NotNull
  public MultiMap<String, String> getAvailableTagNames(@NotNull JspFile context) {
    Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module == null) return new MultiMap<>();
    // The cached value may be null, and an empty multimap is returned in that case, as it is when
    // there is no module.
    MultiMap<String, String> map = myTagNamesMap.get(module, context).getValue();
    return map == null? new MultiMap<>() : map;
  }
  
  @Override
  @NotNull
  public List<Pair<String, String>> getAvailableFunctions(@NotNull JspFile context) {
    // A list, not a set: the same function declared in two TLDs yields two pairs with different
    // URIs.
    final List<Pair<String,String>> set = new ArrayList<>();

    visitTaglibFiles(context, new TaglibFileVisitor() {
      @Override
      public void visit(@NotNull String uri, @NotNull TldDescriptor descriptor, @NotNull XmlDocument document) {
        final String[] functionNames = descriptor.getFunctionNames();
        for (String functionName : functionNames) {
          set.add(Pair.create(functionName, uri));
        }
      }
    });

    return set;    
  }

  @Override
  public String getPrefixForNamespace(@NotNull final String namespaceUri, @NotNull JspFile context) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module == null) return null;

    final UriFactoryMap map = getTaglibUrisMap(module, context);
    // map.get resolves the URI through the providers on demand, so this works even before the map
    // has been completed.
    final XmlFile xmlFile = map.get(namespaceUri);
    return xmlFile == null? null : getDefaultPrefix(xmlFile);
  }

  /**
   * Returns null when the file has no document or no TLD metadata.
   */
  public String getDefaultPrefix(@NotNull final XmlFile taglibFile) {
    String defaultPrefix = null;
    final XmlDocument document = taglibFile.getDocument();

    if (document != null) {
      final TldDescriptor xmlNSDescriptor = (TldDescriptor)document.getMetaData();
      if (xmlNSDescriptor != null) {
        defaultPrefix = xmlNSDescriptor.getDefaultPrefix();
      }
    }
    return defaultPrefix;
  }

  @Override
  public String[] getPossibleTldUris(@NotNull final Module module) {
    // A null context selects the module-only cache entry, shared by getPossibleTldFiles.
    final UriFactoryMap map = getTaglibUrisMap(module, null);
    if (!map.isCompleted()) {
      processUris(module, map, null);
    }
    return map.getUris();
  }

  @Override
  @NotNull
  public Collection<XmlFile> getPossibleTldFiles(@NotNull final Module module) {
    final UriFactoryMap map = getTaglibUrisMap(module, null);
    if (!map.isCompleted()) {
      processUris(module, map, null);
    }

    // Null values are filtered out, so callers receive only resolved files.
    return ContainerUtil.filter(map.values(), Objects::nonNull);
  }

  @Nullable
  public String getTaglibUri(@NotNull XmlFile taglibFile) {
    return TaglibUriCacheProvider.getUri(taglibFile);
  }

  /**
   * Providers run in TldProvider.ALL order, and the map is marked completed only after all of them
   * have collected their URIs.
   */
  private static void processUris(@NotNull final Module module, final UriFactoryMap map, @Nullable JspFile context) {
    for(TldProvider provider: TldProvider.ALL) {
      provider.collectUris(module, map, context);
    }
    map.setCompleted(true);
  }

  @Override
  @Nullable
  public XmlFile getTldFileByUri(String uri, @NotNull JspFile jspFile) {
    return getTldFileByUri(uri, ModuleUtilCore.findModuleForPsiElement(jspFile), jspFile);
  }

  /**
   * Synchronized on the manager. A URI starting with '.' or with the "urn:jsptld:" prefix is a
   * path reference. For example, "urn:jsptld:/WEB-INF/a.tld" becomes "/WEB-INF/a.tld" and skips
   * the module-wide map, going straight to the page-local map.
   */
  @Override
  @Nullable
  public synchronized XmlFile getTldFileByUri(String uri, @Nullable final Module module, @Nullable final JspFile context) {
    if (module == null || module.isDisposed()) return null;
    boolean isRelativePath = StringUtil.startsWithChar(uri, '.');
    if (!isRelativePath) {
      // "urn:jsptld:" marks a path-based taglib reference
      if (uri.startsWith(RELATIVE_PATH_NS_PREFIX)) {
        uri = uri.substring(RELATIVE_PATH_NS_PREFIX.length());
        isRelativePath = true;
      }
    }

    if (!isRelativePath) {
      final Map<String, XmlFile> map = getTaglibUrisMap(module, context);
      if (map != null) {
        final XmlFile file = map.get(uri);
        if (file != null) {
          return file;
        }
      }
    }

    // Without a page context, a path reference or a URI missed by the module-wide map resolves to
    // null.
    if (context != null) {
      final Key<CachedValue<UriFactoryMap>> key = TldProcessorFactory.getUserDataKey(context);
      final CachedValue<UriFactoryMap> fileRefMapCachedValue = myLocalTaglibsUriProvider.get(key, context, module);
      final Map<String, XmlFile> localFileRefMap = fileRefMapCachedValue.getValue();
      return localFileRefMap == null? null : localFileRefMap.get(uri);
    }
    return null;
  }
  
  /**
   * A Map view whose backing FactoryMap calls create on a missing key, asking the providers in
   * order and keeping the first acceptable file. The completed flag records whether processUris
   * has already run every provider's collectUris over this map.
   */
  public static class UriFactoryMap implements Map<String, XmlFile> {
    private final Module myModule;
    private final SmartPsiElementPointer<? extends JspFile> myContext;
    private final TldProvider[] myProviders;
    private boolean myCompleted;
    /**
     * The backing store is a synchronized THashMap, so lazy creation and removals from different
     * callers go through one lock per call.
     */
    private final Map<String, XmlFile> map = FactoryMap.createMap(this::create, () -> Collections.synchronizedMap(new THashMap<>()));

    public UriFactoryMap(final Module module, final SmartPsiElementPointer<? extends JspFile> context, final TldProvider... providers) {
      myModule = module;
      myContext = context;
      myProviders = providers;
    }

    /**
     * The JSP page namespace is special: a result whose virtual file is missing or is a Facelets
     * taglib is rejected, and the next provider is tried.
     */
    protected XmlFile create(String s) {
      for(TldProvider provider: myProviders) {
        final XmlFile result = provider.getTldFileByUri(s, myModule, myContext == null ? null : myContext.getElement());
        if (result != null) {
          // the JSP page namespace must not resolve to a Facelets taglib
          if ("http://java.sun.com/JSP/Page".equals(s)) {
            final VirtualFile file = result.getVirtualFile();
            if (file != null && !TaglibIndex.isFaceletsTaglib(file)) {
              return result;
            }
          } else {
            return result;
          }
        }
      }
      return null;
    }

    @Override
    @Nullable
    public XmlFile get(final Object uri) {
      final XmlFile result = map.get(uri);
      if (result != null && !TaglibUriCacheProvider.isUpToDate(result)) {
        map.remove(uri);
        return map.get(uri);
      }
      return result;
    }

    @Override
    @Nullable
    public XmlFile put(final String key, final XmlFile value) {
      if (value == null) return null;
      if ("http://java.sun.com/JSP/Page".equals(key)) {
        final VirtualFile valueFile = value.getVirtualFile();
        if (valueFile == null || TaglibIndex.isFaceletsTaglib(valueFile)) return value;
      }
      return map.put(key, value);
    }

    @Override
    public XmlFile remove(final Object key) {
      return map.remove(key);
    }

    @Override
    public void putAll(@NotNull final Map<? extends String, ? extends XmlFile> m) {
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
      // The keys are copied first because get can remove and re-add an entry while it validates
      // it, which would disturb iteration over the live key set.
      final List<String> keySet = new ArrayList<>(map.keySet());
      final ArrayList<String> list = new ArrayList<>(keySet.size());
      for (String s : keySet) {
        if (get(s) != null) {
          list.add(s);
        }
      }
      return ArrayUtil.toStringArray(list);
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

  /**
   * Each compute yields a new, empty, uncompleted map over all providers, tied to the shared
   * module-wide dependencies.
   */
  private static class UriFactoryMapCachedValueProvider implements CachedValueProvider<UriFactoryMap> {
    private final Module myModule;
    private final SmartPsiElementPointer<? extends JspFile> myContext;
    private final Object[] myDependencies;

    private UriFactoryMapCachedValueProvider(Module module, @Nullable SmartPsiElementPointer<? extends JspFile> localPtr, Object[] dependencies) {
      myModule = module;
      myContext = localPtr;
      myDependencies = dependencies;
    }

    @Override
    public Result<UriFactoryMap> compute() {
      final UriFactoryMap map = new UriFactoryMap(myModule, myContext, TldProvider.ALL);
      return new Result<>(map, myDependencies);
    }
  }

  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull final State state) {
    // Fields are copied into the existing myState, so getState keeps returning the same instance.
    XmlSerializerUtil.copyBean(state, myState);
  }

  public static class State {
    /**
     * Defaults to true when no stored state overrides it.
     */
    public boolean searchForPrefixedReferences = true;
  }
  
}
