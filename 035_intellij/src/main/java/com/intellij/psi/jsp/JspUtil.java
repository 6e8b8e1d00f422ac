/*
 * Static helpers for JSP and JSPX pages: they resolve include directives and file-valued
 * attributes to PSI files, gather the transitive set of files a page pulls in (preludes, includes,
 * codas), detect a page's charset, wrap JSPX text in CDATA and map a content type to a language.
 * Include gathering picks one strategy at the start: in dumb mode it walks include directive tags
 * itself, otherwise it asks JspFileIndex to traverse the include graph. All recursive calls share
 * one result set, and the boolean from add() decides whether to descend, so a file is expanded at
 * most once and include cycles end. Charset detection runs in a read action and tries matching
 * web.xml property groups before the page's own directives.
 */
package com.intellij.psi.jsp;

import com.intellij.codeInsight.daemon.impl.analysis.encoding.JspEncodingInAttributeReferenceProvider;
import com.intellij.codeInsight.daemon.impl.analysis.encoding.XmlEncodingReference;
import com.intellij.javaee.web.WebUtil;
import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.NoAccessDuringPsiEvents;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.NullableComputable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.CharTableImpl;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspxIncludePathReferenceProvider;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.xml.behavior.CDATAOnAnyEncodedPolicy;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.xml.util.XmlUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspUtil extends BaseJspUtil {
  private static final Logger LOG = Logger.getInstance(JspUtil.class);

  @NonNls
  public static final String JSF_CORE_TAGLIB_URI = "http://java.sun.com/jsf/core";
  @NonNls
  public static final String JSF_HTML_TAGLIB_URI = "http://java.sun.com/jsf/html";
  
  /**
   * Private, so the class is only a holder of static helpers.
   */
  private JspUtil() {}

  /**
   * Acts only on JSPX files and only when XmlUtil.toCode accepts genText. It then turns the XML
   * text around offset into one CDATA section and returns 9, the length of "<![CDATA[", which is
   * how many characters now stand before the original text. In every other case nothing changes
   * and it returns 0.
   */
  public static int escapeCharsInJspContext(JspFile file, int offset, String genText) throws IncorrectOperationException {
    if (XmlUtil.toCode(genText) && file.getLanguage() == JSPXLanguage.INSTANCE) {
      XmlFile xmlFile = (XmlFile)file.getViewProvider().getPsi(JSPXLanguage.INSTANCE);
      final XmlDocument document = xmlFile.getDocument();
      PsiElement elementAt = document.findElementAt(offset);
      // At the very end of the document nothing starts at offset, so the character before it is
      // tried; at offset 0 there is nothing before it.
      if (elementAt == null && offset > 0) elementAt = document.findElementAt(offset - 1);
      if (elementAt == null) return 0;
      final ASTNode cdata = TreeUtil.findParent(elementAt.getNode(), XmlElementType.XML_CDATA);
      // Text that is already inside a CDATA section is left alone, since XML does not allow one
      // CDATA section inside another.
      if (cdata != null) return 0;

      final XmlText text = PsiTreeUtil.getParentOfType(elementAt, XmlText.class);
      if (text == null) return 0;

      final PsiClass aClass = file.getJavaClass();
      if (aClass != null) {
        final PsiElement elementAtInJavaTree = aClass.findElementAt(offset);
        if (elementAtInJavaTree instanceof OuterLanguageElement) return 0;
      }

      // The CDATA element is built from the whole current value of the text node, not just
      // genText, and its children replace the node's children, so the node keeps its identity but
      // now holds a single CDATA section.
      FileElement cdataElement = CDATAOnAnyEncodedPolicy.createCDATAElement(file.getManager(), file.getNode().getCharTable(), text.getValue());
      text.getNode().replaceAllChildrenToChildrenOf(cdataElement);

      return "<![CDATA[".length();
    }

    return 0;
  }

  @Nullable
  public static Language getLanguageByContentType(String contentType) {
    // Null or empty input gives null.
    if (contentType == null || contentType.isEmpty()) return null;
    // Parameters after ';' are dropped before the lookup: "text/html; charset=UTF-8" is looked up
    // as "text/html". A value that begins with ';' becomes empty and gives null.
    int endOfContentMimeType = contentType.indexOf(';');
    if (endOfContentMimeType >= 0) {
      contentType = contentType.substring(0, endOfContentMimeType);
    }
    if (contentType.isEmpty()) return null;
    // A MIME type that no language claims falls back to XMLLanguage rather than null.
    return ContainerUtil.getFirstItem(Language.findInstancesByMimeType(contentType), XMLLanguage.INSTANCE);
  }

  @Nullable
  public static JspFile resolveIncludeDirective(final XmlTag tag) {
    // Null when the file attribute is missing, does not resolve, or does not resolve to a file;
    // otherwise it is narrowed through JspPsiUtil.
    final PsiFile result = resolveFileInclude(tag);
    return result == null? null: JspPsiUtil.getJspFile(result);
  }

  @Nullable
  public static PsiFile resolveFileInclude(final XmlTag tag) {
    // Precondition: a valid tag that is an include directive. Both checks are assertions, not null
    // returns.
    assert tag.isValid();
    LOG.assertTrue(getDirectiveKindByTag(tag) == JspDirectiveKind.INCLUDE);
    final XmlAttribute fileAttribute = tag.getAttribute("file", null);
    if (fileAttribute == null) return null;
    final XmlAttributeValue valueElement = fileAttribute.getValueElement();
    return valueElement == null ? null : resolveFileReference(valueElement);
  }

  @Nullable
  public static String getIncludedFilePath(final XmlTag tag) {
    // This is the raw attribute text, not resolved and still relative to the page.
    return tag.getAttributeValue("file");
  }

  @Nullable
  protected static JspFile resolvePsiFileReferenceInAttribute(final XmlTag tag, @NonNls final String attributeName) {
    final XmlAttribute fileAttribute = tag.getAttribute(attributeName, null);
    if (fileAttribute==null) return null;
    final XmlAttributeValue valueElement = fileAttribute.getValueElement();
    if (valueElement==null) return null;

    final PsiFile file = resolveFileReference(valueElement);
    return file == null? null: JspPsiUtil.getJspFile(file);
  }

  @Nullable
  public static PsiFileSystemItem resolveReferenceSet(FileReferenceSet referenceSet, PsiFile psiFile) {
    final FileReference lastReference = referenceSet.getLastReference();

    if (lastReference == null) return null;

    final ResolveResult[] results = lastReference.multiResolve(false);
    if (results.length == 0) return null;

    for (ResolveResult result : results) {
      if (result == null) {
        // A null entry is logged as an error; resolution then carries on.
        LOG.error(lastReference + " returned null");
      }
    }

    if (results.length == 1) return (PsiFileSystemItem )results[0].getElement();

    PsiFileSystemItem caseSensitiveResult = null;

    final VirtualFile file = psiFile.getVirtualFile();

    if (file == null) {
      // Without a virtual file there is no directory to compare against, so the first candidate is
      // taken.
      return (PsiFileSystemItem)results[0].getElement();
    }

    // The match is a plain string prefix, so with parentPath "/web/a" a file at "/web/ab/inc.jsp"
    // also counts as being under it.
    final String parentPath = file.getParent().getPath();

    // among several candidates, prefer the one with the shortest path under the context file's directory
    for (ResolveResult result : results) {
      // Invalid results and elements that are not file system items are skipped in the preference
      // pass only; the fallbacks below still read results[0].
      if (!result.isValidResult() || !(result.getElement() instanceof PsiFileSystemItem)) continue;
      final PsiFileSystemItem item = (PsiFileSystemItem)result.getElement();
      if (item.getVirtualFile().getPath().startsWith(parentPath)) {
        if (caseSensitiveResult == null) {
          caseSensitiveResult = item;
        } else {
          // The comparison is strict, so on equal lengths the earlier candidate stays. For
          // example, "/web/a/x/inc.jsp" (16 characters) loses to "/web/a/inc.jsp" (14).
          if (caseSensitiveResult.getVirtualFile().getPath().length() > item.getVirtualFile().getPath().length()) {
            caseSensitiveResult = item;
          }
        }
      }
    }
    if (caseSensitiveResult != null) {
      return caseSensitiveResult;
    }
    else {
      return (PsiFileSystemItem) results[0].getElement();
    }
  }

  @Nullable
  private static PsiFile resolveFileReference(@NotNull PsiElement valueElement) {
    final FileReferenceSet referenceSet = JspxIncludePathReferenceProvider.getFileReferenceSet(
      StringUtil.unquoteString(valueElement.getText()), valueElement, 1, null);

    final PsiFileSystemItem psiFileSystemItem = resolveReferenceSet(referenceSet, valueElement.getContainingFile());
    return psiFileSystemItem instanceof PsiFile ? (PsiFile) psiFileSystemItem : null;
  }

  @Nullable
  public static Module getModuleForPsiElement(@NotNull PsiElement element) {
    final PsiFile containingFile = element.getContainingFile();
    final BaseJspFile jspFile = JspPsiUtil.getJspFile(containingFile);
    final VirtualFile virtualFile = jspFile.getVirtualFile();
    return virtualFile == null ? null : ProjectRootManager.getInstance(element.getProject()).getFileIndex().getModuleForFile(virtualFile);
  }

  /**
   * The full set is collected first and only then handed to the processor, which stops the loop by
   * returning false. The order is that of a HashSet, so it is unspecified.
   */
  public static <T extends BaseJspFile> void visitAllIncludedFilesRecursively(T jspFile, Processor<? super T> processor, boolean includesOnly) {
    for (T file : collectAllIncludedFilesRecursively(jspFile, includesOnly)) {
      if (!processor.process(file)) return;
    }
  }

  /**
   * Dumb mode is checked once here and passed down, so the whole traversal uses one strategy even
   * if indexing state changes midway. The starting file is not added to the set unless an include
   * chain leads back to it.
   */
  public static <T extends BaseJspFile> Set<T> collectAllIncludedFilesRecursively(T jspFile, boolean includesOnly) {
    Set<T> result = new HashSet<>(10);
    collectAllIncludedFilesRecursively(jspFile, result, includesOnly, DumbService.getInstance(jspFile.getProject()).isDumb());
    return result;
  }

  /**
   * For each file, preludes are gathered first, then includes, then codas, all into the same set.
   */
  private static <T extends BaseJspFile> void collectAllIncludedFilesRecursively(BaseJspFile jspFile, final Set<? super T> result, boolean includesOnly, boolean dumb) {
    addPreludes(jspFile, result, includesOnly, dumb);
    addIncludes(jspFile, result, includesOnly, dumb);
    addCodas(jspFile, result, includesOnly, dumb);
  }

  /**
   * In dumb mode the file's own include directive tags are resolved one by one and each new file
   * is expanded with includesOnly forced to true; includesOnly has no other effect in this branch.
   * Otherwise the index walks the include graph itself, passing includesOnly on.
   */
  public static <T extends BaseJspFile> void addIncludes(BaseJspFile jspFile,
                                                            Set<? super T> result,
                                                            boolean includesOnly,
                                                            boolean dumb) {
    if (dumb) {
      final Collection<XmlTag> tags = JspDirectiveCollector.collectDirectives(jspFile, JspDirectiveKind.INCLUDE);
      for (XmlTag tag : tags) {
        final JspFile file = resolveIncludeDirective(tag);
        // add() returns false for a file already in the set, which keeps the recursion from going
        // back into it and so ends cycles.
        if (file != null && result.add((T)file)) {
          collectAllIncludedFilesRecursively(file, result, true, true);
        }
      }
    }
    else {
      JspFileIndex.getInstance(jspFile.getProject()).traverseIncludesGraph(jspFile, new JspFileIndex.JspFileProcessor() {
        @Override
        public boolean process(@NotNull BaseJspFile file, int includeDirectiveOffset, boolean isInclude) {
          // The index does the traversal itself, so each file it reports is added without
          // recursing. The directive offset and the include flag are ignored, and returning true
          // lets the traversal go on.
          result.add((T)file);
          return true;
        }
      }, includesOnly);
    }
  }

  /**
   * Each prelude path from WebUtil is resolved. Results that are missing or are not JSP files are
   * skipped, and each newly added file is expanded with the same flags.
   */
  public static <T extends BaseJspFile> void addPreludes(final BaseJspFile jspFile, final Set<? super T> toVisit, final boolean includesOnly, boolean dumb) {
    for (PathReference path : WebUtil.getPreludes(jspFile)) {
      PsiElement element = path.resolve();
      if (element instanceof BaseJspFile && toVisit.add((T)element)) {
        collectAllIncludedFilesRecursively((BaseJspFile)element, toVisit, includesOnly, dumb);
      }
    }
  }
  /**
   * Same as addPreludes, but for the paths WebUtil.getCodas returns.
   */
  private static  <T extends BaseJspFile> void addCodas(final BaseJspFile jspFile, final Set<? super T> toVisit, final boolean includesOnly, boolean dumb) {
    for (PathReference path : WebUtil.getCodas(jspFile)) {
      PsiElement element = path.resolve();
      if (element instanceof BaseJspFile && toVisit.add((T)element)) {
        collectAllIncludedFilesRecursively((BaseJspFile)element, toVisit, includesOnly, dumb);
      }
    }
  }

  /**
   * Collects the page's preludes and the files named by the given include tags, together with
   * everything they pull in through includes only. It then calls visitor.visitJspFile once for
   * each file, in HashSet order. The page's own codas are not added here, and jspFile itself is
   * visited only if an include leads back to it.
   */
  public static void visitAllIncludes(JspFile jspFile, Set<? extends XmlTag> tags, JavaJspElementVisitor visitor) {
    Set<JspFile> toVisit = new HashSet<>(10);
    final boolean dumb = DumbService.getInstance(jspFile.getProject()).isDumb();
    addPreludes(jspFile, toVisit, true, dumb);
    for (XmlTag tag : tags) {
      JspFile toInclude = resolveIncludeDirective(tag);
      if (toInclude != null && toVisit.add(toInclude)) {
        collectAllIncludedFilesRecursively(toInclude, toVisit, true, dumb);
      }
    }
    for (JspFile file : toVisit) {
      visitor.visitJspFile(file);
    }
  }

  @Nullable
  public static String checkValidNameFromAttribute(final XmlTag variableTag) {
    final String required = variableTag.getAttributeValue("required");
    if ("false".equals(required)) return "name.from.attribute.should.be.required";

    final String type = variableTag.getAttributeValue("type");
    if (type != null && !"java.lang.String".equals(type)) return "name.from.attribute.should.be.java.lang.String";

    final String rtexpr = variableTag.getAttributeValue("rtexprvalue");
    if (!"false".equals(rtexpr)) return "name.from.attribute.should.not.be.rtexprvalue";

    return null;
  }

  @Nullable
  private static Charset detectCharsetFromDirectives(@NotNull final CharSequence content, @NotNull final Language language) {
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (parserDefinition == null) {
      LOG.error(language.getID());
      return null;
    }
    final Lexer lexer = parserDefinition.createLexer(null);
    lexer.start(content);

    final Ref<XmlEncodingReference> charsetNameRef = new Ref<>();
    CharTableImpl charTable = new CharTableImpl();
    while (lexer.getTokenType() != null) {
      final IElementType tokenType = lexer.getTokenType();
      if (tokenType == BaseJspElementType.JSP_DIRECTIVE) {
        String text = LexerUtil.getTokenText(lexer);
        ASTNode treeElement = BaseJspElementType.JSP_DIRECTIVE.parse(text, charTable);

        final Project[] projects = ProjectManager.getInstance().getOpenProjects();
        // The project is used only to obtain a PsiManager for the holder below: the first open
        // project, or the default project when none is open.
        final Project project = projects.length == 0 ? ProjectManager.getInstance().getDefaultProject() : projects[0];
        final PsiManager psiManager = PsiManager.getInstance(project);
        // The holder is created only to give the parsed directive a containing file before
        // getPsi() is called; the reference to it is not kept.
        new DummyHolder(psiManager, (TreeElement)treeElement, null, null, null,
                        BaseJspElementType.JSP_DIRECTIVE.getLanguage());
        final PsiElement psiElement = treeElement.getPsi();
        assert psiElement != null;
        psiElement.accept(new XmlRecursiveElementVisitor() {
          @Override public void visitXmlAttributeValue(XmlAttributeValue value) {
            for (PsiReference reference : JspEncodingInAttributeReferenceProvider.getReferencesByElement(value)) {
              if (reference instanceof XmlEncodingReference && reference.resolve() != null) {
                XmlEncodingReference prev = charsetNameRef.get();
                XmlEncodingReference xmlRef = (XmlEncodingReference)reference;
                // On equal ranking the reference found first is kept.
                if (prev == null || prev.compareTo(xmlRef) < 0) charsetNameRef.set(xmlRef);
              }
            }
            super.visitXmlAttributeValue(value);
          }
        });
      }
      // The lexer advances after every token, directive or not, so the loop ends when the token
      // type becomes null at the end of content.
      lexer.advance();
    }

    XmlEncodingReference charsetNameRefResult = charsetNameRef.get();
    String name = charsetNameRefResult == null ? null : charsetNameRefResult.getCanonicalText();
    return CharsetToolkit.forName(name);
  }

  @Nullable
  private static Charset detectCharsetFromWebXml(final Project project, final VirtualFile virtualFile) {
    final Ref<Charset> result = new Ref<>();
    WebUtil.processMatchingJspGroups(project, virtualFile, group -> {
      result.set(CharsetToolkit.forName(group.getPageEncoding().getValue()));
      return !result.isNull();
    });
    return result.get();
  }

  @Nullable
  public static Charset detectCharsetAsPerJspSpec(@Nullable final Project project,
                                                  @Nullable final VirtualFile jspVFile,
                                                  @NotNull final CharSequence content, final @NotNull Language language) {
    return ApplicationManager.getApplication().runReadAction((NullableComputable<Charset>)() -> {

      if (project          != null && project.isInitialized() && !project.isDisposed() &&
          jspVFile         != null && jspVFile.isValid() &&
          !NoAccessDuringPsiEvents.isInsideEventProcessing() &&
          FileBasedIndex.getInstance().getFileBeingCurrentlyIndexed() == null) {

        // a page encoding from a matching web.xml jsp-property-group takes precedence over page directives
        final Charset webXmlCharset = detectCharsetFromWebXml(project, jspVFile);
        if (webXmlCharset != null) return webXmlCharset;
      }
      return detectCharsetFromDirectives(content, language);
    });
  }

  @Nullable
  public static String detectCharsetAsPerJspSpec(VirtualFile jspFile, byte[] content, Language language) {
    // ISO-8859-1 maps each byte to exactly one char, so the directives can be lexed before the
    // real encoding is known.
    String strContent = new String(content, StandardCharsets.ISO_8859_1);
    // The guessed project may be null; the overload then skips web.xml and reads only the
    // directives.
    final Project project = ProjectUtil.guessProjectForFile(jspFile);
    final Charset charset = detectCharsetAsPerJspSpec(project, jspFile, strContent, language);
    return charset == null ? null : charset.name();
  }

  /**
   * True when the root tag's known namespaces include the JSF core or JSF HTML taglib URI. A page
   * with no document or no root tag gives false.
   */
  public static boolean isFacesJsp(final BaseJspFile file) {
    final XmlDocument document = file.getDocument();
    if (document == null) return false;

    final XmlTag rootTag = document.getRootTag(); 
    if (rootTag == null) return false;

    for (String namespace : rootTag.knownNamespaces()) {
      if (JSF_CORE_TAGLIB_URI.equals(namespace)) return true;
      if (JSF_HTML_TAGLIB_URI.equals(namespace)) return true;
    }

    return false;
  }
}
