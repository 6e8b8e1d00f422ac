/*
 * Supplies the Java-side pieces of JSP support: Java highlighters and quote handlers limited to
 * Java token types, a Java lexer, charset detection delegated to JspUtil, and the Java and JSP PSI
 * files for a view provider. getLocalPrefixes pre-scans raw JSP text with a lexer, before any full
 * parse exists, to find the page content type and the xmlns prefixes. fillInNamespaces walks the
 * taglib directives of the JSP and fills two maps owned by the caller: prefix to URI, and URI to a
 * lazily computed namespace descriptor, both keyed by the URI chosen for each directive. The
 * private getDescriptorByUri resolves a URI to the document metadata of a TLD file, and is called
 * both eagerly and inside the cached value.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler;
import com.intellij.codeInsight.editorActions.JavaQuoteHandler;
import com.intellij.ide.highlighter.JavaFileHighlighter;
import com.intellij.ide.highlighter.JavaInJspHighlighter;
import com.intellij.javaee.ExternalResourceManager;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.IBaseJspManager;
import com.intellij.lang.jsp.JavaInJspProvider;
import com.intellij.lang.jsp.JspFileViewProviderImpl;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.lexer.JavaHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.module.EffectiveLanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.jspXml.JspCommentImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTagImpl;
import com.intellij.psi.impl.source.parsing.jsp.FixedPrefixJspLexer;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.java.IJavaDocElementType;
import com.intellij.psi.tree.java.IJavaElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.xml.XmlNSDescriptor;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("deprecation")
public class JavaInJspHandler implements JavaInJspProvider {
  /**
   * Directive name whose contentType attribute getLocalPrefixes reads; directives with other names
   * are skipped.
   */
  @NonNls private static final String PAGE = "page";

  @Override
  @NotNull
  public JavaInJspHighlighter createJavaHighlighter(@Nullable Project project,
                                                    @Nullable final VirtualFile virtualFile) {
    // Uses the module's effective language level when the file belongs to a module; a null project
    // or file, a default project, or a file outside any module falls back to the highest level.
    final LanguageLevel languageLevel;
    if (project != null && virtualFile != null) {
      final Module module = project.isDefault() ? null : ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(virtualFile);
      languageLevel = module != null ? EffectiveLanguageLevelUtil.getEffectiveLanguageLevel(module) : LanguageLevel.HIGHEST;
    } else {
      languageLevel = LanguageLevel.HIGHEST;
    }
    return new CustomizedJavaFileHighlighter(languageLevel);
  }

  @Override
  @NotNull
  public Lexer createJavaLexer() {
    // Unlike createJavaHighlighter, the lexer always uses the highest language level, with no
    // per-module lookup.
    return new JavaHighlightingLexer(LanguageLevel.HIGHEST);
  }

  @Override
  public String detectCharsetAsPerJspSpec(@NotNull VirtualFile file, @NotNull byte[] content, @NotNull Language language) {
    return JspUtil.detectCharsetAsPerJspSpec(file, content, language);
  }

  @Override
  public Charset detectCharsetAsPerJspSpec(final Project project, @Nullable final VirtualFile file, @NotNull final CharSequence content, @NotNull Language language) {
    return JspUtil.detectCharsetAsPerJspSpec(project, file, content, language);
  }

  @Override
  public boolean isJavaStructuralBrace(final IElementType tokenType) {
    // Only curly braces count as structural; parentheses and brackets return false.
    return tokenType == JavaTokenType.LBRACE || tokenType == JavaTokenType.RBRACE;
  }

  @Override
  @NotNull
  public JavaInJspQuoteHandler createJavaInJspQuoteHandler() {
    return new CustomizedJavaQuoteHandler();
  }

  @Override
  @NotNull
  public Language getJavaLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @Override
  public JspFileViewProviderImpl.PrefixesWithLanguage getLocalPrefixes(JspFileViewProviderImpl viewProvider, final CharSequence contents) {
    final JspFileViewProviderImpl.PrefixesWithLanguage prefixesWithLanguage = new JspFileViewProviderImpl.PrefixesWithLanguage();
    final ArrayList<String> prefixes = new ArrayList<>();
    String contentType = null;
    final PsiManager psiManager = PsiManager.getInstance(viewProvider.getManager().getProject());
    // The lexer is built with an empty fixed prefix set and only tokenizes the raw text, so
    // directives and XML names can be found without a PSI tree.
    Lexer lexer = new FixedPrefixJspLexer(Collections.emptySet(), false, false);

    lexer.start(contents);

    // Walks every token once; among page directives the last non-null contentType wins, e.g.
    // text/html followed later by text/xml leaves text/xml.
    for (IElementType token; (token = lexer.getTokenType()) != null;) { // lookup page content type and xmlns prefixes
      if (token == BaseJspElementType.JSP_DIRECTIVE) {
        // The directive is parsed from the lexer's current token sequence into a throwaway
        // DummyHolder and added under its tree element, so its name and attributes can be read as
        // PSI.
        final DummyHolder d = new DummyHolder(psiManager, null, BaseJspElementType.JSP_DIRECTIVE.getLanguage());
        JspDirective jspDirective = (JspDirective)BaseJspElementType.JSP_DIRECTIVE.parse(lexer.getTokenSequence(), d.getTreeElement().getCharTable());
        d.getTreeElement().rawAddChildren((TreeElement)jspDirective);

        if (PAGE.equals(jspDirective.getName())) {
          String contentTypeProforma = jspDirective.getAttributeValue("contentType");
          if (contentTypeProforma != null) contentType = contentTypeProforma;
        }
      }
      else if (token == XmlTokenType.XML_NAME) {
        String token2 = lexer.getTokenText();

        // An attribute name such as xmlns:c yields the prefix c; a plain xmlns with no colon adds
        // nothing.
        if (token2.startsWith("xmlns:")) {
          prefixes.add(token2.substring("xmlns:".length()));
        }
      }

      lexer.advance();
    }

    // A missing or empty content type leaves the template language unset.
    if (!StringUtil.isEmpty(contentType)) {
      prefixesWithLanguage.setTemplateLanguage(JspUtil.getLanguageByContentType(contentType));
    }

    prefixesWithLanguage.addKnownPrefixes(prefixes);
    return prefixesWithLanguage;
  }

  @Override
  @NotNull
  public PsiFile createJavaFile(@NotNull final JspxFileViewProvider provider) {
    return new JspJavaFileImpl(provider);
  }

  @Override
  @NotNull
  public PsiFile createJspFile(JspxFileViewProvider viewProvider) {
    return new JspFileImpl(viewProvider);
  }

  private static class CustomizedJavaFileHighlighter extends JavaFileHighlighter implements JavaInJspHighlighter {
    CustomizedJavaFileHighlighter(final LanguageLevel languageLevel) {
      super(languageLevel);
    }

    @Override
    public boolean isMine(IElementType tokenType) {
      // Java and Javadoc element types belong to this highlighter; any other token in the JSP does
      // not.
      return tokenType instanceof IJavaElementType || tokenType instanceof IJavaDocElementType;
    }
  }

  private static class CustomizedJavaQuoteHandler extends JavaQuoteHandler implements JavaInJspQuoteHandler {
    @Override
    public boolean isMine(@NotNull final IElementType tokenType) {
      // Unlike the highlighter, Javadoc token types are not claimed here.
      return tokenType instanceof IJavaElementType;
    }
  }

  @Override
  public void fillInNamespaces(final JspXmlRootTagImpl tag,
                               final BidirectionalMap<String, String> namespacePrefixMap,
                               final Map<String, CachedValue<XmlNSDescriptor>> namespaceMap) {
    // Taglib directives are read from the original file rather than from any copy the tag may sit
    // in.
    final PsiFile psiFile = tag.getContainingFile().getOriginalFile();
    final JspFile jspxFile = JspPsiUtil.getJspFile(psiFile);
    final XmlTag[] directiveTags = jspxFile.getDirectiveTagsInContext(JspDirectiveKind.TAGLIB);

    for (XmlTag directiveTag : directiveTags) {
      String uri = directiveTag.getAttributeValue("uri");

      // A taglib without uri may use tagdir, which becomes a URN, e.g. tagdir=/WEB-INF/tags gives
      // urn:jsptagdir:/WEB-INF/tags; with neither attribute the directive is skipped.
      if (null == uri) {
        uri = directiveTag.getAttributeValue("tagdir");
        if ( uri != null ) {
          uri = "urn:jsptagdir:" + uri;
        }
      }

      final String prefix = directiveTag.getAttributeValue("prefix");

      // Both a URI and a prefix are needed, otherwise the directive adds no mapping.
      if (uri != null && prefix != null) {
        final String originalUri = uri;
        final XmlNSDescriptor d = getDescriptorByUri(tag, originalUri);
        // If the TLD declares its own non-empty uri that is not yet a key of namespaceMap, that
        // uri replaces the directive's URI as the key; a second directive resolving to the same
        // TLD uri therefore keeps its own directive URI.
        if (d instanceof TldDescriptor) {
          String newUri = ((TldDescriptor)d).getUri();
          if (newUri != null && newUri.length() > 0 && !namespaceMap.containsKey(newUri)) {
            uri = newUri;
          }
        }

        namespacePrefixMap.put(prefix, uri);
        // The cached value looks the descriptor up again by the directive's original URI, not by
        // the possibly replaced key. It depends on ExternalResourceManager plus the descriptor's
        // own dependencies, or, when no TLD is found, on out-of-code-block modifications, with
        // EMPTY_DESCRIPTOR returned in that case.
        namespaceMap.put(uri, CachedValuesManager.getManager(tag.getProject()).createCachedValue(() -> {
          final XmlNSDescriptor nsDescriptor = getDescriptorByUri(tag, originalUri);

          return new CachedValueProvider.Result<>(
            nsDescriptor != null ? nsDescriptor : JspXmlRootTagImpl.EMPTY_DESCRIPTOR, ExternalResourceManager.getInstance(),
            nsDescriptor != null
            ? nsDescriptor.getDependencies()
            : new Object[]{PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT}
          );
        }, false));
      }
    }
  }

  @Override
  public PsiReference[] getReferencesFromJspComment(final JspCommentImpl jspComment) {
    return JspElVariablesProvider.getReferencesFromComment(jspComment);
  }

  @Override
  public IBaseJspManager getJspManagerInstance(Project project) {
    return JspManager.getInstance(project);
  }

  @Nullable
  private static XmlNSDescriptor getDescriptorByUri(JspXmlRootTagImpl tag, String originalUri) {
    // Finds the TLD file for the URI in the context of the tag's JSP file and returns its document
    // metadata cast to XmlNSDescriptor; a missing file or document gives null.
    XmlFile xmlFile = JspManagerImpl.getInstance(tag.getProject()).getTldFileByUri(originalUri, JspPsiUtil.getJspFile(tag.getContainingFile()));

    if (xmlFile != null) {
      XmlDocument document = xmlFile.getDocument();
      if (document == null) return null;
      return (XmlNSDescriptor)document.getMetaData();
    }
    else {
      return null;
    }
  }
}
