/*
 * Finds where AMD module paths should be resolved from, maps a file to its configured path alias,
 * and recognizes the define or require call whose callback wraps a PSI element. getBaseDirectories
 * gathers candidate base directories from two sources: data-main entries in a file-based index and
 * baseUrl entries in a stub index. While scanning, it keeps only the candidates whose source file
 * shares the deepest common ancestor with the context file, then may add a bower_components
 * directory. findWrappingDefineOrRequireCallback climbs through enclosing function expressions and
 * uses AmdLoaderCallParametersChecker to accept only known argument shapes.
 * getCachedWrappingAmdDefinition stores that result as smart pointers until the containing file
 * changes.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.javascript.index.JSCustomSingleEntriesIndex;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAmdUtil {
  /**
   * Index key whose values are data-main script paths, each relative to the directory of the HTML
   * file that declared it.
   */
  public static final String REQUIRE_DATA_MAIN_KEY = "js.require.data.main";

  /**
   * Serves both as the stub index key and as the required name of the implicit element that
   * carries a baseUrl path in its type string.
   */
  public static final String REQUIRE_BASE_URL_KEY = "jsRequireBaseUrl";
  public static final String REQUIRE_PATH_ALIASES = "jsRequirePathAliases";
  /**
   * Per-element cache slot for getCachedWrappingAmdDefinition; the cached value is pointer-based
   * so it can outlive edits that rebuild the PSI.
   */
  private static final Key<CachedValue<AmdLoaderCallOnPointers>> IS_INSIDE_AMD_DEFINE = Key.create("Javascript.Modules.Amd.Inside.Define");

  @NotNull
  public static Collection<PsiDirectory> getBaseDirectories(@NotNull PsiElement context) {
    // The original file is used so that completion copies and injected fragments resolve against
    // the real file on disk; without a virtual file there is nothing to compare closeness against,
    // so the result is empty.
    PsiFile psiFile = context.getContainingFile().getOriginalFile();
    VirtualFile contextVirtualFile = psiFile.getVirtualFile();
    PsiManager manager = psiFile.getManager();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(psiFile);
    if (contextVirtualFile == null) {
      return Collections.emptyList();
    }

    // Both holders are Refs because the index lambda must update them; closestHtmlFileDir
    // remembers which source won so far and drives the closeness comparison for every later entry.
    Ref<ArrayList<PsiDirectory>> candidateBasePaths = Ref.create(new ArrayList<>());
    Ref<VirtualFile> closestHtmlFileDir = Ref.create(null);

    // A null file filter makes the index visit data-main values from every file in the resolve
    // scope, one callback per file and value.
    FileBasedIndex.getInstance().processValues(JSCustomSingleEntriesIndex.INDEX_ID, REQUIRE_DATA_MAIN_KEY, null,
                              (file, o) -> {
        String path = o;
        VirtualFile htmlDir = closestHtmlFileDir.get();
        boolean doIt = true;
        boolean overwriteIfFound = false;
        if (htmlDir != null) {
          // A negative result means this HTML file is closer to the context than the current
          // winner, so its directory replaces the earlier candidates; a positive result means the
          // winner is closer and this entry is ignored; zero keeps both.
          int closer = compareClosenessesToContext(file, htmlDir, contextVirtualFile);
          if (closer < 0) {
            overwriteIfFound = true;
          } else if (closer > 0) {
            doIt = false;
          }
        }
        if (doIt) {
          // script here is data-main attribute
          // which specifies main js module to be loaded
          if (!path.endsWith(".js")) {
            // A data-main of "scripts/main" becomes "scripts/main.js", is looked up from the HTML
            // file's directory, and the directory containing that script ("scripts") becomes the
            // candidate.
            path = path + ".js";
          }
          VirtualFile baseDir = file.getParent().findFileByRelativePath(path);
          if (baseDir == null) {
            // Returning true keeps the index scan going, so an unresolvable data-main path skips
            // only this entry.
            return true;
          }
          PsiDirectory psiDirectory = manager.findDirectory(baseDir.getParent());
          if (psiDirectory != null) {
            closestHtmlFileDir.set(file);
            if (overwriteIfFound) {
              candidateBasePaths.get().clear();
            }
            candidateBasePaths.get().add(psiDirectory);
          }
        }
        return true;
      }, scope);

    // Keyed by the declaring file, so if one file yields several matching baseUrl elements, the
    // last one processed is kept.
    Map<VirtualFile, String> baseUrls = new THashMap<>();
    StubIndex.getInstance().processElements(JSAmdBaseUrlIndex.KEY, REQUIRE_BASE_URL_KEY, context.getProject(), scope, JSImplicitElementProvider.class, CommonProcessors.processAll(provider -> {
        JSElementIndexingData data = provider.getIndexingData();
        final Collection<JSImplicitElement> elements = data != null ? data.getImplicitElements() :
                                                       null;
        if (elements != null) {
          for (JSImplicitElement element : elements) {
            // Only implicit elements with this name and the "abu" user string count; their type
            // string holds the baseUrl path.
            if (REQUIRE_BASE_URL_KEY.equals(element.getName()) && "abu".equals(element.getUserString())) {
              baseUrls.put(provider.getContainingFile().getVirtualFile(), element.getTypeString());
            }
          }
        }
    }));
    for (Map.Entry<VirtualFile, String> entry : baseUrls.entrySet()) {
      VirtualFile possibleHtmlFile = entry.getKey();
      String path = entry.getValue();
      VirtualFile htmlDir = closestHtmlFileDir.get();
      boolean overwriteIfFound = false;
      if (htmlDir != null) {
        int closer = compareClosenessesToContext(possibleHtmlFile, htmlDir, contextVirtualFile);
        if (closer < 0) {
          overwriteIfFound = true;
        }
        else if (closer > 0) {
          continue;
        }
      }
      // The file declaring baseUrl is not itself the HTML page, so the path is resolved from the
      // directory of each HTML file that includes it.
      VirtualFile[] includingFiles = FileIncludeManager.getManager(context.getProject()).getIncludingFiles(possibleHtmlFile, false);

      for (VirtualFile includingFile : includingFiles) {
        if (includingFile.getFileType() == HtmlFileType.INSTANCE) {
          VirtualFile baseDir = includingFile.getParent().findFileByRelativePath(path);
          if (baseDir == null) {
            continue;
          }
          PsiDirectory psiDirectory = manager.findDirectory(baseDir);
          if (psiDirectory != null) {
            // Later closeness comparisons are measured from this resolved base directory rather
            // than from the declaring file.
            closestHtmlFileDir.set(baseDir);
            if (overwriteIfFound) {
              candidateBasePaths.get().clear();
              // Resetting the flag makes only the first directory found for this entry clear the
              // older candidates; further HTML includers of the same file append alongside it.
              overwriteIfFound = false;
            }
            candidateBasePaths.get().add(psiDirectory);
          }
        }
      }
    }

    // The bower lookup below only appends, so directories found from the page configuration always
    // come first in the result.
    Collection<PsiDirectory> result = new ArrayList<>(candidateBasePaths.get());
    String componentName;
    if (context instanceof JSLiteralExpression &&
        ((JSLiteralExpression) context).isQuotedLiteral() &&
        PathUtil.isValidFileName(componentName = StringUtil.unquoteString(context.getText()))) {
      VirtualFile run = contextVirtualFile.getParent();
      FileIndexFacade facade = FileIndexFacade.getInstance(psiFile.getProject());
      // Walks upward from the context file's directory while still inside project content, and
      // stops at the first bower_components/<name> that maps to a PSI directory; for 'jquery' in
      // /p/src/app/a.js it tries /p/src/app, then /p/src, then /p.
      while (run != null && facade.isInContent(run)) {
        VirtualFile components = run.findChild("bower_components");
        if (components != null) {
          components = components.findChild(componentName);
          if (components != null) {
            PsiDirectory directory = manager.findDirectory(components);
            if (directory != null) {
              result.add(directory);
              break;
            }
          }
        }
        run = run.getParent();
      }
    }

    return result;
  }

  /*
   * This method has strange return value. But it's easy to explain.
   * If one of virtual files is closer to context than another the method returns 1 if second file is closer or -1 otherwise
   * In other cases (same closeness or can't compare) 0 is returned.
   */
  static int compareClosenessesToContext(@NotNull VirtualFile file1, @NotNull VirtualFile file2, @NotNull VirtualFile context) {
    // For context /p/a/b/x.js, file1 /p/a/index.html and file2 /p/index.html, the ancestors are
    // /p/a and /p; /p strictly contains /p/a, so -1 is returned. A file that shares no ancestor
    // with the context counts as farther than any file that does.
    VirtualFile ancestor1 = VfsUtilCore.getCommonAncestor(file1, context);
    VirtualFile ancestor2 = VfsUtilCore.getCommonAncestor(file2, context);
    if (ancestor1 == null) {
      return ancestor2 == null ? 0 : 1;
    } else if (ancestor2 == null) {
      return -1;
    }
    return VfsUtilCore.isAncestor(ancestor1, ancestor2, true) ? 1 : VfsUtilCore.isAncestor(ancestor2, ancestor1, true) ? -1 : 0;
  }

  /**
   * Returns the alias of the path-alias configuration that covers this element's file, or null
   * when no configuration in the resolve scope applies.
   */
  public static String correctPathWithAliases(@NotNull PsiElement element) {
    VirtualFile containingFile = element.getContainingFile().getVirtualFile();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(element);

    // A one-slot array lets the index lambda hand back the exact match and end the scan early.
    String[] exactAlias = new String[1];
    Set<String> relativeVariants = new HashSet<>();
    StubIndex.getInstance().processElements(JSAmdRequirePathIndex.KEY,
                              REQUIRE_PATH_ALIASES,
                              element.getProject(),
                              scope,
                              JSImplicitElementProvider.class, (provider) -> {
        JSElementIndexingData data = provider.getIndexingData();
        final Collection<JSImplicitElement> elements = data != null ? data.getImplicitElements() :
                                                       null;
        if (elements != null) {
          VirtualFile jsConfigFile = provider.getContainingFile().getVirtualFile();
          for (JSImplicitElement element1 : elements) {
            if (REQUIRE_PATH_ALIASES.equals(element1.getName()) && "arp".equals(element1.getUserString())) {
              String alias = element1.getTypeString();
              // If the element lies in the configuration file itself, that file's own alias wins
              // outright, and returning false stops the index scan.
              if (containingFile.equals(jsConfigFile)) {
                exactAlias[0] = alias;
                return false; // exact alias found
              }
              // The file is described by its path under the configuration file's directory, so
              // with alias "lib", configuration /p/cfg.js and element /p/x/y.js the variant is
              // "lib/x/y.js"; a file outside that directory yields no variant.
              String relativePath = VfsUtilCore.getRelativePath(containingFile, jsConfigFile.getParent(), '/');
              if (relativePath != null) {
                if (".".equals(relativePath) || "/".equals(relativePath) || relativePath.isEmpty()) {
                  relativeVariants.add(alias);
                } else {
                  relativeVariants.add(alias + "/" + relativePath);
                }
              }
              // Only the first matching implicit element of each provider is used; the scan then
              // moves on to other providers.
              return true; // sorting required
            }
          }
        }
        return true;
    });
    if (exactAlias[0] != null) {
      return exactAlias[0];
    }
    if (!relativeVariants.isEmpty()) {
      String alias = relativeVariants.iterator().next();
      if (relativeVariants.size() > 1) {
        List<String> relativeVariantsSorted = new ArrayList<>(relativeVariants);
        // The variant with the fewest "/"-separated segments wins; among equal lengths, the order
        // follows the HashSet's unspecified iteration order.
        relativeVariantsSorted.sort(Comparator.comparingInt((x) -> x.split("/").length));
        alias = relativeVariantsSorted.get(0);
      }
      return alias;
    }
    return null;
  }

  @NotNull
  public static Pair<Boolean, String> isFromAmdModuleReturn(@NotNull PsiElement element) {
    if (!(element instanceof JSQualifiedNamedElement)) {
      return Pair.create(false, null);
    }
    // The search is not strict, so the element itself counts if it is a define call; the result is
    // the nearest such call at or above it.
    JSCallExpression parentDefine = (JSCallExpression)PsiTreeUtil.findFirstContext(element, false, e -> e instanceof JSCallExpression && ((JSCallExpression)e).isDefineCall());
    JSQualifiedName namespace = ((JSQualifiedNamedElement)element).getNamespace();
    if (parentDefine != null && namespace != null) {
      // An "exports" namespace is treated as a module return without a module name. A namespace
      // equal to the one derived from the define call's explicit module name returns that name as
      // the second value.
      String name = StringUtil.unquoteString(namespace.getName());
      if ("exports".equals(name)) {
        return Pair.create(true, null);
      }
      String moduleNamespace = JSAmdPsiUtil.getNamespaceFromExplicitModuleName(parentDefine);
      if (name.equals(moduleNamespace)) {
        return Pair.create(true, JSAmdPsiUtil.getExplicitModuleName(parentDefine));
      }
    }
    // Reached also when no enclosing define call or no namespace exists; the first value is then
    // false.
    return Pair.create(false, null);
  }

  @Nullable
  public static AmdLoaderCall findWrappingDefineOrRequireCallback(@NotNull PsiElement element, boolean onlyDefine) {
    // The search is not strict, so when the element is itself a function expression it is chosen
    // as the candidate callback.
    PsiElement possibleCallback = PsiTreeUtil.findFirstParent(element, t -> {
      if (t instanceof JSFunctionExpression) {
        return true;
      }
      return false;
    });
    if (possibleCallback == null) {
      return null;
    }
    PsiElement parent = possibleCallback.getParent();

    // The recursion is lazy and runs only when the candidate is rejected. When the candidate is
    // the element itself, the search restarts from its parent, so it cannot find the same function
    // again. Outer levels are searched with onlyDefine set to false, and the search ends at the
    // file.
    Getter<AmdLoaderCall> goUp = () -> {
      if (parent instanceof PsiFile || parent == null) {
        return null;
      }
      return findWrappingDefineOrRequireCallback(possibleCallback == element ? parent : possibleCallback, false);
    };

    JSArgumentList list = ObjectUtils.tryCast(parent, JSArgumentList.class);
    if (list == null) {
      return goUp.get();
    }
    // The candidate must be a direct argument of a call; its sibling arguments decide which loader
    // form this is.
    AmdLoaderCallParametersChecker parametersChecker = new AmdLoaderCallParametersChecker(((JSArgumentList)parent).getArguments());

    if (!parametersChecker.isCorrect()) {
      return goUp.get();
    }

    JSCallExpression callExpression = ObjectUtils.tryCast(parent.getParent(), JSCallExpression.class);
    if (callExpression != null) {
      JSReferenceExpression reference = ObjectUtils.tryCast(callExpression.getMethodExpression(), JSReferenceExpression.class);
      // Only a bare define or require name matches; a qualified call such as x.define does not.
      if (reference != null && reference.getQualifier() == null) {
        boolean isDefine = "define".equals(reference.getReferenceName());
        if (isDefine || !onlyDefine && "require".equals(reference.getReferenceName())) {
          // A define call is accepted in every valid argument shape. A require call is accepted
          // only with a dependency array and no sugared require parameter, so require(['a'],
          // function(a){}) matches while require(function(require){}) keeps climbing.
          if (isDefine || (parametersChecker.getArray() != null && parametersChecker.getRequireParameter() == null)) {
            return new AmdLoaderCall(callExpression, parametersChecker.getCallbackExpression(), isDefine, parametersChecker.getArray(),
                                     parametersChecker.getRequireParameter());
          }
        }
      }
    }
    return goUp.get();
  }

  /**
   * Caches the nearest enclosing define or require call per element; the cached value also holds
   * null and is dropped whenever the containing file changes.
   */
  public static AmdLoaderCallOnPointers getCachedWrappingAmdDefinition(@NotNull PsiElement element) {
    CachedValueProvider<AmdLoaderCallOnPointers> provider = () -> {
      AmdLoaderCall call = findWrappingDefineOrRequireCallback(element, false);
      return new CachedValueProvider.Result<>(call == null ? null : call.wrapInPointers(), element.getContainingFile());
    };
    return CachedValuesManager.getManager(element.getProject()).getCachedValue(element, IS_INSIDE_AMD_DEFINE, provider, false);
  }

  /**
   * Pointer-based form of a loader call, kept in the cache; toCall rebuilds a call from the
   * current PSI.
   */
  public interface AmdLoaderCallOnPointers {
    AmdLoaderCall toCall();
  }

  /**
   * A recognized loader call: the call, its callback, whether it is a define, the optional
   * dependency array and the optional sugared require parameter.
   */
  public static class AmdLoaderCall {
    private final JSCallExpression myCallExpression;
    private final JSFunctionExpression myCallBackExpression;
    private final boolean myDefinesModule;
    @Nullable
    private final JSArrayLiteralExpression myModulesArray;
    @Nullable
    private final JSParameter myRequireSugaredParameter;

    public AmdLoaderCall(JSCallExpression element,
                         JSFunctionExpression callBackExpression,
                         boolean definesModule,
                         @Nullable JSArrayLiteralExpression modulesArray,
                         @Nullable JSParameter requireSugaredParameter) {
      myCallExpression = element;
      myCallBackExpression = callBackExpression;
      myDefinesModule = definesModule;
      myModulesArray = modulesArray;
      myRequireSugaredParameter = requireSugaredParameter;
    }

    /**
     * The call or callback can be null when it was rebuilt from pointers whose elements no longer
     * exist.
     */
    public boolean isValid() {
      return myCallExpression != null && myCallBackExpression != null;
    }

    public JSCallExpression getCallExpression() {
      return myCallExpression;
    }

    public JSFunctionExpression getCallBackExpression() {
      return myCallBackExpression;
    }

    public boolean isDefinesModule() {
      return myDefinesModule;
    }

    @Nullable
    public JSArrayLiteralExpression getModulesArray() {
      return myModulesArray;
    }

    public JSParameter getRequireSugaredParameter() {
      return myRequireSugaredParameter;
    }

    /**
     * The call and callback are always wrapped, while the optional array and parameter stay null
     * when absent, so the pointer version keeps the same shape.
     */
    public AmdLoaderCallOnPointers wrapInPointers() {
      SmartPointerManager manager = SmartPointerManager.getInstance(myCallExpression.getProject());
      return new PointerVersion(manager.createSmartPsiElementPointer(myCallExpression),
                                manager.createSmartPsiElementPointer(myCallBackExpression),
                                myDefinesModule,
                                myModulesArray == null ? null : manager.createSmartPsiElementPointer(myModulesArray),
                                myRequireSugaredParameter == null ? null : manager.createSmartPsiElementPointer(myRequireSugaredParameter));
    }

    private static final class PointerVersion implements AmdLoaderCallOnPointers {
      @NotNull
      private final SmartPsiElementPointer<JSCallExpression> myCallPointer;
      @NotNull
      private final SmartPsiElementPointer<JSFunctionExpression> myCallbackPointer;
      private final boolean myDefinesModule;
      @Nullable
      private final SmartPsiElementPointer<JSArrayLiteralExpression> myArrayPointer;
      @Nullable
      private final SmartPsiElementPointer<JSParameter> myRequireSugaredPointer;

      private PointerVersion(@NotNull SmartPsiElementPointer<JSCallExpression> pointer,
                             @NotNull SmartPsiElementPointer<JSFunctionExpression> callbackPointer,
                             boolean module,
                             @Nullable SmartPsiElementPointer<JSArrayLiteralExpression> arrayPointer,
                             @Nullable SmartPsiElementPointer<JSParameter> sugaredPointer) {
        myCallPointer = pointer;
        myCallbackPointer = callbackPointer;
        myDefinesModule = module;
        myArrayPointer = arrayPointer;
        myRequireSugaredPointer = sugaredPointer;
      }

      @Override
      public AmdLoaderCall toCall() {
        return new AmdLoaderCall(myCallPointer.getElement(),
                                 myCallbackPointer.getElement(),
                                 myDefinesModule,
                                 myArrayPointer == null ? null : myArrayPointer.getElement(),
                                 myRequireSugaredPointer == null ? null : myRequireSugaredPointer.getElement());
      }
    }
  }

  /**
   * Classifies a loader call's argument list as (callback), (id, callback), ([deps], callback) or
   * (id, [deps], callback); any other count stays incorrect.
   */
  public static class AmdLoaderCallParametersChecker {
    private boolean myIsCorrect;
    private JSArrayLiteralExpression myArray;
    private JSParameter myRequireParameter;
    private JSFunctionExpression myCallbackExpression;

    public AmdLoaderCallParametersChecker(JSExpression[] parameters) {
      Processor<JSExpression> callBackChecker = (expression) -> {
        // The callback's first parameter is recorded as a possible sugared require parameter;
        // forms with a dependency array clear it later.
        myCallbackExpression = ObjectUtils.tryCast(expression, JSFunctionExpression.class);
        if (myCallbackExpression == null) {
          return false;
        }
        JSParameter[] parameterVariables = myCallbackExpression.getParameterVariables();
        if (parameterVariables.length > 0) {
          myRequireParameter = parameterVariables[0];
        }
        return true;
      };
      Processor<JSExpression> moduleIdProcessor = (expression) -> {
        JSLiteralExpression literalExpression = ObjectUtils.tryCast(expression, JSLiteralExpression.class);
        if (literalExpression == null) {
          return false;
        }
        if (!literalExpression.isQuotedLiteral()) {
          return false;
        }
        return true;
      };
      Processor<JSExpression> modulesArrayProcessor = new Processor<JSExpression>() {
        @Override
        public boolean process(JSExpression expression) {
          myArray = ObjectUtils.tryCast(expression, JSArrayLiteralExpression.class);
          // The count check reads myCallbackExpression, so the callback must be processed before
          // the array in every form.
          if (myArray == null || !checkNumberOfParameters()) {
            return false;
          }
          return true;
        }

        private boolean checkNumberOfParameters() {
          /* Checks
           * If function attributes list is absent or shorter than or equal modules list.
           * Caution: in the case of absent atributes list of function this condition is true, that's almost right.
           */
          return myCallbackExpression.getAttributeList() == null || myArray.getExpressions().length >= myCallbackExpression.getAttributeList().getAttributes().length;
        }
      };
      if (parameters.length == 1) {
        callBackChecker.process(parameters[0]);
        myIsCorrect = myCallbackExpression != null;
      } else if (parameters.length == 2) {
        // The callback is checked first because the array check depends on it. A failed callback
        // leaves myIsCorrect false, and a first argument that is neither a literal nor an array
        // also leaves it false.
        if (!callBackChecker.process(parameters[1])) {
          return;
        }
        if (parameters[0] instanceof JSLiteralExpression) {
          // With a quoted module id, the sugared require parameter from the callback is kept.
          if (moduleIdProcessor.process(parameters[0])) {
            myIsCorrect = true;
          }
        } else if (parameters[0] instanceof JSArrayLiteralExpression) {
          myRequireParameter = null;
          myIsCorrect = modulesArrayProcessor.process(parameters[0]);
        }
      } else if (parameters.length == 3) {
        if (!callBackChecker.process(parameters[2])) {
          return;
        }
        if (!modulesArrayProcessor.process(parameters[1])) {
          return;
        }
        if (!moduleIdProcessor.process(parameters[0])) {
          return;
        }
        // Reaching here means the callback check succeeded, so this is true; the require parameter
        // is cleared because the dependency array supplies the callback's arguments.
        myIsCorrect = myCallbackExpression != null;
        myRequireParameter = null;
      }
    }

    public boolean isCorrect() {
      return myIsCorrect;
    }

    public JSArrayLiteralExpression getArray() {
      return myArray;
    }

    public JSParameter getRequireParameter() {
      return myRequireParameter;
    }

    public JSFunctionExpression getCallbackExpression() {
      return myCallbackExpression;
    }
  }
}
