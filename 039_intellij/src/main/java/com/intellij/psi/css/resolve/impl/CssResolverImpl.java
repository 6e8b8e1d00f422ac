/*
 * Works out which CSS rulesets and declarations apply to one XML or HTML tag by walking every
 * stylesheet reachable from the tag's files. The order is: an optional default stylesheet, then
 * linked sheets from the per-file info, then style tags, injected CSS, template includes and
 * extension-supplied context files. In some cases it then falls back to the module's CSS files.
 * Every ruleset found is passed to a CssElementProcessor; the tag resolver keeps the winning Match
 * per canonical property name in myMatchMap or in a per-pseudo-class map, adding related shorthand
 * and longhand names. The instance is stateful: myTag, myXhtmlFileInfo and myStyleSheetName are
 * set by the entry points and read by matching and filtering, so each entry point sets them before
 * walking.
 */
package com.intellij.psi.css.resolve.impl;

import com.intellij.diagnostic.AttachmentFactory;
import com.intellij.html.impl.providers.HtmlAttributeValueProvider;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.resolve.CssElementProcessor;
import com.intellij.psi.css.resolve.CssInclusionContext;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.css.resolve.CssSelectorMatcher;
import com.intellij.psi.css.resolve.HtmlCssClassOrIdReference;
import com.intellij.psi.css.resolve.Match;
import com.intellij.psi.css.resolve.PropertyNameProcessor;
import com.intellij.psi.css.resolve.ResolvingProcessListener;
import com.intellij.psi.css.util.AbstractTagUtil;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"AssignmentToForLoopParameter"})
public final class CssResolverImpl implements CssResolver {
  // Only used in processStyles, to report an invalid element access with the offending file
  // attached before the exception is rethrown.
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.resolve.impl.XhtmlFileInfo");

  // A referenced stylesheet name that isAcceptableStyleSheetName always accepts and
  // resolveStyleSheetNames hides, so sheets carrying it apply whichever alternate stylesheet name
  // is selected.
  @NonNls
  @SuppressWarnings({"SpellCheckingInspection"})
  static final String PERSISTENT_STYLE_SHEET_NAME = "__$persistent$__";
  // Shared empty result of getMatches, so rulesets that don't match the tag allocate nothing.
  private static final Match[] ZERO_MATCHES = new Match[0];

  // Winning match per canonical property name for matches without a pseudo-class; insertion order
  // is kept, so getDeclarationsFromMatchMap lists declarations in the order their properties were
  // first recorded.
  private final Map<String, Match> myMatchMap = new LinkedHashMap<>();
  // Same role as myMatchMap, but keyed first by the pseudo-class name taken from the matching
  // selector, then by property name; an inner map is created on the first match for that
  // pseudo-class.
  private final Map<String/*PseudoClassName*/, Map<String, Match>> myPseudoClassesMatchMap = new HashMap<>(1);
  // Tag being resolved; selector matching reads it, and while it is null processStyles never takes
  // the project-wide fallback.
  private XmlTag myTag;
  // Alternate stylesheet name in effect; null accepts every directly referenced stylesheet.
  private @Nullable String myStyleSheetName;

  // Set by init for the file processed most recently; processOneFile calls init for each included
  // file too, so after a walk it may describe an include rather than the top-level file.
  private XhtmlFileInfo myXhtmlFileInfo;
  // Processed first by every processStyles call, with imports and without media-specific rulesets.
  private CssStylesheet myDefaultStylesheet;
  @NonNls private static final String INCLUDE_TAG_NAME = "include";
  // Told by MyTagResolveProcessor when a property is first matched and whenever one declaration
  // overrides another.
  private ResolvingProcessListener myListener;
  // When true, processStyles never falls back to scanning the module's CSS files.
  private boolean myStrictResolveMode;
  // Forces the project-wide fallback when no CssInclusionContext extension asks for it.
  private boolean myProcessAllCssFilesMode = false;
  // Name of the tag attribute (an id or class style attribute) whose value drives the index-based
  // lookup in the fallback of processStyles.
  private String myResolvedAttrName;
  private boolean myCollectingCompletionVariants = false;
  // Set to true when the fallback branch of processStyles is entered; nothing in this class resets
  // it to false.
  private boolean myProcessedAllCssFilesInProject = false;

  // Ref name that processDependentPropertiesInner rewrites to the current property name plus
  // COLOR_PROPERTY_SUFFIX.
  @NonNls private static final String BORDER_TOP_COLOR_PROPERTY_NAME = "border-top-color";
  @NonNls private static final String COLOR_PROPERTY_SUFFIX = "-color";
  // Passed to XhtmlFileInfo.getInfo by init.
  private boolean myUseAgentStylesheet = true;
  // When null, getMatchingSelector lets each selector test itself through isMatch.
  private CssSelectorMatcher mySelectorMatcher;

  @Override
  public boolean isCollectingCompletionVariants() { return myCollectingCompletionVariants; }
  public void setSelectorMatcher(final CssSelectorMatcher selectorMatcher) {
    mySelectorMatcher = selectorMatcher;
  }

  @Override
  public boolean hasProcessedAllCssFilesInProject() { return myProcessedAllCssFilesInProject; }

  @Override
  public void setCollectingCompletionVariants(boolean collectingCompletionVariants) {
    myCollectingCompletionVariants = collectingCompletionVariants;
  }

  public void setDefaultStylesheet(final CssStylesheet stylesheet) {
    myDefaultStylesheet = stylesheet;
  }

  public void setResolvingProcessListener(final ResolvingProcessListener listener) {
    myListener = listener;
  }

  @Override
  public void setStrictResolveMode(final boolean strictMode) {
    myStrictResolveMode = strictMode;
  }

  @Override
  public void setProcessAllCssFilesMode(boolean processAllCssFilesMode) {
    myProcessAllCssFilesMode = processAllCssFilesMode;
  }

  // Uses the tag's own and top-level files with no explicit stylesheet name, so doResolve falls
  // back to the file info's preferred name.
  public CssDeclaration[] resolve(final XmlTag tag) {
    return resolve(tag, getTopLevelFiles(tag), null);
  }

  // Collects every ruleset reachable from one file without any selector matching and without
  // media-specific rulesets; the set drops a ruleset reached by more than one path, and the
  // returned order is not defined.
  public CssRuleset[] resolveAll(XmlFile file) {
    final Collection<CssRuleset> rules = new HashSet<>(3);
    final CssElementProcessor processor = new CssElementProcessor() {
      @Override
      public boolean process(final @NotNull CssRuleset ruleset) {
        rules.add(ruleset);
        // Lets a long walk end early by cancelling the current progress indicator.
        ProgressIndicatorProvider.checkCanceled();
        return true;
      }
    };
    processStyles(new XmlFile[]{file}, processor, false);
    return rules.toArray(CssRuleset.EMPTY_ARRAY);
  }

  @Override
  public void setUseAgentStylesheet(boolean b) {
    myUseAgentStylesheet = b;
  }

  @Override
  public void setResolvedAttrName(String s) {
    myResolvedAttrName = s;
  }

  @Override
  public String getResolvedAttrName() {
    return myResolvedAttrName;
  }

  // Reads the referenced names from the file's stylesheet infos; mapNotNull drops infos with no
  // name, and List.remove takes out only the first persistent-name entry.
  @Override
  public String[] resolveStyleSheetNames(final XmlFile file) {
    init(file);
    final List<String> result = ContainerUtil.mapNotNull(
      myXhtmlFileInfo.getStylesheetInfos(),
      info -> info.getReferencedStylesheetName()
    );
    result.remove(PERSISTENT_STYLE_SHEET_NAME);

    return ArrayUtilRt.toStringArray(result);
  }

  @Override
  public void processAllRulesetsForTag(final @NotNull XmlTag tag, final @NotNull Processor<? super CssRuleset> rulesetProcessor) {
    myTag = tag;
    // The match maps are not filled on this path; they are cleared so leftovers from an earlier
    // resolve are not kept.
    clearMatches();
    final PsiFile[] topLevelFiles = getTopLevelFiles(tag);
    final CssElementProcessor processor = createProcessor(rulesetProcessor);
    processStyles(topLevelFiles, processor, true);
  }

  // Wraps the caller's processor so it only sees valid rulesets with at least one selector
  // matching myTag; a false from the caller is returned to whoever invoked this processor.
  private @NotNull CssElementProcessor createProcessor(final @NotNull Processor<? super CssRuleset> rulesetProcessor) {
    return new CssElementProcessor() {
      @Override
      public boolean process(final @NotNull CssRuleset ruleset) {
        if (ruleset.isValid()) {
          final CssSelector[] selectors = ruleset.getSelectors();
          if (getMatchingSelector(selectors) != null) {
            if (!rulesetProcessor.process(ruleset)) return false;
          }
        }
        return true;
      }
    };
  }

  // Returns the files whose stylesheets apply to the tag. A tag in a plain XML file gives one
  // file; a tag in injected content whose top-level host is an XmlFile gives the tag's file and
  // the host. For a non-XML host, the first XML-kind language view of the host is added instead.
  // An invalid tag gives an empty array, so only the default stylesheet is processed.
  private static PsiFile @NotNull [] getTopLevelFiles(final @NotNull XmlTag tag) {
    if (tag.isValid()) {
      final PsiFile xmlFile = tag.getContainingFile();
      final PsiFile file = InjectedLanguageManager.getInstance(tag.getProject()).getTopLevelFile(tag);
      // When the top-level file is the tag's own file it is listed once, not twice.
      if (file instanceof XmlFile) return file == xmlFile? new PsiFile[] {file} : new PsiFile[] {xmlFile, file};

      for(Language language:file.getViewProvider().getLanguages()) {
        if (language.isKindOf(XMLLanguage.INSTANCE)) {
          PsiFile topLevelFile = file.getViewProvider().getPsi(language);
          if (topLevelFile instanceof XmlFile) return new PsiFile[] {xmlFile,topLevelFile};
        }
      }

      return new PsiFile[] {xmlFile};
    }
    return PsiFile.EMPTY_ARRAY;
  }

  private void clearMatches() {
    myMatchMap.clear();
    myPseudoClassesMatchMap.clear();
  }

  // Runs the full resolution, then flattens both match maps into one array of declarations.
  @Override
  public CssDeclaration[] resolve(final XmlTag tag, final PsiFile[] xhtmlFiles, final @Nullable String styleSheet) {
    doResolve(tag, xhtmlFiles, styleSheet);
    return getDeclarationsFromMatchMap();
  }

  @Override
  public StylesheetFile @NotNull [] resolveStyleSheets(final @NotNull XmlFile file, final @Nullable String styleSheet) {
    Set<StylesheetFile> myFileSet = null;

    init(file);
    myStyleSheetName = styleSheet != null? styleSheet : myXhtmlFileInfo.getPreferredStylesheetName();

    for (final XhtmlFileInfo.StylesheetInfo info : myXhtmlFileInfo.getStylesheetInfos()) {
      // An indirectly referenced sheet is always kept; a directly referenced one only when its
      // name is acceptable. With name "Blue" selected, sheets named "Blue" and the persistent name
      // pass and one named "Red" is dropped; media-specific sheets never pass.
      if (!info.isSpecificMedia() &&
          (!info.isDirectlyReferenced() || isAcceptableStyleSheetName(info.getReferencedStylesheetName()))) {
        final PsiFile psiFile = info.getStylesheet().getContainingFile();
        if (psiFile instanceof StylesheetFile) {

          // The default stylesheet is matched by file name alone.
          if ("css2default_.css".equals(psiFile.getName())) continue; // Default CSS2 stylesheet shouldn't be listed

          // The set is created lazily, so a file with no stylesheets returns the shared empty
          // array.
          if (myFileSet == null) myFileSet = new LinkedHashSet<>();
          myFileSet.add((StylesheetFile)psiFile);
        }
      }
    }

    return myFileSet != null?
                                   myFileSet.toArray(StylesheetFile.EMPTY_ARRAY):
                                   StylesheetFile.EMPTY_ARRAY;
  }

  // Accepts everything when no name is selected; otherwise only the selected name or the
  // persistent one.
  private boolean isAcceptableStyleSheetName(final String styleSheetName) {
    return
      myStyleSheetName == null ||
      myStyleSheetName.equals(styleSheetName) ||
      PERSISTENT_STYLE_SHEET_NAME.equals(styleSheetName);
  }

  // Order matters: init loads the file info used to pick the stylesheet name, myTag must be set
  // before matching, and the maps are cleared before the walk. Inline style declarations are
  // processed last, as matches with no selector, so they compete through the same compareTo rule
  // as the stylesheet matches.
  private void doResolve(@NotNull XmlTag tag, final PsiFile[] xhtmlFiles, final String styleSheetName) {
    final PsiFile file = tag.getContainingFile();
    if (file instanceof XmlFile) {
      init((XmlFile)file);
    }

    myStyleSheetName = styleSheetName != null? styleSheetName : myXhtmlFileInfo.getPreferredStylesheetName();

    myTag = tag;

    clearMatches();

    final MyTagResolveProcessor processor = new MyTagResolveProcessor();
    processStyles(xhtmlFiles, processor, false);

    XmlTag oldTag = myTag;

    // The attribute must exist and have a value; an attribute present without a value is ignored.
    XmlAttribute attribute = oldTag.getAttribute("style", null);
    if (attribute != null &&
        oldTag.getAttributeValue("style") != null) {
      XmlAttributeValue attributeValue = attribute.getValueElement();
      // When the style value is parsed as CSS in place, its declarations sit in a CssBlock child
      // of the value element.
      CssBlock childOfType = PsiTreeUtil.getChildOfType(attributeValue, CssBlock.class);
      boolean seenDcls = false;

      if(childOfType != null) {
        for (CssDeclaration declaration : childOfType.getDeclarations()) {
          processor.process(declaration);
          seenDcls = true;
        }
      }

      // Fallback when no declarations were found in place: every attribute's injected PSI is
      // searched for stylesheet files, and only the block of the first ruleset of each is used.
      if (!seenDcls) {
        for (XmlAttribute attr : oldTag.getAttributes()) {
          XmlAttributeValue valueElement = attr.getValueElement();

          if (valueElement != null) {
            List<Pair<PsiElement, TextRange>> list = InjectedLanguageManager.getInstance(valueElement.getProject()).getInjectedPsiFiles(valueElement);

            if (list != null) {
              for (Pair<PsiElement, TextRange> pair : list) {
                if (pair.getFirst() instanceof StylesheetFile) {
                  CssStylesheet stylesheet = ((StylesheetFile)pair.getFirst()).getStylesheet();
                  if (stylesheet != null) {
                    CssBlock block = stylesheet.getRulesets()[0].getBlock();

                    if (block != null) {
                      for(CssDeclaration declaration:block.getDeclarations()) {
                        processor.process(declaration);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }

    }
  }

  // Returns maps keyed by pseudo-class name, with "" holding the matches without a pseudo-class,
  // each mapping a property name to its winning declaration. For a {color: blue} and a:hover
  // {color: red} on an anchor, "" maps color to the blue declaration and the hover entry maps
  // color to the red one. Pseudo-class maps do not repeat the base entries.
  public Map<String, Map<String, CssDeclaration>> resolveActiveDeclarations(final XmlTag tag, final XmlFile[] xhtmlFiles) {
    doResolve(tag, xhtmlFiles, null);

    Map<String, Map<String, CssDeclaration>> resultMap = new HashMap<>(1);
    Map<String, CssDeclaration> result = new HashMap<>(myMatchMap.size());
    resultMap.put("", result);

    for (Map.Entry<String, Match> match : myMatchMap.entrySet()) {
      result.put(match.getKey(), match.getValue().getDeclaration());
    }

    for (Map.Entry<String, Map<String, Match>> mapEntry : myPseudoClassesMatchMap.entrySet()) {
      result = new HashMap<>(mapEntry.getValue().size());
      resultMap.put(mapEntry.getKey(), result);

      for (Map.Entry<String, Match> match : mapEntry.getValue().entrySet()) {
        result.put(match.getKey(), match.getValue().getDeclaration());
      }
    }

    return resultMap;
  }

  @Override
  public @Nullable String getAttributeValue(final @NotNull XmlTag tag, final @NotNull String attributeName) {
    // The first extension provider that returns a non-null value wins; the plain attribute value
    // is used only when none do.
    for (HtmlAttributeValueProvider provider : HtmlAttributeValueProvider.EP_NAME.getExtensionList()) {
      final String customAttributeValue = provider.getCustomAttributeValues(tag, attributeName);
      if (customAttributeValue != null) return customAttributeValue;
    }
    return tag.getAttributeValue(attributeName);
  }

  // Skips anything that is not a valid stylesheet file, including a null file. It always returns
  // true, so callers checking its result never stop early.
  private static boolean doProcess(final PsiFile psifile, final CssElementProcessor processor, final boolean withImports,
                                   final boolean allMedias) {
    if (psifile instanceof StylesheetFile && psifile.isValid()) {
      final CssStylesheet stylesheet = ((StylesheetFile) psifile).getStylesheet();
      processStylesheet(stylesheet, processor, withImports, allMedias);
    }
    return true;
  }

  // Processes, with imports and without media-specific rulesets, every CSS or CSS-dialect file in
  // the module's resolving scope except expectedFile.
  public static void processStyles(final @NotNull Module module, final CssElementProcessor processor,
                                   final @NotNull PsiFile expectedFile) {
    final Project project = module.getProject();
    final Collection<VirtualFile> cssFiles = getCssFiles(module, expectedFile);

    final PsiManager manager = PsiManager.getInstance(project);

    for (VirtualFile file : cssFiles) {
      if (file.isValid()) {
        final PsiFile psifile = manager.findFile(file);
        // findFile may return null; equals is then false, and doProcess ignores the null file.
        if (!expectedFile.equals(psifile)) {
          if (!doProcess(psifile, processor, true, false)) return;
        }
      }
    }
  }

  // Gathers the files of the CSS type and of each dialect's associated file type within the
  // module's resolving scope for the context file; a dialect without a file type adds nothing.
  private static Collection<VirtualFile> getCssFiles(final Module module, final @Nullable PsiFile contextFile) {
    final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForModule(module, contextFile);
    final Collection<VirtualFile> cssFiles = FileTypeIndex.getFiles(CssFileType.INSTANCE, scope);

    for (Language dialects : CssFileType.INSTANCE.getLanguage().getDialects()) {
      LanguageFileType fileType = dialects.getAssociatedFileType();
      if (fileType != null) {
        cssFiles.addAll(FileTypeIndex.getFiles(fileType, scope));
      }
    }
    return cssFiles;
  }

  // Runs the default stylesheet, then each given file through processOneFile, while noting whether
  // any stylesheet was found, whether any file is non-XML or template-based, and whether any
  // file's root is not an html tag. Afterwards it may fall back to the module's CSS files.
  // Example: a template fragment whose root tag is a div and which has no links or style tags
  // meets the second condition, so the module's CSS is scanned.
  private void processStyles(final PsiFile[] xhtmlFiles, final CssElementProcessor processor, final boolean allMedias) {
    processDefaultStylesheet(processor);
    boolean seenJspFile = false;
    boolean seenOnlyFragments = false;
    boolean cssStylesheetsScanned = false;

    for (PsiFile xhtmlFile : xhtmlFiles) {
      if (xhtmlFile != null) {
        try {
          //noinspection NonShortCircuitBooleanExpression
          cssStylesheetsScanned |= processOneFile(xhtmlFile, processor, true, null, true, allMedias);
        }
        catch (PsiInvalidElementAccessException e) {
          final VirtualFile vFile = xhtmlFile.getVirtualFile();
          if (vFile != null) {
            LOG.error("InvalidElementAccess", new Throwable(), AttachmentFactory.createAttachment(vFile));
          }

          // Rethrown after logging, so callers still see the failure.
          throw e;
        }

        seenJspFile |= LanguageUtil.isInTemplateLanguageFile(xhtmlFile);

        if (!(xhtmlFile instanceof XmlFile)) {
          seenJspFile = true;
        } else {
          final XmlDocument doc = HtmlUtil.getRealXmlDocument(((XmlFile)xhtmlFile).getDocument());
          final XmlTag rootTag = doc != null ? doc.getRootTag(): null;
          // Becomes true as soon as one XML file's real root tag has a local name other than
          // "html".
          seenOnlyFragments |= rootTag != null && !"html".equals(rootTag.getLocalName());
        }
      }
    }

    // The fallback needs non-strict mode, a first file and a current tag, and then either an
    // extension or mode asking for it, or a template or fragment file in which no stylesheet was
    // found.
    if (!myStrictResolveMode && xhtmlFiles.length > 0 && xhtmlFiles[0] != null && myTag != null &&
        (
          shouldProcessAllCssFiles(myTag) ||
          (
            (seenJspFile || seenOnlyFragments) &&
            !cssStylesheetsScanned
          )
        )
       ) {
      // Set before the early returns below, so it is true even when no module or virtual file is
      // found and nothing is scanned.
      myProcessedAllCssFilesInProject = true;
      Project project = myTag.getProject();
      PsiFile xhtmlFile = xhtmlFiles[0];
      VirtualFile virtualFile = xhtmlFile.getOriginalFile().getVirtualFile();
      if (virtualFile == null) return;
      ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();
      Module module = fileIndex.getModuleForFile(virtualFile);
      if (module == null) return;

      final Collection<VirtualFile> cssFiles = getCssFiles(module, xhtmlFile);
      final PsiManager instance = PsiManager.getInstance(project);
      // For a file that is not its own original, the attribute lookup is skipped, so the full scan
      // below runs.
      final @Nullable String resolvedAttrName =
        (xhtmlFile.getOriginalFile() == xhtmlFile) ? getResolvedAttrName() : null;
      // Raw value of the resolving attribute on the tag; null when no attribute name is set or the
      // tag lacks the attribute.
      final String selector = resolvedAttrName != null ? myTag.getAttributeValue(resolvedAttrName, null):null;

      // Full scan: every file's own rulesets are processed without following imports, and then the
      // rulesets of ampersand selectors in those same files.
      if (selector == null) {
        for (VirtualFile file : cssFiles) {
          if (file.isValid()) {
            final PsiFile psifile = instance.findFile(file);
            // doProcess always returns true, so this loop runs over every file.
            if (!doProcess(psifile, processor, false, allMedias)) return;
          }
        }

        processSelectorsWithAmpersand(project, GlobalSearchScope.filesScope(project, cssFiles), processor);
      }
      else {
        XmlAttribute attribute = myTag.getAttribute(resolvedAttrName);
        if (attribute != null) {
          XmlAttributeValue valueElement = attribute.getValueElement();
          if (valueElement != null) {
            // An id attribute looks up ID suffixes in the index; any other attribute looks up
            // CLASS suffixes.
            final CssSelectorSuffixType selectorType = HtmlCssClassOrIdReference.isIdAttribute(attribute)?
                                                       CssSelectorSuffixType.ID:CssSelectorSuffixType.CLASS;
            final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForModule(module, xhtmlFile);
            // Hands the ruleset of each indexed suffix to the processor and stops the index walk
            // once the processor returns false; suffixes without a ruleset are skipped.
            final PairProcessor<String, CssSelectorSuffix> suffixProcessor = (name, selectorSuffix) -> {
              final CssRuleset ruleset = selectorSuffix.getRuleset();
              if (ruleset != null) {
                if (!processor.process(ruleset)) return false;
              }
              return true;
            };

            // Extension providers may replace the attribute's text, so names are taken from
            // getAttributeValue rather than the raw value.
            String attributeValue = getAttributeValue(myTag, resolvedAttrName);

            for (String className : CssUtil.getClassNames(attributeValue, valueElement, null)) {
              CssIndexUtil.processSelectorSuffixes(selectorType, className, project, scope, suffixProcessor);
            }

            // Ampersand selectors are processed over the whole scope, whatever the class names,
            // and then any extension context stylesheets of the tag's file.
            processSelectorsWithAmpersand(project, scope, processor);
            processRelatedStylesheets(myTag.getContainingFile(), processor, allMedias);
          }
        }
      }
    }
  }

  // Passes the ruleset of every ampersand selector in the scope to the processor, stopping when it
  // returns false and skipping selectors with no ruleset.
  private static void processSelectorsWithAmpersand(final @NotNull Project project,
                                                    final @NotNull GlobalSearchScope scope,
                                                    final @NotNull CssElementProcessor processor) {
    CssIndexUtil.processAmpersandSelectors(project, scope, ampersandSelector -> {
      final CssRuleset ruleset = ampersandSelector.getRuleset();
      if (ruleset != null) {
        if (!processor.process(ruleset)) return false;
      }
      return true;
    });
  }

  // True when any CssInclusionContext extension asks for all CSS files for this element; otherwise
  // the mode flag decides, also for a null element.
  private boolean shouldProcessAllCssFiles(@Nullable final PsiElement contextElement) {
    if (contextElement != null) {
      for (CssInclusionContext context : CssInclusionContext.EXTENSION_POINT_NAME.getExtensionList()) {
        if (context.processAllCssFilesOnResolving(contextElement)) {
          return true;
        }
      }
    }
    return myProcessAllCssFilesMode;
  }

  // Processes, with imports, the stylesheet each extension gives for each of its context files.
  // Returns true when at least one non-null stylesheet was processed.
  private static boolean processRelatedStylesheets(final @NotNull PsiFile file,
                                                   final @NotNull CssElementProcessor processor,
                                                   final boolean allMedias) {
    boolean result = false;

    for (CssInclusionContext context : CssInclusionContext.EXTENSION_POINT_NAME.getExtensionList()) {
      for (PsiFile contextFile : context.getContextFiles(file)) {
        final CssStylesheet stylesheet = context.getStylesheet(contextFile);

        if (stylesheet != null) {
          processStylesheet(stylesheet, processor, true, allMedias);
          result = true;
        }
      }
    }

    return result;
  }

  // Public entry: treats the file as top-level with no visited set and without media-specific
  // rulesets.
  @Override
  public boolean processOneFile(final XmlFile xmlFile,
                                final CssElementProcessor processor,
                                final boolean withImports) {
    return processOneFile(xmlFile, processor, true, null, withImports, false);
  }

  // Returns whether any stylesheet was found in the file, its style tags, injections or includes;
  // anything other than a valid XmlFile gives false. init replaces the shared file info for each
  // file visited, so processLinks always reads the current file's links. Only template-language
  // files continue past the related stylesheets, into head-less scanning, compile-time includes
  // and runtime includes.
  private boolean processOneFile(final PsiFile psi,
                                 final CssElementProcessor processor,
                                 final boolean topLevel,
                                 final Set<PsiFile> visited,
                                 final boolean withImports,
                                 final boolean allMedias) {
    boolean result = false;
    if (psi instanceof XmlFile && psi.isValid()) {
      final XmlFile xhtmlFile = (XmlFile)psi;

      init(xhtmlFile);

      if (withImports) {
        // processLinks reports only directly referenced sheets, so a page with only indirect ones
        // still counts as having none here.
        result |= processLinks(processor, allMedias);
      }
      final XmlDocument document = xhtmlFile.getDocument();
      result |= processStyleTag(document, processor, withImports, allMedias);
      result |= processRelatedStylesheets(psi, processor, allMedias);

      final XmlTag headTag = document == null ? null : AbstractTagUtil.findGenericHeadTag(document);

      if (LanguageUtil.isInTemplateLanguageFile(xhtmlFile)) {
        if (topLevel) {
          // Without a head tag, style tags may sit anywhere, so the whole root tree and the root's
          // following sibling tags are searched.
          if (headTag == null && document != null) {
            final XmlTag rootTag = document.getRootTag();

            if (rootTag != null) {
              // The current result is passed in and or-ed inside, so a true found earlier is never
              // lost.
              result |= processStylesRecursively(rootTag, processor, result, withImports, allMedias);

              for (PsiElement el = rootTag.getNextSibling(); el != null; el = el.getNextSibling()) {
                if (el instanceof XmlTag) {
                  result |= processStylesRecursively((XmlTag)el, processor, result, withImports, allMedias);
                }
              }
              result |= processInjectedContent(xhtmlFile.getDocument(), processor, withImports, allMedias);
            }
          }

          // Collects whether any compile-time included file contributed a stylesheet.
          final boolean[] includeResult = new boolean[1];

          if (withImports) {
            PsiFile psiFile = PsiUtilCore.getTemplateLanguageFile(xhtmlFile);
            if (psiFile != null) {
              VirtualFile virtualFile = psiFile.getVirtualFile();
              if (virtualFile != null) {
                FileIncludeManager instance = FileIncludeManager.getManager(xhtmlFile.getProject());
                VirtualFile[] files = instance.getIncludedFiles(virtualFile, false);
                for (VirtualFile file : files) {
                  PsiFile includedPsiFile = xhtmlFile.getManager().findFile(file);
                  if (includedPsiFile instanceof XmlFile) {
                    // Included files run as non-top-level, so their own compile-time includes and
                    // head-less scan are skipped, though their runtime includes are still
                    // followed.
                    includeResult[0] |= processOneFile(includedPsiFile, processor, false, visited, true, allMedias); //compile-time include
                  }
                }
              }
            }
          }

          result |= includeResult[0];
        }

        // Runtime includes are looked for in the tree of the view provider's base language.
        if (withImports) {
          final FileViewProvider viewProvider = xhtmlFile.getViewProvider();
          final PsiFile psiFile = viewProvider.getPsi(viewProvider.getBaseLanguage());
          if (psiFile instanceof XmlFile) {
            final XmlDocument baseDocument = ((XmlFile)psiFile).getDocument();
            if (baseDocument != null) {
              final XmlTag rootTag = baseDocument.getRootTag();
              if (rootTag != null) {
                result |= processRuntimeIncludes(rootTag, processor, visited, allMedias);
              }
            }
          }
        }
      }
    }
    return result;
  }

  // Walks sub tags depth-first looking for JSP include tags. Each include whose last page
  // reference resolves to an unvisited template-language XmlFile is processed as a non-top-level
  // file with the shared visited set. Example: if page A includes B and B includes A, A is marked,
  // B is processed and marks itself, and B's include of A is then skipped as already visited.
  private boolean processRuntimeIncludes(XmlTag rootTag, final CssElementProcessor processor, Set<PsiFile> visited,
                                         final boolean allMedias) {
    // The visited set is created lazily on the first runtime-include walk and then handed down to
    // every included file.
    if (visited == null) visited = new HashSet<>(4);

    // The current page is marked before its children are searched, so a page that includes itself
    // is not processed again.
    visited.add(rootTag.getContainingFile());

    boolean result = false;
    for (XmlTag tag : rootTag.getSubTags()) {
      final String localName = tag.getLocalName();

      if (INCLUDE_TAG_NAME.equals(localName) && "http://java.sun.com/JSP/Page".equals(tag.getNamespace())) { //runtime include
        final XmlAttribute attribute = tag.getAttribute("page", null);
        if (attribute != null) {
          final XmlAttributeValue valueElement = attribute.getValueElement();
          if (valueElement != null) {
            final PsiReference[] references = valueElement.getReferences();
            if (references.length > 0) {
              // Only the last reference of the page value is resolved.
              final PsiElement psiElement = references[references.length - 1].resolve();
              if (psiElement instanceof PsiFile &&
                  LanguageUtil.isInTemplateLanguageFile(psiElement) &&
                  !visited.contains(psiElement) &&
                  psiElement instanceof XmlFile) {
                result |= processOneFile((XmlFile) psiElement, processor, false, visited, true, allMedias);
              }
            }
          }
        }

      } else {
        // Include tags are not descended into; every other tag's sub tags are searched.
        result |= processRuntimeIncludes(tag, processor, visited, allMedias);
      }
    }
    return result;
  }

  // Must run before the shared file info is read; it is replaced each time a file is processed.
  private void init(final XmlFile xhtmlFile) {
    myXhtmlFileInfo = XhtmlFileInfo.getInfo(xhtmlFile, myUseAgentStylesheet);
  }

  private void processDefaultStylesheet(final CssElementProcessor processor) {
    final CssStylesheet defaultStylesheet = myDefaultStylesheet;

    if (defaultStylesheet != null) {
      processStylesheet(defaultStylesheet, processor, true, false);
    }
  }

  // With allMedias, every stylesheet info is processed regardless of media or name. Otherwise the
  // same filter as resolveStyleSheets applies: no media-specific sheets, and direct references
  // only with an acceptable name. The result is true only when a directly referenced sheet was
  // processed.
  private boolean processLinks(final CssElementProcessor processor, final boolean allMedias) {
    boolean hasDirectRefs = false;
    for (final XhtmlFileInfo.StylesheetInfo info : myXhtmlFileInfo.getStylesheetInfos()) {
      if (allMedias) {
        if (info.isDirectlyReferenced()) hasDirectRefs = true;
        processStylesheet(info.getStylesheet(), processor, true, true);
        continue;
      }

      if (!info.isSpecificMedia() &&
          (!info.isDirectlyReferenced() || isAcceptableStyleSheetName(info.getReferencedStylesheetName()))) {
        if (info.isDirectlyReferenced()) hasDirectRefs = true;
        processStylesheet(info.getStylesheet(), processor, true, false);
      }
    }

    return hasDirectRefs;
  }

  // Picks the head tag if there is one, otherwise every style tag found in the document, plus the
  // body tag. A style tag itself is processed, followed by injected content in its parent, or in
  // its following siblings when it has no parent. Other tags have their direct style children
  // processed and are then searched for injected content. A null document gives false.
  private static boolean processStyleTag(final XmlDocument document, final CssElementProcessor processor,
                                         boolean withImports, final boolean allMedias) {
    boolean result = false;
    if (document == null) return false;

    Collection<XmlTag> tags2look = new ArrayList<>();

    XmlTag headTag = AbstractTagUtil.findGenericHeadTag(document);

    if (headTag != null) {
      tags2look.add(headTag);
    }
    else {
      Collection<XmlTag> styleTags = AbstractTagUtil.findStyleTags(document);
      tags2look.addAll(styleTags);
    }

    final XmlTag bodyTag = AbstractTagUtil.findGenericBodyTag(document);

    if (bodyTag != null) {
      tags2look.add(bodyTag);
    }

    for(XmlTag xmlTag:tags2look) {

      // Names are compared as written for unprefixed non-HTML tags and lowercased otherwise, so
      // "STYLE" matches in HTML but not in a plain unprefixed XML tag.
      final String tagName = (!(xmlTag instanceof HtmlTag) && xmlTag.getNamespacePrefix().isEmpty())?
                             xmlTag.getLocalName():
                             StringUtil.toLowerCase(xmlTag.getLocalName());
      if ("style".equals(tagName)) {
        result |= processStyleTag(xmlTag, processor, withImports, allMedias);
        XmlTag parentTag = xmlTag.getParentTag();
        if (parentTag != null) {
          result |= processInjectedContent(parentTag, processor, withImports, allMedias);
        }
        else {
          PsiElement element = xmlTag.getNextSibling();
          while(element != null) {
            result |= processInjectedContent(element, processor, withImports, allMedias);
            element = element.getNextSibling();
          }
        }
        continue;
      }

      // findSubTags looks only at direct children, so deeper style tags under head or body are not
      // reached here.
      XmlTag[] styles = xmlTag.findSubTags("style");
      for(XmlTag styleTag:styles) {
        result |= processStyleTag(styleTag, processor, withImports, allMedias);
      }
      result |= processInjectedContent(xmlTag, processor, withImports, allMedias);
    }
    return result;
  }

  // Finds style tags in XML injected into comments or text under the element and processes their
  // stylesheets. It returns true when at least one such style tag yielded one. Hosts searched: the
  // element itself when it is an injection-host comment; the host children of an XmlText element;
  // otherwise the host children of its direct XmlText children and its direct host comments.
  private static boolean processInjectedContent(PsiElement element,
                                                final CssElementProcessor processor,
                                                final boolean withImports, final boolean allMedias) {
    // A one-element array, because the lambda below cannot assign a captured local.
    final boolean[] result = new boolean[] {false};

    final PsiLanguageInjectionHost.InjectedPsiVisitor injectedPsiVisitor = (injectedPsi, places) -> {
      if (injectedPsi instanceof XmlFile) {
        XmlDocument injectedDocument = ((XmlFile)injectedPsi).getDocument();
        if (injectedDocument != null) {
          XmlTag rootTag = injectedDocument.getRootTag();
          if (rootTag != null) {
            // Only the injected root tag and its following siblings are checked, not their
            // descendants.
            PsiElement rootChild = rootTag;

            while(rootChild != null) {
              if (rootChild instanceof XmlTag) {
                XmlTag tag = (XmlTag) rootChild;
                String tagName = tag.getLocalName();

                // Same case rule as in the document scan: HTML or prefixed tags are lowercased
                // before comparing with "style".
                if (rootChild instanceof HtmlTag || !tag.getNamespacePrefix().isEmpty()) tagName = StringUtil.toLowerCase(tagName);

                if ("style".equals(tagName)) {
                  result[0] |= processStyleTag(tag, processor, withImports, allMedias);
                }
              }
              rootChild = rootChild.getNextSibling();
            }
          }
        }
      }
    };

    if (element instanceof XmlComment && element instanceof PsiLanguageInjectionHost) {
      InjectedLanguageManager.getInstance(element.getProject()).enumerate(element, injectedPsiVisitor);
    }
    else if (element instanceof XmlText) {
      final PsiElement[] children = element.getChildren();
      for(PsiElement childElement:children) {
        if (childElement instanceof PsiLanguageInjectionHost) {
          InjectedLanguageManager.getInstance(element.getProject()).enumerate(childElement, injectedPsiVisitor);
        }
      }
    }
    else {
      XmlText[] texts = PsiTreeUtil.getChildrenOfType(element, XmlText.class);
      if (texts != null && texts.length > 0) {
        for(XmlText text:texts) {
          final PsiElement[] children = text.getChildren();
          for(PsiElement childElement:children) {
            if (childElement instanceof PsiLanguageInjectionHost) {
              InjectedLanguageManager.getInstance(element.getProject()).enumerate(childElement, injectedPsiVisitor);
            }
          }
        }
      }

      XmlComment[] comments = PsiTreeUtil.getChildrenOfType(element, XmlComment.class);
      if (comments != null && comments.length > 0) {
        for(XmlComment comment:comments) {
          if (comment instanceof PsiLanguageInjectionHost) {
            InjectedLanguageManager.getInstance(element.getProject()).enumerate(comment, injectedPsiVisitor);
          }
        }
      }
    }
    return result[0];
  }

  // A style tag is processed and not descended into; any other tag has all its sub tags searched.
  // Injected content is checked at every level. The incoming result is or-ed in, so a true from
  // the caller is returned unchanged.
  private static boolean processStylesRecursively(final XmlTag tag,
                                                  final CssElementProcessor processor,
                                                  boolean result,
                                                  boolean withImports,
                                                  boolean allMedias) {
    if ("style".equalsIgnoreCase(tag.getName())) {
      result |= processStyleTag(tag, processor, withImports, allMedias);
    }
    else {
      for (XmlTag t : tag.getSubTags()) {
        result |= processStylesRecursively(t, processor, result, withImports, allMedias);
      }
    }

    result |= processInjectedContent(tag, processor, withImports, allMedias);
    return result;
  }

  // Prefers a CssStylesheet parsed directly under the tag. Otherwise it looks for CSS injected
  // into the first child of the tag's value, if that child is an injection host. Returns true when
  // a stylesheet was found and processed.
  private static boolean processStyleTag(final XmlTag styleTag, final CssElementProcessor processor, final boolean withImports,
                                         final boolean allMedias) {
    boolean result = false;
    CssStylesheet stylesheet = PsiTreeUtil.getChildOfType(styleTag, CssStylesheet.class);

    if (stylesheet != null) {
      processStylesheet(stylesheet, processor, withImports, allMedias);
      result = true;
    }
    else {
      XmlTagChild[] tagChildren = styleTag.getValue().getChildren();

      if (tagChildren.length > 0 && tagChildren[0] instanceof PsiLanguageInjectionHost) {
        final CssStylesheet[] resultArray = new CssStylesheet[1];
        // If several stylesheet files are enumerated, the last one wins.
        InjectedLanguageManager.getInstance(styleTag.getProject()).enumerate(tagChildren[0], (injectedPsi, places) -> {
          if (injectedPsi instanceof StylesheetFile) {
            resultArray[0] = ((StylesheetFile)injectedPsi).getStylesheet();
          }
        });

        if (resultArray[0] != null) {
          processStylesheet(resultArray[0], processor, withImports, allMedias);
          result = true;
        }
      }
    }
    return result;
  }

  // Offers the stylesheet itself to the processor first, then each ruleset. getRulesets with
  // imports is used when imports are wanted, the sheet's own ruleset list otherwise. The
  // processor's return values are ignored here, so every ruleset of the sheet is offered. A null
  // stylesheet is skipped.
  public static void processStylesheet(final @Nullable CssStylesheet stylesheet, final CssElementProcessor processor,
                                       boolean withImports, final boolean allMedias) {
    if (stylesheet == null) return;
    processor.process(stylesheet);
    final CssRuleset[] rulesets = withImports ? stylesheet.getRulesets(allMedias) : stylesheet.getRulesetList().getRulesets(allMedias);
    for (final CssRuleset ruleset : rulesets) {
      processor.process(ruleset);
    }
  }

  // Lists base matches first, then pseudo-class matches; the set keeps one entry for a declaration
  // that won several properties, such as a margin shorthand also holding margin-top and
  // margin-left.
  private CssDeclaration[] getDeclarationsFromMatchMap() {
    final Set<CssDeclaration> set = new LinkedHashSet<>(myMatchMap.size());
    for (final Match match : myMatchMap.values()) {
      set.add(match.getDeclaration());
    }
    for (Map<String, Match> map : myPseudoClassesMatchMap.values()) {
      for (final Match match : map.values()) {
        set.add(match.getDeclaration());
      }
    }
    return set.toArray(CssDeclaration.EMPTY_ARRAY);
  }


  // Builds one Match per declaration of the ruleset, all sharing the first matching selector and
  // its pseudo-class. The pseudo-class is taken only from the last suffix of the last simple
  // selector: in "a:hover" it is hover, while "a:hover span" records none. A missing selector
  // list, block or match gives the empty array.
  private Match[] getMatches(final CssRuleset ruleset) {
    final CssSelectorList selectorList = ruleset.getSelectorList();
    if (selectorList == null) return ZERO_MATCHES;

    final CssSelector selector = getMatchingSelector(selectorList.getSelectors());

    if (selector == null) {
      return ZERO_MATCHES;
    }

    String pseudoClass = null;
    CssSimpleSelector lastSimpleSelector = ArrayUtil.getLastElement(selector.getSimpleSelectors());

    if (lastSimpleSelector != null) {
      CssSelectorSuffix lastSelectorSuffix = ArrayUtil.getLastElement(lastSimpleSelector.getSelectorSuffixes());

      if (lastSelectorSuffix instanceof CssPseudoClass) {
        pseudoClass = lastSelectorSuffix.getName();
      }
    }

    final CssBlock block = ruleset.getBlock();
    if (block == null) return ZERO_MATCHES;

    final CssDeclaration[] declarations = block.getDeclarations();

    final Match[] matches = new Match[declarations.length];

    for(int i = 0; i < matches.length; ++i) {
      matches[i] = new Match(selector,declarations[i], pseudoClass);
    }

    return matches;
  }

  // Returns the first valid selector, in list order, that matches myTag; for "h1, .x" with both
  // matching, the h1 selector is the one later used in comparisons. Cancellation is checked before
  // each selector.
  private @Nullable CssSelector getMatchingSelector(final CssSelector @NotNull [] selectors) {
    for (final CssSelector selector : selectors) {
      ProgressIndicatorProvider.checkCanceled();
      if (selector.isValid()) {
        if (mySelectorMatcher != null ? mySelectorMatcher.isMatch(selector, myTag, this):selector.isMatch(myTag, this, null)) {
          return selector;
        }
      }
    }

    return null;
  }

  // True when any valid selector is a hierarchical one that matches a sub tag of myTag.
  private boolean isMatchAnySubTag(final CssSelector @NotNull [] selectors) {
    for (final CssSelector selector : selectors) {
      ProgressIndicatorProvider.checkCanceled();
      if (selector.isValid()) {
        if (selector.isHierarchicalSelectorThatMatchesSubtag(myTag, this)) {
          return true;
        }
      }
    }
    return false;
  }

  // Reports every ref name of a shorthand as defined, recursing into refs that have refs of their
  // own and expanding the rest as positioned properties. Example: for "border-left" a ref
  // "border-top-color" is rewritten to "border-left-color" before it is reported. A null
  // descriptor, or refs that are null, report nothing. A false from the processor stops the walk.
  private static boolean processDependentPropertiesInner(String propertyName,
                                                         final CssPropertyDescriptor descriptor,
                                                         final PropertyNameProcessor processor) {
    if (descriptor == null) return true;
    final String[] refNames = descriptor.getRefNames();

    if (refNames != null) {
      for(String p:refNames) {
        if (BORDER_TOP_COLOR_PROPERTY_NAME.equals(p)) {
          p = propertyName + COLOR_PROPERTY_SUFFIX;
        }

        if (!processor.process(p, true)) return false;
        final CssPropertyDescriptor descr = CssDescriptorsUtil.getPropertyDescriptor(p, null);
        if (descr != null && descr.getRefNames() != null) {
          if (!processDependentPropertiesInner(p, descr, processor)) return false;
        }
        else {
          if (!handleElementaryProperty(p, null, processor)) return false;
        }
      }
    }

    return true;
  }

  // Reports names related to a declaration's property. A shorthand with refs is expanded and gives
  // true no matter what the expansion returned. Otherwise each dash-cut prefix with a known
  // descriptor is reported as not defined, mapped to its positioned base when it is one. Example:
  // "margin-top" reports "margin". Then handleElementaryProperty expands the name if it is itself
  // a positioned base. An unknown property gives false with nothing reported.
  private static boolean processDependentProperties(final CssDeclaration declaration, final PropertyNameProcessor processor) {
    CssPropertyDescriptor descriptor = declaration.getDescriptor();
    final String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(declaration);

    if (descriptor == null) return false;

    if (descriptor.getRefNames() != null) {
      processDependentPropertiesInner(propertyName, descriptor, processor);
      return true;
    }

    // Cuts at each dash from the right: "a-b-c" tries "a-b", then "a".
    for(int ind = propertyName.lastIndexOf('-');ind != -1;ind = propertyName.lastIndexOf('-', ind - 1)) {
      String p = propertyName.substring(0,ind);
      String s = ElementaryPropertiesWithPositionedSuffixes.get(p);
      if (s == null) s = ElementaryPropertiesWithPositionedSuffixes2.get(p);
      if (s == null) s = ElementaryPropertiesWithPositionedSuffixes3.get(p);
      if (s != null) p = s;
      descriptor = CssDescriptorsUtil.getPropertyDescriptor(p,declaration);
      if (descriptor != null) {
        if (!processor.process(p, false)) return false;
      }
      // After the prefix ending at index 0 is handled, as in a name with a leading dash, the loop
      // stops.
      if (ind <= 0) break;
    }

    return handleElementaryProperty(propertyName, declaration, processor);
  }

  // When the name is itself a positioned base, reports every positioned longhand that has a
  // descriptor as defined; longhands and other names report nothing. The tables are tried in
  // order, and the suffix table follows the map that holds the name.
  private static boolean handleElementaryProperty(final String propertyName,
                                                  final @Nullable PsiElement context,
                                                  final PropertyNameProcessor processor) {
    String positionedPropertyName = ElementaryPropertiesWithPositionedSuffixes.get(propertyName);
    String[] table = POSITION_SUFFIXES;

    if (positionedPropertyName == null) {
      positionedPropertyName = ElementaryPropertiesWithPositionedSuffixes2.get(propertyName);
      table = POSITION_SUFFIXES2;
    }

    if (positionedPropertyName == null) {
      positionedPropertyName = ElementaryPropertiesWithPositionedSuffixes3.get(propertyName);
      table = POSITION_SUFFIXES3;
    }

    if (propertyName.equals(positionedPropertyName)) {
      // Suffixes go in at the first dash: "border-color" gives "border-top-color" and so on,
      // "margin" gives "margin-top", "overflow" gives "overflow-x", and "border-radius" gives
      // "border-top-left-radius".
      int i = propertyName.indexOf('-');
      String shortHandPName = i != -1 ? propertyName.substring(0, i):propertyName;
      String propertySuffix = i != -1 ? propertyName.substring(i):"";

      for (String s : table) {
        String p = shortHandPName + s + propertySuffix;
        CssPropertyDescriptor descr = CssDescriptorsUtil.getPropertyDescriptor(p, context);

        if (descr != null) {
          if (!processor.process(p, true)) return false;
        }
      }
    }
    return true;
  }

  // Four-side suffixes used with the first map.
  @NonNls static private final String[] POSITION_SUFFIXES = {"-top", "-right", "-bottom", "-left"};
  // Axis suffixes used with the second map.
  @NonNls static private final String[] POSITION_SUFFIXES2 = {"-x", "-y"};
  // Corner suffixes used with the third map.
  @NonNls static private final String[] POSITION_SUFFIXES3 = {"-top-left", "-top-right", "-bottom-left", "-bottom-right"};

  // Maps each base, and the base followed by each suffix, to the base; the suffix is appended
  // after the whole base, so a key is "border-width-top", not "border-top-width".
  private static final Map<String, String> ElementaryPropertiesWithPositionedSuffixes = new HashMap<>();
  private static final Map<String, String> ElementaryPropertiesWithPositionedSuffixes2 = new HashMap<>();
  private static final Map<String, String> ElementaryPropertiesWithPositionedSuffixes3 = new HashMap<>();

  static {
    // Each base maps to itself, which handleElementaryProperty uses to tell a base from its
    // longhands.
    @NonNls String[] POSITIONED_ELEMENTS = {
      "padding",
      "margin",
      "border-width",
      "border-style",
      "border-color"
    };

    @NonNls String[] POSITIONED_ELEMENTS2 = { "overflow" };
    @NonNls String[] POSITIONED_ELEMENTS3 = { "border-radius" };

    for (String el : POSITIONED_ELEMENTS) {
      ElementaryPropertiesWithPositionedSuffixes.put(el,el);
      for (String s : POSITION_SUFFIXES) ElementaryPropertiesWithPositionedSuffixes.put(el + s, el);
    }

    for (String el : POSITIONED_ELEMENTS2) {
      ElementaryPropertiesWithPositionedSuffixes2.put(el,el);
      for (String s : POSITION_SUFFIXES2) ElementaryPropertiesWithPositionedSuffixes2.put(el + s, el);
    }

    for (String el : POSITIONED_ELEMENTS3) {
      ElementaryPropertiesWithPositionedSuffixes3.put(el,el);
      for (String s : POSITION_SUFFIXES3) ElementaryPropertiesWithPositionedSuffixes3.put(el + s, el);
    }
  }

  // Records each matched declaration for the tag. The map chosen by pseudo-class and the match
  // being tested are kept in fields, because the name callback from processDependentProperties
  // gets only a name and a flag. They are set in processMatch before any callback runs.
  class MyTagResolveProcessor extends CssElementProcessor implements PropertyNameProcessor {
    private Map<String/*PropertyName*/, Match> myMatchMapToUse;
    private Match myMatchToTest;

    @Override
    public boolean process(final @NotNull CssRuleset ruleset) {
      ProgressIndicatorProvider.checkCanceled();

      // getMatches reads myTag from the enclosing resolver, so this processor works only after
      // doResolve has set it.
      final Match[] matches = getMatches(ruleset);

      for(int i = 0; i<matches.length; ++i) {
        processMatch(matches[i]);
      }

      return true;
    }

    /**
     * Picks the base or pseudo-class map, records the declaration's own property as defined, then
     * lets processDependentProperties report related names against the same match.
     */
    private void processMatch(final Match match) {
      final CssDeclaration decl = match.getDeclaration();
      final String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(decl);
      final String pseudoClass = match.getPseudoClass();

      if (pseudoClass != null) {
        Map<String, Match> map = myPseudoClassesMatchMap.get(pseudoClass);

        if (map == null) {
          map = new LinkedHashMap<>(5);
          myPseudoClassesMatchMap.put(pseudoClass, map);
        }

        myMatchMapToUse = map;
      } else {
        myMatchMapToUse = myMatchMap;
      }
      myMatchToTest = match;
      process(propertyName,true);
      processDependentProperties(decl, this);
    }

    /**
     * Used for inline style declarations: no selector and no pseudo-class, so they always go into
     * the base map.
     */
    public boolean process(final @NotNull CssDeclaration decl) {
      processMatch(new Match(null, decl, null));
      return true;
    }

    /**
     * An unseen property is added only when defined, so a prefix like "margin" reported for
     * "margin-top" is never added on its own. A different declaration replaces the existing one
     * when compareTo returns zero or less, so of two equal-ranked matches the later one wins.
     * Example: after "margin: 0" fills margin-top, a later equal-ranked "margin-top: 5px" takes
     * it. The same declaration leaves the entry unchanged.
     */
    @Override
    public boolean process(String propertyName, boolean defined) {
      final Match existingMatch = myMatchMapToUse.get(propertyName);

      Match resultMatch = null;

      if (existingMatch == null) {
        if (defined) {
          resultMatch = myMatchToTest;

          if (myListener != null) {
            myListener.propertyMatched(propertyName, resultMatch.getDeclaration());
          }
        }
      }
      else if (!existingMatch.getDeclaration().equals(myMatchToTest.getDeclaration())) {
        resultMatch = (existingMatch.compareTo(myMatchToTest)<=0)?myMatchToTest:existingMatch;

        if (resultMatch == myMatchToTest) {
          if (myListener != null) {
            myListener.propertyOverriden(propertyName, existingMatch.getDeclaration(), myMatchToTest.getDeclaration());
          }
        }
        else {
          if (myListener != null) {
            myListener.propertyOverriden(propertyName, myMatchToTest.getDeclaration(), existingMatch.getDeclaration());
          }
        }

      } else {
        resultMatch = existingMatch;
      }

      if (resultMatch != null) {
        myMatchMapToUse.put(propertyName, resultMatch);
      }
      return true;
    }
  }
}
