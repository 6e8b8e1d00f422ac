/*
 * Finds and creates the html, head, body and style tags of an XmlDocument, including fragments
 * where those tags are missing or not at the root. Lookups start from the root tag of the document
 * returned by HtmlUtil.getRealXmlDocument. They compare local names case-sensitively only for
 * XHTML and JSPX files, and fall back from the root tag to its children and then to its following
 * siblings. addCssStyleTag uses these finders to place a new style element, findStyleTags collects
 * existing CSS style tags, and getPossibleSelectorsForTag turns a tag's id and class attributes
 * into candidate CSS selectors.
 */
package com.intellij.psi.css.util;

import com.intellij.codeInsight.editorActions.XmlEditUtil;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.injected.editor.DocumentWindow;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementFactory;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.resolve.HtmlCssClassOrIdReference;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbstractTagUtil {

  private static final String HTML_TAG_NAME = "html";
  private static final String HEAD_TAG_NAME = "head";
  private static final String BODY_TAG_NAME = "body";

  @NonNls private static final String STYLE_TYPE_ATTRIBUTE = "type";
  @NonNls private static final String CSS_STYLE_TYPE_ATTRIBUTE_VALUE = "text/css";

  /** Must be called within write action. */
  @Nullable
  public static XmlTag addCssStyleTag(XmlDocument document, boolean styleCouldBeInsertedInRoot) {
    // Throws when no write action is running, because the tree is changed below.
    ApplicationManager.getApplication().assertWriteAccessAllowed();

    // A double quote is the default; the file's code style quote replaces it unless that style is
    // None.
    String quote = "\"";
    XmlTag tag = document.getRootTag();
    if (tag != null) {
      final CodeStyleSettings.QuoteStyle quoteStyle = XmlEditUtil.quoteStyle(tag.getContainingFile());
      if (quoteStyle != CodeStyleSettings.QuoteStyle.None) {
        quote = quoteStyle.quote;
      }
    }

    XmlTag newStyleTag = XmlElementFactory.getInstance(document.getProject()).createTagFromText(
      "<style " + STYLE_TYPE_ATTRIBUTE + "=" + quote + CSS_STYLE_TYPE_ATTRIBUTE_VALUE + quote + "></style>");

    XmlTag rootTag = getRealRootTag(document);
    XmlTag htmlTag = findGenericHtmlTag(document);
    XmlTag headTag = findGenericHeadTag(document);
    XmlTag result = null;
    // Placement order: append to an existing head; otherwise create a head as the first child of
    // html and put the style in it; otherwise put the style before the root only if allowed. If
    // none of these applies, the result is null.
    if (headTag != null) {
      result = headTag.addSubTag(newStyleTag, false);
    }
    else if (htmlTag != null) {
      XmlTag newHeadTag = XmlElementFactory.getInstance(document.getProject())
        .createTagFromText("<" + HEAD_TAG_NAME + "></" + HEAD_TAG_NAME + ">");
      // Passing true as the second argument inserts the tag as the first child, so the new head
      // comes before any body.
      newHeadTag = htmlTag.addSubTag(newHeadTag, true);
      result = newHeadTag.addSubTag(newStyleTag, true);
    }
    else if (styleCouldBeInsertedInRoot) {
      result = (XmlTag)document.addBefore(newStyleTag, rootTag);
    }
    if (result != null) {
      // In a one-line injected fragment, line breaks inside the new tag would not fit, so the tag
      // is rebuilt from its own text with the newlines removed. tryCast yields null if the
      // replacement is not an XmlTag.
      DocumentWindow window = InjectedLanguageUtil.getDocumentWindow(result);
      if (window != null && window.isOneLine()) {
        result = ObjectUtils.tryCast(result.replace(XmlElementFactory.getInstance(document.getProject())
                                                      .createTagFromText(result.getText().replaceAll("\n", ""))),
                                     XmlTag.class);
      }
    }
    return result;
  }

  @Nullable
  public static XmlTag findGenericHtmlTag(@NotNull XmlDocument document) {
    XmlTag rootTag = getRealRootTag(document);
    if (rootTag == null) {
      return null;
    }
    boolean caseSensitive = isCaseSensitive(document);
    // The root tag itself is tried first, then its children, then the root and its following
    // siblings.
    return compareTagName(rootTag, HTML_TAG_NAME, caseSensitive) ? rootTag : findNonRootTag(rootTag, caseSensitive, HTML_TAG_NAME);
  }

  @Nullable
  public static XmlTag findGenericHeadTag(@NotNull XmlDocument document) {
    XmlTag htmlTag = findGenericHtmlTag(document);
    // Head is looked up only among the direct children of html, or of the root tag when there is
    // no html tag.
    return findSubTagWithName(htmlTag != null ? htmlTag : getRealRootTag(document), HEAD_TAG_NAME, isCaseSensitive(document));
  }

  @Nullable
  public static XmlTag findGenericBodyTag(@NotNull XmlDocument document) {
    XmlTag result = null;

    XmlTag htmlTag = findGenericHtmlTag(document);
    boolean caseSensitive = isCaseSensitive(document);
    if (htmlTag != null) {
      result = findSubTagWithName(htmlTag, BODY_TAG_NAME, caseSensitive);
    }
    else {
      XmlTag rootTag = getRealRootTag(document);
      if (rootTag != null) {
        // Without an html tag, body is looked up the same way html is: as the root tag, then among
        // its children, then among its siblings.
        result = compareTagName(rootTag, BODY_TAG_NAME, caseSensitive)
                 ? rootTag : findNonRootTag(rootTag, caseSensitive, BODY_TAG_NAME);

        if (result == null) {
          result = findSubTagWithName(rootTag, BODY_TAG_NAME, caseSensitive);
        }
      }
    }
    return result;
  }

  public static boolean isCaseSensitive(FileType fileType) {
    // Every other file type, plain HTML included, compares tag names ignoring case.
    return fileType == XHtmlFileType.INSTANCE || fileType == StdFileTypes.JSPX;
  }

  @Nullable
  public static XmlTag findStyleTag(@Nullable XmlDocument document) {
    // Returns the first tag in findStyleTags order, so style children of html come before those of
    // head.
    return ContainerUtil.getFirstItem(findStyleTags(document), null);
  }

  @Nullable
  private static XmlTag findSubTagWithName(@Nullable XmlTag parentTag, @NotNull String name, boolean caseSensitive) {
    if (parentTag == null) {
      return null;
    }
    else {
      for (XmlTag subTag : parentTag.getSubTags()) {
        if (compareTagName(subTag, name, caseSensitive)) {
          return subTag;
        }
      }
    }
    return null;
  }

  @NotNull
  public static Collection<XmlTag> findStyleTags(@Nullable XmlDocument document) {
    if (document == null) {
      return Collections.emptyList();
    }
    XmlTag htmlTag = findGenericHtmlTag(document);
    if (htmlTag != null) {
      // Direct style children of html are collected first, then those of head, and both lists keep
      // only CSS styles.
      Collection<XmlTag> styleTags = new ArrayList<>(filterCssStyles(htmlTag.findSubTags("style")));
      XmlTag headTag = findGenericHeadTag(document);
      if (headTag != null) styleTags.addAll(filterCssStyles(headTag.findSubTags("style")));
      return styleTags;
    }

    XmlTag tag = getRealRootTag(document);
    if (tag != null) {
      boolean caseSensitive = isCaseSensitive(document);
      // Without an html tag, style tags are taken from the root tag and its following siblings. If
      // there are none, they are taken from the first child of the root and its siblings, which
      // are all the root's children. This branch does not filter by the type attribute.
      Collection<XmlTag> result = findTagSiblingsWithName(tag, caseSensitive, "style");
      if (!result.isEmpty()) {
        return result;
      }
      XmlTag[] subTags = tag.getSubTags();
      if (subTags.length > 0) {
        result = findTagSiblingsWithName(subTags[0], caseSensitive, "style");
        return result;
      }
    }
    return Collections.emptyList();
  }

  @Nullable
  private static XmlTag getRealRootTag(@Nullable XmlDocument document) {
    // A null document, or a document with no real document, gives null.
    XmlDocument realDocument = HtmlUtil.getRealXmlDocument(document);
    return realDocument != null ? realDocument.getRootTag() : null;
  }

  @Nullable
  private static XmlTag findNonRootTag(@NotNull XmlTag rootTag, boolean caseSensitive, String name) {
    XmlTag result = findSubTagWithName(rootTag, name, caseSensitive);
    // A match among the root's children wins. Otherwise the first match among the root and its
    // following siblings is returned.
    return result != null ? result : ContainerUtil.getFirstItem(findTagSiblingsWithName(rootTag, caseSensitive, name), null);
  }

  private static Collection<XmlTag> findTagSiblingsWithName(@NotNull final XmlTag xmlTag, final boolean caseSensitive, final String name) {
    Collection<XmlTag> result = new ArrayList<XmlTag>();
    PsiElement psiElement = xmlTag;
    // The walk starts at xmlTag itself, so it can match too, and it skips non-tag siblings such as
    // whitespace.
    while (psiElement != null) {
      if (psiElement instanceof XmlTag) {
        XmlTag curTag = (XmlTag)psiElement;
        if (compareTagName(curTag, name, caseSensitive)) {
          result.add(curTag);
        }
      }
      psiElement = psiElement.getNextSibling();
    }
    return result;
  }

  private static boolean compareTagName(@NotNull XmlTag tag, @NotNull @NonNls String name, boolean caseSensitive) {
    String tagName = tag.getLocalName();
    // The local name drops any namespace prefix, so a prefixed html tag still matches "html".
    return caseSensitive ? name.equals(tagName) : name.equalsIgnoreCase(tagName);
  }

  private static boolean isCaseSensitive(XmlDocument document) {
    return isCaseSensitive(document.getContainingFile().getFileType());
  }

  @NotNull
  private static Collection<XmlTag> filterCssStyles(XmlTag @NotNull [] styleTags) {
    return ContainerUtil.filter(styleTags, tag -> {
      final String typeAttribute = tag.getAttributeValue(STYLE_TYPE_ATTRIBUTE);
      // A style with no type attribute counts as CSS, and "TEXT/CSS" is accepted because the
      // comparison ignores case.
      return typeAttribute == null || CSS_STYLE_TYPE_ATTRIBUTE_VALUE.equalsIgnoreCase(typeAttribute);
    });
  }

  @Nullable
  public static XmlTag findInjectionHostTagByCssElement(@NotNull CssElement cssElement) {
    // For injected CSS, the search for the enclosing tag starts at the host when the host is an
    // XML element. Otherwise it starts at the CSS element, which is returned itself if it is a
    // tag.
    final PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(cssElement.getProject()).getInjectionHost(cssElement);
    return PsiTreeUtil
      .getNonStrictParentOfType(host instanceof XmlElement ? host : cssElement,
                                XmlTag.class);
  }

  @NotNull
  public static List<String> getPossibleSelectorsForTag(@Nullable final XmlTag tag) {
    final List<String> possibleCandidates = new ArrayList<String>(1);
    if (tag != null) {
      final XmlAttribute[] attributes = tag.getAttributes();
      final String tagName = tag.getName();
      // Tags with a prefix such as "h:div" get only bare #id and .class candidates, with no
      // tag-qualified or tag-only selectors.
      final boolean unqualifiedTag = tagName.indexOf(':') == -1;
      for (XmlAttribute child : attributes) {
        @NonNls final String name = child.getName();
        final String value = Strings.notNullize(child.getValue());
        // Any attribute whose name contains "id" is treated as an id and is checked before
        // "class". For example, id="main" on div adds "#main" and "div#main".
        if (name.contains("id")) {
          possibleCandidates.add("#" + value.trim());
          if (unqualifiedTag) {
            possibleCandidates.add(tagName + "#" + value.trim());
          }
        } else if (name.contains("class")) {
          final XmlAttributeValue valueElement = child.getValueElement();
          if (valueElement != null) {
            final PsiReference[] references = valueElement.getReferences();
            for (PsiReference reference : references) {
              if (reference instanceof HtmlCssClassOrIdReference) {
                // Each class reference adds the text it covers, so class="x" on div adds ".x" and
                // "div.x".
                final String className = reference.getRangeInElement().substring(valueElement.getText());
                possibleCandidates.add("." + className);
                if (unqualifiedTag) {
                  possibleCandidates.add(tagName + "." + className);
                }
              }
            }
          }
        }
      }
      // The bare tag name comes last, so a div with id="main" yields "#main", "div#main", "div".
      if (unqualifiedTag) {
        possibleCandidates.add(tagName);
      }
    }
    return possibleCandidates;
  }
}
