// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.PsiFile;

public class XmlUtil {
  /** The text with XML's special characters as entity references. */
  public static String escape(String text) {
    StringBuilder result = new StringBuilder();
    for (char c : text.toCharArray()) {
      switch (c) {
        case '<' -> result.append("&lt;");
        case '>' -> result.append("&gt;");
        case '&' -> result.append("&amp;");
        case '"' -> result.append("&quot;");
        case '\'' -> result.append("&apos;");
        default -> result.append(c);
      }
    }
    return result.toString();
  }

  /** The character an XML character reference stands for ("&lt;", "&#60;", "&#x3c;"); a space for any other. */
  public static char getCharFromEntityRef(String ref) {
    String name = ref.startsWith("&") && ref.endsWith(";") ? ref.substring(1, ref.length() - 1) : ref;
    switch (name) {
      case "lt": return '<';
      case "gt": return '>';
      case "amp": return '&';
      case "quot": return '"';
      case "apos": return '\'';
      default:
        try {
          if (name.startsWith("#x") || name.startsWith("#X")) return (char)Integer.parseInt(name.substring(2), 16);
          if (name.startsWith("#")) return (char)Integer.parseInt(name.substring(1));
        }
        catch (NumberFormatException ignored) {
        }
        return ' ';
    }
  }

  public static final String EMPTY_URI = "";


  public static PsiFile findRelativeFile(java.lang.String p0, com.intellij.psi.PsiFile p1) {
    return null;
  }

  public static boolean isValidTagNameChar(char c) {
    return Character.isLetter(c) || Character.isDigit(c) || c == ':' || c == '_' || c == '-' || c == '.';
  }

  /** The namespaces of web.xml, by the version of the servlet specification. */
  public static final String[] WEB_XML_URIS = {"http://java.sun.com/xml/ns/j2ee", "http://java.sun.com/xml/ns/javaee", "http://xmlns.jcp.org/xml/ns/javaee",
    "https://jakarta.ee/xml/ns/jakartaee"};
  public static final String[] JSTL_CORE_URIS = {"http://java.sun.com/jsp/jstl/core", "http://java.sun.com/jstl/core", "jakarta.tags.core"};

  /** The encoding that an XML prolog at the start of the text names, or null. */
  public static String extractXmlEncodingFromProlog(CharSequence text) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(text);
    return m.find() ? m.group(1) : null;
  }

  /** Gives the processor the element and all below it, depth first; stops where it returns false. */
  @SuppressWarnings("unchecked")
  public static boolean processXmlElements(com.intellij.psi.PsiElement element, com.intellij.psi.search.PsiElementProcessor processor,
                                           boolean deepFlag) {
    if (element == null) return true;
    if (!processor.execute(element)) return false;
    for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processXmlElements(child, processor, deepFlag)) return false;
    }
    return true;
  }

  public static com.intellij.psi.xml.XmlTag createChildTag(com.intellij.psi.xml.XmlTag xmlTag, String localName, String namespace,
                                                          String bodyText, boolean enforceNamespacesDeep) {
    return null;
  }

  public static final String[] FACELETS_URIS = {"http://java.sun.com/jsf/facelets", "http://xmlns.jcp.org/jsf/facelets", "jakarta.faces.facelets"};

  /** The text of an XML comment between its marks, or null where it is no such comment. */
  public static String getCommentText(com.intellij.psi.xml.XmlComment comment) {
    String text = comment.getText();
    if (text == null || !text.startsWith("<!--") || !text.endsWith("-->") || text.length() < 7) return null;
    return text.substring(4, text.length() - 3);
  }

  /** The first and last markup children of one tag that the range covers, or null. */
  public static com.intellij.openapi.util.Pair<com.intellij.psi.xml.XmlTagChild, com.intellij.psi.xml.XmlTagChild> findTagChildrenInRange(
    com.intellij.psi.PsiFile file, int startOffset, int endOffset) {
    return null;
  }

  /** The prefix that the file's root tag binds to the namespace, or null. */
  public static String findNamespacePrefixByURI(com.intellij.psi.xml.XmlFile file, String uri) {
    com.intellij.psi.xml.XmlDocument document = file.getDocument();
    com.intellij.psi.xml.XmlTag root = document != null ? document.getRootTag() : null;
    return root != null ? root.getPrefixByNamespace(uri) : null;
  }

  /** Whether the text holds a character that markup escapes. */
  public static boolean toCode(String text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '<' || c == '>' || c == '&') return true;
    }
    return false;
  }

  public static final String XHTML_URI = "http://www.w3.org/1999/xhtml";

  /** "x" of "x:foo"; "" where there is no prefix. */
  public static String findPrefixByQualifiedName(String name) {
    int colon = name.indexOf(':');
    return colon > 0 ? name.substring(0, colon) : "";
  }

  /** "foo" of "x:foo". */
  public static String findLocalNameByQualifiedName(String name) {
    return name.substring(name.indexOf(':') + 1);
  }

  /** What a duplication check reads of an element: its name, the key it is compared by, where to report it. */
  public interface DuplicationInfoProvider<T extends com.intellij.psi.PsiElement> {
    String getName(T t);

    String getNameKey(T t, String name);

    com.intellij.psi.PsiElement getNodeForMessage(T t);
  }

  /** Reports each element whose key an earlier one (or one already in the map) has. */
  public static <T extends com.intellij.psi.PsiElement> void doDuplicationCheckForElements(
    T[] elements, java.util.Map<String, T> presentNames, DuplicationInfoProvider<? super T> provider,
    com.intellij.codeInsight.daemon.Validator.ValidationHost host) {
    for (T t : elements) {
      String name = provider.getName(t);
      if (name == null) continue;
      String key = provider.getNameKey(t, name);
      if (presentNames.containsKey(key)) {
        host.addMessage(provider.getNodeForMessage(t), "Duplicate " + name, com.intellij.codeInsight.daemon.Validator.ValidationHost.ErrorType.ERROR);
      }
      else {
        presentNames.put(key, t);
      }
    }
  }

  public static final String[] JSTL_FORMAT_URIS = {"http://java.sun.com/jsp/jstl/fmt", "http://java.sun.com/jstl/fmt", "http://java.sun.com/jstl/fmt_rt"};

  /** Registers the provider for the values of the attributes of those names (any, where none) that the filter takes. */
  public static void registerXmlAttributeValueReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, String[] attributeNames,
                                                                com.intellij.psi.filters.ElementFilter elementFilter, boolean caseSensitive,
                                                                com.intellij.psi.PsiReferenceProvider provider) {
    com.intellij.patterns.XmlPatterns.XmlAttributeValuePattern pattern = com.intellij.patterns.XmlPatterns.xmlAttributeValue();
    if (attributeNames != null) {
      pattern.with(new com.intellij.patterns.PatternCondition<com.intellij.psi.xml.XmlAttributeValue>("withName") {
        @Override
        public boolean accepts(com.intellij.psi.xml.XmlAttributeValue value, com.intellij.util.ProcessingContext context) {
          if (!(value.getParent() instanceof com.intellij.psi.xml.XmlAttribute)) return false;
          String name = ((com.intellij.psi.xml.XmlAttribute)value.getParent()).getName();
          for (String attributeName : attributeNames) {
            if (caseSensitive ? attributeName.equals(name) : attributeName.equalsIgnoreCase(name)) return true;
          }
          return false;
        }
      });
    }
    if (elementFilter != null) {
      pattern.with(new com.intellij.patterns.PatternCondition<com.intellij.psi.xml.XmlAttributeValue>("withFilter") {
        @Override
        public boolean accepts(com.intellij.psi.xml.XmlAttributeValue value, com.intellij.util.ProcessingContext context) {
          return elementFilter.isAcceptable(value, value);
        }
      });
    }
    registrar.registerReferenceProvider(pattern, provider);
  }

  /** As the form without a priority; the stand-in's registrar keeps providers in the order they come. */
  public static void registerXmlAttributeValueReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, String[] attributeNames,
                                                                com.intellij.psi.filters.ElementFilter elementFilter, boolean caseSensitive,
                                                                com.intellij.psi.PsiReferenceProvider provider, int priority) {
    registerXmlAttributeValueReferenceProvider(registrar, attributeNames, elementFilter, caseSensitive, provider);
  }

  public static void registerXmlAttributeValueReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, String[] attributeNames,
                                                                com.intellij.psi.filters.ElementFilter elementFilter,
                                                                com.intellij.psi.PsiReferenceProvider provider) {
    registerXmlAttributeValueReferenceProvider(registrar, attributeNames, elementFilter, true, provider);
  }

  /** Registers the provider for the tags of those names (any, where none) that the filter takes. */
  public static void registerXmlTagReferenceProvider(com.intellij.psi.PsiReferenceRegistrar registrar, String[] names,
                                                     com.intellij.psi.filters.ElementFilter elementFilter, boolean caseSensitive,
                                                     com.intellij.psi.PsiReferenceProvider provider) {
    registrar.registerReferenceProvider(com.intellij.patterns.PlatformPatterns.psiElement(com.intellij.psi.xml.XmlTag.class).with(
      new com.intellij.patterns.PatternCondition<com.intellij.psi.xml.XmlTag>("withNameAndFilter") {
        @Override
        public boolean accepts(com.intellij.psi.xml.XmlTag tag, com.intellij.util.ProcessingContext context) {
          boolean named = names == null;
          for (int i = 0; names != null && i < names.length && !named; i++) {
            named = caseSensitive ? names[i].equals(tag.getLocalName()) : names[i].equalsIgnoreCase(tag.getLocalName());
          }
          return named && (elementFilter == null || elementFilter.isAcceptable(tag, tag));
        }
      }), provider);
  }

  /** The XML file at the location, relative to the base file; null where there is none. */
  public static com.intellij.psi.xml.XmlFile findXmlFile(PsiFile base, String location) {
    PsiFile file = location == null ? null : findRelativeFile(location, base);
    return file instanceof com.intellij.psi.xml.XmlFile ? (com.intellij.psi.xml.XmlFile)file : null;
  }

  /** The namespaces of the JSF core tags. */
  public static final String[] JSF_CORE_URIS = {"http://java.sun.com/jsf/core", "http://xmlns.jcp.org/jsf/core"};

  /** The namespaces of the JSF HTML tags. */
  public static final String[] JSF_HTML_URIS = {"http://java.sun.com/jsf/html", "http://xmlns.jcp.org/jsf/html"};
}
