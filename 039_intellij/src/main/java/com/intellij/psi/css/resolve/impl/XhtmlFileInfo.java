/*
 * Collects the CSS stylesheets that an XHTML file links to, in the order CSS resolution sees them.
 * Building an instance runs MyLinkTagProcessor over every link tag through
 * HtmlLinkUtil.processLinks. For each CSS link it resolves the href and follows @import rules,
 * same-named sibling stylesheet files and ".map" source maps, recording each reached file once as
 * a StylesheetInfo. getInfo caches one instance per file, with that file and every stylesheet file
 * as dependencies. ensureUpToDate compares the modification stamps recorded at construction and
 * rebuilds the list when any differ. The static gatherLinks separately returns the href value
 * elements of CSS links, filtered by media.
 */
package com.intellij.psi.css.resolve.impl;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonToken;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.HtmlLinkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.JsonReaderEx;

public final class XhtmlFileInfo {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.resolve.impl.XhtmlFileInfo");
  private static final Splitter COMMA_SPLITTER = Splitter.on(',').trimResults();

  private final XmlFile myXhtmlFile;
  /**
   * Stamp of the XHTML file taken when this instance was built; ensureUpToDate compares against
   * it.
   */
  private final long myModificationStamp;
  /**
   * One entry per stylesheet info found by the constructor's build, holding that stylesheet's file
   * and its stamp at that time.
   */
  private final Pair[] myPairs;

  /**
   * Filled depth-first: each linked file, then its imports, same-named siblings and source-map
   * originals, in link order.
   */
  private final List<StylesheetInfo> myStylesheetInfos = new SmartList<>();
  /**
   * Title of the first titled link that is not an alternate.
   */
  private String myPreferredStylesheetName = null;

  @NonNls public static final String DEFAULT_STYLESHEET_FILE_NAME = "css2default_.css";
  /**
   * Looked up by getResourceAsStream relative to this class's package.
   */
  @NonNls private static final String _INTERNAL_DEFAULT_CSS_NAME = "css2default.css.txt";

  /**
   * Overwritten by getInfo on every call, so the value from the latest call applies to the cached
   * instance.
   */
  private boolean myUseAgentStylesheet;

  private XhtmlFileInfo(@NotNull XmlFile xhtmlFile) {
    myXhtmlFile = xhtmlFile;
    myModificationStamp = xhtmlFile.getModificationStamp();
    // Must run before getPairs, which reads myStylesheetInfos; in the other order myPairs would be
    // empty.
    initStylesheets();
    myPairs = getPairs();
  }

  @Nullable
  private static CssStylesheet getPredefinedStylesheet(@NotNull Project project) {
    // Cached on the project with NEVER_CHANGED, so the resource is read and parsed at most once
    // per project, even when the result is null.
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      String s = loadDefaultCssContent();
      CssStylesheet stylesheet = s != null ? CssElementFactory.getInstance(project).createStylesheet(s, CSSLanguage.INSTANCE) : null;
      return CachedValueProvider.Result.create(stylesheet, ModificationTracker.NEVER_CHANGED);
    });
  }

  @Nullable
  private static String loadDefaultCssContent() {
    // A missing resource is logged as an error and yields null, so callers must handle a missing
    // default stylesheet.
    InputStream stream = XhtmlFileInfo.class.getResourceAsStream(_INTERNAL_DEFAULT_CSS_NAME);
    if (stream == null) {
      LOG.error("Cannot open find internal default css file", _INTERNAL_DEFAULT_CSS_NAME);
      return null;
    }
    InputStreamReader streamReader = new InputStreamReader(stream, StandardCharsets.UTF_8);
    try {
      return FileUtil.loadTextAndClose(streamReader);
    }
    catch (IOException e) {
      LOG.error(e);
      return null;
    }
    finally {
      // Runs on every path, including when loading throws, so both the reader and the raw stream
      // are closed.
      try {
        streamReader.close();
        stream.close();
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  private void initStylesheets() {
    // The list is reused when ensureUpToDate rebuilds, so old entries must be dropped first.
    myStylesheetInfos.clear();

    // The processor appends straight into our list; its visited set is new for each run, so a file
    // reached twice in one build is listed once.
    final MyLinkTagProcessor processor = new MyLinkTagProcessor(myStylesheetInfos);
    HtmlLinkUtil.processLinks(myXhtmlFile, processor);
    myPreferredStylesheetName = processor.myPreferredStylesheetName;
  }

  /**
   * With allMedias false, only links with no media attribute or with screen or all among their
   * media are kept.
   */
  public static PsiElement[] gatherLinks(XmlFile xhtmlFile, final boolean allMedias) {
    List<PsiElement> result = new ArrayList<>();
    HtmlLinkUtil.processLinks(xhtmlFile, (Processor<XmlTag>)tag -> {
      processLinkTag(tag, result, allMedias);
      return true;
    });
    return PsiUtilCore.toPsiElementArray(result);
  }

  @NotNull
  private static SmartList<String> getOriginalPathsFromSourceMap(@NotNull String json) {
    SmartList<String> result = new SmartList<>();
    try (JsonReaderEx reader = new JsonReaderEx(json)) {
      reader.beginObject();
      while (reader.hasNext()) {
        if ("sources".equals(reader.nextName())) {
          reader.beginArray();
          while (reader.peek() != JsonToken.END_ARRAY) {
            String s = reader.nextString().trim();
            if (!s.isEmpty()) {
              result.add(s);
            }
          }
          // Nothing after "sources" is read; try-with-resources closes the reader.
          break;
        }
        // Values of every other key, including nested objects, are skipped whole.
        reader.skipValue();
      }
    }
    catch (IllegalStateException | JsonParseException ignored) {
    }
    return result;
  }

  /**
   * True only when media is given and none of its comma-separated entries, trimmed and
   * upper-cased, equals the SCREEN or ALL type string. So "print, handheld" gives true, "print,
   * screen" gives false and null gives false.
   */
  private static boolean isSpecificMedia(@Nullable String mediaTypes) {
    if (mediaTypes == null) return false;

    List<String> types = StringUtil.split(mediaTypes, ",");
    for (String type : types) {
      type = StringUtil.toUpperCase(type.trim());

      if (type.equals(CssMediaType.SCREEN.toString()) || type.equals(CssMediaType.ALL.toString())) {
        return false;
      }
    }

    return true;
  }

  /**
   * Case-sensitive: "main.css?v=2" matches, but "main.css.map" and "MAIN.CSS" do not.
   */
  @NonNls private static final Pattern CSS_SUFFIX_PATTERN = Pattern.compile("\\.css(\\?.*)?$");
  @NonNls private static final String TEXT_CSS_TYPE = "text/css";

  private static void processLinkTag(@NotNull XmlTag tag,
                                     @NotNull List<PsiElement> result,
                                     boolean allMedias) {
    final String type = tag.getAttributeValue("type");
    final String href = tag.getAttributeValue("href");

    if (href == null) return;

    // Without a type, only an href ending in ".css" counts, optionally followed by a query string.
    if (type == null && !CSS_SUFFIX_PATTERN.matcher(href).find()) {
      return;
    }

    final String media = tag.getAttributeValue("media");
    // A missing media attribute becomes the set {""}; "screen, print" becomes {"SCREEN", "PRINT"}.
    final Set<String> mediaTypes = Sets.newHashSet(COMMA_SPLITTER.split(StringUtil.toUpperCase(Strings.nullToEmpty(media))));

    // The type must be absent or exactly "text/css"; with allMedias or no media attribute, the
    // media set is not consulted.
    if ((type == null || TEXT_CSS_TYPE.equals(type)) &&
        (allMedias ||
         media == null ||
         mediaTypes.contains(CssMediaType.SCREEN.toString()) ||
         mediaTypes.contains(CssMediaType.ALL.toString()))) {
      // The value element is collected rather than the string, so callers get PSI elements; a
      // missing attribute or value element adds nothing.
      final XmlAttribute attribute = tag.getAttribute("href");

      if (attribute != null) {
        XmlAttributeValue valueElement = attribute.getValueElement();

        if (valueElement != null) {
          result.add(valueElement);
        }
      }
    }
  }

  List<StylesheetInfo> getStylesheetInfos() {
    ensureUpToDate();

    // With the agent flag set, a new list is returned that starts with the default stylesheet,
    // marked as not directly referenced and with no name; otherwise the internal list itself is
    // returned.
    if (myUseAgentStylesheet) {
      final CssStylesheet predefinedStylesheet = getPredefinedStylesheet(myXhtmlFile.getProject());

      // The default stylesheet can be null
      if (predefinedStylesheet != null) {
        final List<StylesheetInfo> result = new ArrayList<>(myStylesheetInfos.size() + 1);
        result.add(new StylesheetInfo(predefinedStylesheet, false, false, null));
        result.addAll(myStylesheetInfos);
        return result;
      }
    }

    return myStylesheetInfos;
  }

  @Nullable
  String getPreferredStylesheetName() {
    ensureUpToDate();
    return myPreferredStylesheetName;
  }

  private void ensureUpToDate() {
    boolean modified = false;
    // File stamps are checked only when the XHTML file's own stamp is unchanged; the first
    // mismatch is enough to rebuild.
    if (myModificationStamp == myXhtmlFile.getModificationStamp()) {
      for (Pair pair : myPairs) {
        if (pair.getModificationStamp() != pair.getFile().getModificationStamp()) {
          modified = true;
          break;
        }
      }
    }
    else {
      modified = true;
    }
    if (modified) {
      initStylesheets();
    }
  }

  private Pair[] getPairs() {
    // The containing file's current stamp is recorded, so ensureUpToDate can detect later edits to
    // any stylesheet.
    return ContainerUtil.map2Array(myStylesheetInfos, Pair.class, info -> {
      final PsiFile containingFile = info.getStylesheet().getContainingFile();
      return new Pair(containingFile, containingFile.getModificationStamp());
    });
  }

  @Nullable
  public static XhtmlFileInfo getInfo(@NotNull XmlFile file, final boolean useAgentStylesheets) {
    final XhtmlFileInfo info =
        CachedValuesManager.getCachedValue(file, () -> {
          XhtmlFileInfo result = new XhtmlFileInfo(file);

          Set<Object> dependencies = ContainerUtil.newHashSet(file);
          for (StylesheetInfo stylesheetInfo : result.getStylesheetInfos()) {
            dependencies.add(stylesheetInfo.getStylesheet().getContainingFile());
          }
          return CachedValueProvider.Result.create(result, ArrayUtil.toObjectArray(dependencies));
        });

    if (info != null) {
      // Set after the cache lookup, on every call, because a cached instance is built without
      // knowing the caller's choice.
      info.myUseAgentStylesheet = useAgentStylesheets;
    }

    return info;
  }

  /**
   * Snapshot of a file and its modification stamp, used to detect changes.
   */
  private final static class Pair {
    private final PsiFile myFile;
    private final long myModificationStamp;

    private Pair(PsiFile file, long modificationStamp) {
      myFile = file;
      myModificationStamp = modificationStamp;
    }

    private PsiFile getFile() {
      return myFile;
    }

    private long getModificationStamp() {
      return myModificationStamp;
    }
  }

  /**
   * Returns true from every tag, so processing always continues to the next link.
   */
  private static class MyLinkTagProcessor implements Processor<XmlTag> {
    @NotNull private final List<? super StylesheetInfo> myStylesheetInfos;
    /**
     * Counts untitled alternate links across the whole document to give each one a distinct name.
     */
    private int myAlternateNameCounter = 0;
    private String myPreferredStylesheetName = null;
    /**
     * Guards against import cycles and against listing a file reached by several paths more than
     * once.
     */
    private final Set<PsiFile> myVisitedFiles = new HashSet<>();

    MyLinkTagProcessor(@NotNull List<? super StylesheetInfo> stylesheetInfos) {
      myStylesheetInfos = stylesheetInfos;
    }

    @Override
    public boolean process(@NotNull XmlTag tag) {
      final String type = tag.getAttributeValue("type");
      final XmlAttribute hrefAttribute = tag.getAttribute("href");
      final XmlAttributeValue hrefAttributeValue = hrefAttribute != null ? hrefAttribute.getValueElement() : null;
      final String href = hrefAttributeValue != null ? hrefAttributeValue.getValue() : null;

      if (href == null) return true;

      final String lowercaseHref = StringUtil.toLowerCase(href);

      // Looser than CSS_SUFFIX_PATTERN: the check ignores case and accepts ".css?" anywhere, so
      // "STYLE.CSS" and "a.css?x/b" both pass when no type is given.
      if (type == null && !lowercaseHref.endsWith(".css") && !lowercaseHref.contains(".css?")) {
        return true;
      }

      // Any explicit type other than exactly "text/css", such as "text/less", skips the link.
      if (type != null && !type.equals(TEXT_CSS_TYPE)) {
        return true;
      }

      final boolean specificMedia = isSpecificMedia(tag.getAttributeValue("media"));

      String title = tag.getAttributeValue("title");
      final String rel = tag.getAttributeValue("rel");
      // A substring test, so rel="alternate stylesheet" counts as alternate.
      final boolean isAlternate = rel != null && rel.contains("alternate");

      if (title == null && rel != null && isAlternate) {
        myAlternateNameCounter++;
        // The first untitled alternate is named "alternate", then "alternate2", "alternate3" and
        // so on.
        title = "alternate" + (myAlternateNameCounter != 1 ? String.valueOf(myAlternateNameCounter) : "");
      }

      // Untitled non-alternate links share this fixed name, so a top-level link never has a null
      // name and is always marked directly referenced.
      final String stylesheetName = title == null ? "__$persistent$__" : title;

      // Only the first such link sets the preferred name; later titled links do not replace it.
      if (!isAlternate && title != null && myPreferredStylesheetName == null) {
        myPreferredStylesheetName = stylesheetName;
      }
      // An href may resolve to several files; each is processed with the same media flag and name.
      PsiFile[] psiFiles = CssResolveManager.getInstance().resolveFiles(hrefAttributeValue);
      processPsiFiles(psiFiles, specificMedia, stylesheetName);

      return true;
    }

    private void processPsiFiles(PsiFile @NotNull [] psiFiles, boolean specificMedia, @Nullable String stylesheetName) {
      // A null name marks files reached through @import, keeping the StylesheetInfo invariant that
      // only named entries are directly referenced.
      boolean directlyReferenced = stylesheetName != null;

      for (PsiFile psiFile : psiFiles) {
        if (psiFile instanceof StylesheetFile && myVisitedFiles.add(psiFile)) {
          final CssStylesheet stylesheet = ((StylesheetFile)psiFile).getStylesheet();

          if (stylesheet != null) {
            myStylesheetInfos.add(new StylesheetInfo(stylesheet, directlyReferenced, specificMedia, stylesheetName));

            for (CssImport anImport : stylesheet.getImports()) {
              // An import counts as media-specific if its parent was, or if the import itself is
              // not for screen.
              boolean specificImport = specificMedia || !anImport.isScreen();
              processPsiFiles(anImport.resolve(), specificImport, null);
            }

            // For style.css, files like style.scss in the same directory are processed as if
            // linked directly. style.css.map has the base name "style.css", so it fails the first
            // test and reaches the source-map branch.
            if (psiFile instanceof CssFile) {
              final VirtualFile vFile = psiFile.getVirtualFile();
              final VirtualFile dir = vFile != null ? vFile.getParent() : null;

              if (dir != null) {
                final String nameWithoutExtension = vFile.getNameWithoutExtension();

                for (VirtualFile childVFile : dir.getChildren()) {
                  if (!childVFile.equals(vFile) && nameWithoutExtension.equals(childVFile.getNameWithoutExtension())) {
                    final PsiFile childPsiFile = psiFile.getManager().findFile(childVFile);

                    if (childPsiFile instanceof StylesheetFile) {
                      processPsiFiles(new PsiFile[]{childPsiFile}, specificMedia, stylesheetName);
                    }
                  }
                  else if (childVFile.getName().equals(vFile.getName() + ".map")) {
                    final PsiFile childPsiFile = psiFile.getManager().findFile(childVFile);
                    if (childPsiFile != null) {
                      // The map's "sources" paths are turned into files and processed under the
                      // same name and media as the CSS file.
                      processPsiFiles(getOriginalFilesFromSourceMap(childPsiFile).toArray(PsiFile.EMPTY_ARRAY), specificMedia, stylesheetName);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    private static List<PsiFile> getOriginalFilesFromSourceMap(@NotNull PsiFile sourceMapFile) {
      // Parsed paths are cached on the map file and recomputed only when the map file changes.
      final List<String> paths = CachedValuesManager.getCachedValue(sourceMapFile, () -> {
        SmartList<String> result = getOriginalPathsFromSourceMap(sourceMapFile.getText());
        return new CachedValueProvider.Result<>(result, sourceMapFile);
      });
      return ContainerUtil.mapNotNull(paths, path -> {
        // Paths resolve relative to the map's own directory, so "../scss/main.scss" points one
        // level up; paths that find no file are dropped.
        VirtualFile file = sourceMapFile.getVirtualFile().getParent().findFileByRelativePath(path);
        return file != null ? sourceMapFile.getManager().findFile(file) : null;
      });
    }
  }

  /**
   * One stylesheet reached from the document, with how it was reached, whether it is
   * media-specific and the link name it belongs to.
   */
  static class StylesheetInfo {
    @NotNull private final CssStylesheet myStylesheet;
    private final boolean myIsDirectlyReferenced;
    private final boolean mySpecificMedia;
    private final String myReferencedStylesheetName;

    StylesheetInfo(@NotNull CssStylesheet stylesheet,
                   boolean isDirectlyReferenced,
                   boolean specificMedia,
                   String referencedStylesheetName) {
      // A name is present exactly when the stylesheet is directly referenced; imported stylesheets
      // and the default stylesheet carry null.
      assert isDirectlyReferenced == (referencedStylesheetName != null);

      myStylesheet = stylesheet;
      myIsDirectlyReferenced = isDirectlyReferenced;
      mySpecificMedia = specificMedia;
      myReferencedStylesheetName = referencedStylesheetName;
    }

    @NotNull
    public CssStylesheet getStylesheet() {
      return myStylesheet;
    }

    public boolean isDirectlyReferenced() {
      return myIsDirectlyReferenced;
    }

    public boolean isSpecificMedia() {
      return mySpecificMedia;
    }

    public String getReferencedStylesheetName() {
      return myReferencedStylesheetName;
    }
  }
}
