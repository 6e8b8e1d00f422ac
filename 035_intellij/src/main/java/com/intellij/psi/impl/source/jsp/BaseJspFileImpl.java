/*
 * PSI file for JSP and JSPX pages, whose base language comes from a JspxFileViewProvider and whose
 * content lives in a single XmlDocument child. Page-level queries such as the error page and
 * session flag read directive tags through getDirectiveTags. That method walks the document once,
 * groups directive tags by kind and keeps the result in a soft-referenced map, which clearCaches
 * drops. With searchInIncludes it also collects the directives of included files, found
 * recursively. For JSPX, script support caches and declarations are handled in addition to the
 * base behaviour.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.html.ScriptSupportUtil;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.reference.SoftReference;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BaseJspFileImpl extends PsiFileImpl implements BaseJspFile {
  protected static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.JspxFileImpl");
  /**
   * Directive tags grouped by kind; null or a cleared reference means the map must be rebuilt from
   * the current tree.
   */
  private SoftReference<Map<JspDirectiveKind, XmlTag[]>> myDirectives = null;

  public BaseJspFileImpl(@NotNull JspxFileViewProvider viewProvider) {
    // The base language's parser definition supplies the same file node type for both arguments.
    super(LanguageParserDefinitions.INSTANCE.forLanguage(viewProvider.getBaseLanguage()).getFileNodeType(),
          LanguageParserDefinitions.INSTANCE.forLanguage(viewProvider.getBaseLanguage()).getFileNodeType(), viewProvider);
  }

  public PsiFile getBaseLanguageRoot() {
    // Returns the tree the view provider holds for its template data language, not for the base
    // language.
    return getViewProvider().getPsi(getViewProvider().getTemplateDataLanguage());
  }

  @Override
  public PsiElement[] getContentsElements() {
    XmlTag rootTag = getDocument().getRootTag();
    if (rootTag == null) return PsiElement.EMPTY_ARRAY;
    // A root element named "root" in the JSP namespace only wraps the page, so its children are
    // the content; any other root tag, such as html, is returned alone.
    if ("root".equals(rootTag.getLocalName()) && "http://java.sun.com/JSP/Page".equals(rootTag.getNamespace())) {
      return rootTag.getValue().getChildren();
    }
    else {
      return new PsiElement[]{rootTag};
    }
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @NotNull
  public FileType getFileType() {
    Language language = getLanguage();
    // NewJspLanguage as the base language means JSP; any other base language is treated as JSPX.
    if (language == Language.findInstance(NewJspLanguage.class)) {
      return StdFileTypes.JSP;
    }
    else {
      return StdFileTypes.JSPX;
    }
  }

  public String toString() {
    return "JspxFile:" + getName();
  }

  public XmlDocument getDocument() {
    // Only top-level children are scanned; without an XmlDocument child the result is null.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlDocument) return (XmlDocument)child;
    }
    return null;
  }

  @NotNull
  public XmlTag getRootTag() {
    XmlDocument document = getDocument();
    // Precondition: the file has a document with a root tag, checked only by asserts.
    assert document != null;
    XmlTag rootTag = document.getRootTag();
    assert rootTag != null;
    return rootTag;
  }

  public boolean processElements(PsiElementProcessor processor, PsiElement place) {
    XmlDocument document = getDocument();
    // With no document there is nothing to visit, so the result counts as not stopped.
    return document == null || document.processElements(processor, place);
  }

  public void clearCaches() {
    super.clearCaches();
    // Dropping the map makes the next getDirectiveTags call rebuild it from the current tree.
    myDirectives = null;

    if (getLanguage() == JSPXLanguage.INSTANCE) {
      ScriptSupportUtil.clearCaches(this);
    }
  }

  public boolean isErrorPage() {
    XmlTag[] directiveTags = getDirectiveTags(JspDirectiveKind.PAGE, true);
    for (XmlTag directiveTag : directiveTags) {
      String isErrorPage = directiveTag.getAttributeValue("isErrorPage");
      if (isErrorPage != null) {
        // The first page directive with the attribute decides, checking this file and then
        // included ones. parseBoolean is true only for "true" in any case, so "yes" gives false.
        return Boolean.parseBoolean(isErrorPage);
      }
    }
    return false;
  }

  public PsiFile getErrorPage() {
    XmlTag[] directiveTags = getDirectiveTags(JspDirectiveKind.PAGE, true);
    for (XmlTag directiveTag : directiveTags) {
      XmlAttribute errorPage = directiveTag.getAttribute("errorPage", null);
      if (errorPage != null) {
        XmlAttributeValue valueElement = errorPage.getValueElement();
        if (valueElement != null) {
          // The first reference that resolves to a file wins. If a directive's value resolves to
          // no file, later directives are still tried; if none does, the result is null.
          PsiReference[] references = valueElement.getReferences();
          for (PsiReference reference : references) {
            PsiElement element = reference.resolve();
            if (element instanceof PsiFile) {
              return (PsiFile)element;
            }
          }
        }
      }
    }
    return null;
  }

  public boolean isSessionPage() {
    XmlTag[] directiveTags = getDirectiveTags(JspDirectiveKind.PAGE, true);
    for (XmlTag directiveTag : directiveTags) {
      String session = directiveTag.getAttributeValue("session");
      if (session != null) {
        return Boolean.parseBoolean(session);
      }
    }

    // A page is a session page unless a page directive sets session.
    return true;
  }

  @NotNull
  public Language getLanguage() {
    return getViewProvider().getBaseLanguage();
  }

  public XmlTag[] getDirectiveTags(JspDirectiveKind directiveKind, boolean searchInIncludes) {
    if (searchInIncludes) {
      // This file's own directives come first, then each included file's own directives in
      // visiting order. The processor always returns true, so every included file is visited. The
      // combined result is not cached.
      final List<XmlTag> directives = new ArrayList<XmlTag>(Arrays.asList(getDirectiveTags(directiveKind, false)));
      visitAllIncludedFilesRecursively(this, new Processor<BaseJspFile>() {
        public boolean process(final BaseJspFile includedFile) {
          ContainerUtil.addAll(directives, includedFile.getDirectiveTags(directiveKind, false));
          return true;
        }
      });
      return directives.toArray(XmlTag.EMPTY);
    }


    final Map<JspDirectiveKind, XmlTag[]> deref = SoftReference.dereference(myDirectives);
    if (deref != null) {
      XmlTag[] xmlTags = deref.get(directiveKind);
      // Kinds with no tags are absent from the map and yield an empty array.
      return xmlTags == null ? XmlTag.EMPTY : xmlTags;
    }

    final Map<JspDirectiveKind, List<XmlTag>> directivesMap = new EnumMap<JspDirectiveKind, List<XmlTag>>(JspDirectiveKind.class);
    // On a cache miss the whole document is walked; the processor always returns true, so the walk
    // never stops early.
    XmlUtil.processXmlElements(getDocument(), new PsiElementProcessor() {
      public boolean execute(@NotNull final PsiElement element) {
        if (element instanceof XmlTag) {
          final XmlTag xmlTag = (XmlTag)element;
          final JspDirectiveKind directiveKindByTag = BaseJspUtil.getDirectiveKindByTag(xmlTag);
          if (directiveKindByTag != null) {
            List<XmlTag> xmlTags = directivesMap.get(directiveKindByTag);
            if (xmlTags == null) directivesMap.put(directiveKindByTag, xmlTags = new ArrayList<XmlTag>(10));
            xmlTags.add(xmlTag);
          }
        }
        return true;
      }
    }, true);

    // Lists become arrays. Only kinds that have tags get an entry.
    Map<JspDirectiveKind, XmlTag[]> directives = new EnumMap<JspDirectiveKind, XmlTag[]>(JspDirectiveKind.class);
    for (final Map.Entry<JspDirectiveKind, List<XmlTag>> entry : directivesMap.entrySet()) {
      final List<XmlTag> tags = entry.getValue();
      directives.put(entry.getKey(), tags.toArray(XmlTag.EMPTY));
    }
    myDirectives = new SoftReference<Map<JspDirectiveKind, XmlTag[]>>(directives);

    // Re-enters with searchInIncludes false to read from the map just stored.
    return getDirectiveTags(directiveKind, false);
  }

  /**
   * Overridable hook; by default it delegates to BaseJspUtil.
   */
  protected <T extends BaseJspFile> void visitAllIncludedFilesRecursively(T baseJspFile, Processor<T> processor) {
    BaseJspUtil.visitAllIncludedFilesRecursively(baseJspFile, processor);
  }

  public XmlTag createDirective(XmlTag context, final JspDirectiveKind directiveKind) {
    String localName = BaseJspUtil.getDirectiveAttributeName(directiveKind, this);
    final XmlTag parent;
    // The root tag becomes the parent when no context is given or the file is NewJspLanguage;
    // otherwise the context tag does.
    if (context == null || getLanguage() == NewJspLanguage.INSTANCE) {
      parent = getRootTag();
    }
    else {
      parent = context;
    }

    LOG.assertTrue(parent != null);
    return parent.createChildTag(localName, "http://java.sun.com/JSP/Page", null, true);
  }

  public XmlTag createDirective(final JspDirectiveKind directiveKind) {
    return createDirective(null, directiveKind);
  }

  public boolean isTagPage() {
    String name = getName();
    // The extension is the text after the last dot, for example "a.tagx" gives "tagx", which is
    // true. "a.tag.jsp" gives "jsp", and a name with no dot gives "", both false.
    return getExtension(name).startsWith("tag");
  }

  private static String getExtension(String name) {
    int extensionStart = name.lastIndexOf('.');
    String extension = "";
    if (extensionStart >= 0) {
      extension = name.substring(extensionStart + 1);
    }
    return extension;
  }

  @NotNull
  public JspxFileViewProvider getViewProvider() {
    return (JspxFileViewProvider)super.getViewProvider();
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    boolean b = super.processDeclarations(processor, state, lastParent, place);
    // Script declarations are consulted only for JSPX files and only when the base processing has
    // not stopped.
    if (b && getLanguage() == JSPXLanguage.INSTANCE) {
      b = ScriptSupportUtil.processDeclarations(this, processor, state, lastParent, place);
    }

    return b;
  }

  public boolean isTemplateDataFile() {
    return true;
  }

  @NotNull
  public GlobalSearchScope getFileResolveScope() {
    final Module module = ModuleUtilCore.findModuleForPsiElement(this);
    // The scope is the file's module with its dependencies and libraries; without a module it
    // falls back to the project-wide all scope.
    return module != null ? module.getModuleWithDependenciesAndLibrariesScope(true) : GlobalSearchScope.allScope(getProject());
  }

  public boolean ignoreReferencedElementAccessibility() {
    return false;
  }
}
