package com.intellij.jsf.providers;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.CustomServletReferenceProvider;
import com.intellij.javaee.web.ServletMappingInfo;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericDomValue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesWebPathProvider extends CustomServletReferenceProvider {
  /**
   * Matched by exact string equality in isFacesServlet, so a servlet declared with any other class
   * name is not treated as the faces servlet.
   */
  private static final String FACES_DEFAULT_SERVLET_CLASSNAME = "javax.faces.webapp.FacesServlet";

   /**
    * Page suffix used when no context parameter named javax.faces.DEFAULT_SUFFIX has a non-blank
    * value.
    */
   @NonNls private static final String FACES_DEFAULT_SUFFIX = ".jsp";
   @NonNls private static final String FACES_DEFAULT_SUFFIX_PARAM_NAME = "javax.faces.DEFAULT_SUFFIX";

  /**
   * Marks where the last path segment starts when getSuffixTextRange locates the page name.
   */
  private static final char SEPARATOR = '/';


  /**
   * Resolution is deferred: the web directory lookup runs on each resolve call, so it sees the
   * facet's directories as they are at that moment.
   */
  private static PathReference createWebPath(final String path, final WebFacet webFacet) {
    return new PathReference(path, PathReference.NULL_ICON) {
      public PsiElement resolve() {
        return WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findFileByPath(path, webFacet);
      }
    };
  }

  /**
   * Extension mapping is tried before prefix mapping. For "*.faces" with no suffix parameter,
   * "/pages/home.faces" becomes "/pages/home.jsp". Returns null without a web facet, without a
   * WebApp model, or when neither mapping fits.
   */
  @Nullable
  public PathReference createWebPath(final String path, @NotNull final XmlElement element, final ServletMappingInfo info) {
    final WebFacet webFacet = WebUtil.getWebFacet(element);
    if (webFacet == null) {
      return null;
    }

    final WebApp webApp = webFacet.getRoot();
    if (webApp != null) {
      final String pageMapping = getFacesPageExtentionMapping(webApp);
      if (pageMapping != null && path.endsWith(pageMapping)) {
        return createWebPath(path.substring(0, path.length() - pageMapping.length()) + getFacesPagesSuffix(webApp), webFacet);
      }
      final String prefixMapping = getFacesPagePrefixMapping(webApp);
      if (prefixMapping != null && path.startsWith(prefixMapping)) {
        return createWebPath(path.substring(prefixMapping.length() - 1), webFacet);
      }
    }

    return null;
  }

  @NotNull
  public PsiReference[] createReferences(@NotNull final PsiElement psiElement, @Nullable final ServletMappingInfo info,
                                         final boolean soft) {
    // Only the manipulator's value range is read, for example an attribute value without its
    // quotes. Elements without a manipulator get no references.
    final String value = getValue(psiElement);
    if (value == null) {
      return PsiReference.EMPTY_ARRAY;
    } 

    final String path = WebUtil.trimURL(value);
    final WebFacet webFacet = WebUtil.getWebFacet(psiElement);
    if (path.length() > 0 && webFacet != null) {
      final WebApp webApp = webFacet.getRoot();
      if (webApp != null) {
        final String pageMapping = getFacesPageExtentionMapping(webApp);
        final List<PsiReference> references = new SmartList<PsiReference>();

        // An extension match skips the prefix branch, so a path gets references from at most one
        // mapping kind.
        if (StringUtil.isNotEmpty(pageMapping) && path.endsWith(pageMapping)) {
          final String suffix = getFacesPagesSuffix(webApp);
          if (StringUtil.isNotEmpty(suffix)) {
            createReferenceForServletMappedPage(path, pageMapping, suffix,psiElement, references, soft);
          }
        } else {
          final String prefixMapping = getFacesPagePrefixMapping(webApp);

          if (StringUtil.isNotEmpty(prefixMapping) && path.startsWith(prefixMapping)) {
            createReferencesForPrefixMappedPages(path, prefixMapping, psiElement, references, soft);
          }
        }
        
        // The list stays empty when the path matches neither mapping or no reference could be
        // built.
        return references.toArray(PsiReference.EMPTY_ARRAY);
      }
    }

    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Builds file references over the part of the path after the prefix, one per segment as
   * FileReferenceSet splits it.
   */
  private static void createReferencesForPrefixMappedPages(final String path, final String prefixMapping,
                                                           final PsiElement psiElement, final List<PsiReference> references,
                                                           final boolean soft) {
    final String newPath = path.substring(prefixMapping.length() - 1);
    // Offset of the prefix's trailing slash within the raw element text. For the quoted text
    // "/faces/a/b.jsp" the prefix starts at 1, so the offset is 1 + 7 - 1 = 7, the slash before a.
    final int offset = psiElement.getText().indexOf(prefixMapping) + prefixMapping.length() - 1;
    
    // Overriding isSoft passes the caller's soft flag through to every reference in the set.
    final FileReferenceSet fileReferenceSet = new FileReferenceSet(newPath, psiElement, offset, null, true, false) {
      @Override
      protected boolean isSoft() {
        return soft;
      }
    };
    
    // Resolves the path from top-level contexts, which matches the absolute path kept in newPath.
    fileReferenceSet.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, FileReferenceSet.ABSOLUTE_TOP_LEVEL);
    final FileReference[] fileReferences = fileReferenceSet.getAllReferences();
    ContainerUtil.addAll(references, fileReferences);
  }

  /**
   * Adds at most one reference. It covers only the page name between the last slash and the mapped
   * extension, so the extension stays outside the editable range. Non-XML elements get none.
   */
  private static void createReferenceForServletMappedPage(final String path, final String pageMapping, final String suffix, final PsiElement psiElement, final List<PsiReference> references, final boolean soft) {
      final String newPath = path.substring(0, path.length() - pageMapping.length()) + suffix;
      if (psiElement instanceof XmlElement) {
          // For "/pages/home.faces" with mapping ".faces" the range covers "home". A value such as
          // "/.faces" gives no range and therefore no reference.
          final TextRange suffixTextRange = getSuffixTextRange(psiElement, pageMapping);
          if (suffixTextRange != null) {
              references.add(new PsiReferenceBase<XmlElement>((XmlElement)psiElement, suffixTextRange, soft) {
                  @Override
                  public PsiElement resolve() {
                      // The target is newPath, for example "/pages/home.jsp". It is resolved
                      // through a fresh FileReferenceSet starting at this reference's offset, so
                      // the mapped URL leads to the actual page file.
                      return new FileReferenceSet(newPath, psiElement, getRangeInElement().getStartOffset(), null, true).resolve();
                  }

                  @Override
                  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
                      // Moving the target writes a new path over the whole element value. When the
                      // target is not a file in a web directory of the facet, the element is left
                      // unchanged.
                      final String newPath = getNewPath(element, path);
                      return (newPath != null) ? changeContent(getElement(), newPath) : element;
                  }

                  // Renaming the page file to "index.jsp" with suffix ".jsp" writes "index" into
                  // the range, turning "/pages/home.faces" into "/pages/index.faces". Names
                  // without the suffix are written whole.
                  public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
                    return super.handleElementRename(
                      newElementName.endsWith(suffix) ? newElementName.substring(0, newElementName.length() - suffix.length()) : newElementName
                    );
                  }
              });

          }
      }
  }

  /**
   * Replaces the element's value text through its manipulator and throws
   * IncorrectOperationException when none is registered.
   */
  private static PsiElement changeContent(PsiElement element, String newPath) throws IncorrectOperationException {
      ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(element);
      if (manipulator == null) {
          throw new IncorrectOperationException("Manipulator not defined for: " + element);
      }
      return manipulator.handleContentChange(element, newPath);
  }

  @Nullable
  private static String getNewPath(final PsiElement element, final String oldPath) {
      if (element instanceof PsiFile) {
          WebFacet webFacet = WebUtil.getWebFacet(element);
          if (webFacet != null) {
              PsiElement parent = element.getParent();
              if (parent instanceof PsiDirectory) {
                  PsiDirectory dir = (PsiDirectory)parent;
                  VirtualFile vf = dir.getVirtualFile();
                  WebDirectoryElement wde = WebDirectoryUtil.getWebDirectoryUtil(element.getProject()).findWebDirectoryByFile(vf, webFacet);
                  if (wde != null) {
                      String name = wde.getName();
                      if (name != null) {
                          // For directory name "admin" and old path "/pages/home.faces" this
                          // yields "/admin" + "/home.faces", keeping the old file name and mapped
                          // extension.
                          name = name.trim().length() > 0 ? "/" + name : name;
                          String suffix = oldPath.lastIndexOf("/") > 0 ? oldPath.substring(oldPath.lastIndexOf("/")) : oldPath;
                          return name + suffix;
                      }
                  }
              }
          }
      }
      return null;
  }

  @Nullable
  private static TextRange getSuffixTextRange(final PsiElement psiElement, final String suffix) {
      final String text = psiElement.getText();
      final String value = getValue(psiElement);
      // The only caller is reached after createReferences found a value, so a manipulator exists
      // here.
      assert value != null;
      // The value is located by its first occurrence in the text, which makes the resulting
      // offsets relative to the element.
      int off = text.indexOf(value);
      int suffixStartOffset = off + value.lastIndexOf(SEPARATOR) + 1;
      int suffixEndOffset = off + value.lastIndexOf(suffix);
      // An empty or inverted range, such as a value with no page name before the extension, yields
      // null.
      return suffixEndOffset > suffixStartOffset ? new TextRange(suffixStartOffset, suffixEndOffset) : null;
  }

  @Nullable
  private static String getValue(final PsiElement psiElement) {
      final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(psiElement);
      return manipulator != null ? manipulator.getRangeInElement(psiElement).substring(psiElement.getText()) : null;
  }

  @NotNull
  private static String getFacesPagesSuffix(final WebApp app) {
    final List<ParamValue> contextParams = app.getContextParams();
    for (final ParamValue contextParam : contextParams) {
      if (FACES_DEFAULT_SUFFIX_PARAM_NAME.equals(contextParam.getParamName().getStringValue())) {
        final String value = contextParam.getParamValue().getStringValue();
        if (value != null && !value.trim().isEmpty()) {
          return value;
        }
      }
    }

    return  FACES_DEFAULT_SUFFIX;
  }

  /**
   * Collects the url-pattern values of every mapping whose servlet-name equals the faces servlet's
   * name. The set is empty when no faces servlet exists or it has no mappings.
   */
  private static Set<GenericDomValue<String>> getFacesServletMappings(final WebApp app) {

    final Set<GenericDomValue<String>> resultMappings = new HashSet<GenericDomValue<String>>();

    final List<Servlet> servlets = app.getServlets();
    for (Servlet servlet : servlets) {
      if (isFacesServlet(servlet)) {
        List<ServletMapping> mappings = app.getServletMappings();
        for (ServletMapping mapping : mappings) {
          final String servletName = mapping.getServletName().getStringValue();
          if (servletName != null && servletName.equals(servlet.getServletName().getStringValue())) {
            resultMappings.addAll(mapping.getUrlPatterns());
          }
        }

        // Stops after the first faces servlet, so patterns of any later FacesServlet declarations
        // are ignored.
        break;
      }
    }

    return resultMappings;
  }

  @Nullable
  private static String getFacesPageExtentionMapping(final WebApp app) {
    for (GenericDomValue<String> mappingValue : getFacesServletMappings(app)) {
      final String mapping = mappingValue.getStringValue();

      if (mapping != null && mapping.startsWith("*")) {
        return mapping.substring(1);
      }
    }

    return null;
  }

  @Nullable
  private static String getFacesPagePrefixMapping(final WebApp app) {
    for (GenericDomValue<String> mappingValue : getFacesServletMappings(app)) {
      final String mapping = mappingValue.getStringValue();

      if (mapping != null && mapping.endsWith("*")) {
        return mapping.substring(0, mapping.length() - 1);
      }
    }

    return null;
  }

  /**
   * Compares only the declared servlet-class text, so a missing class value never matches.
   */
  private static boolean isFacesServlet(final Servlet servlet) {
    return FACES_DEFAULT_SERVLET_CLASSNAME.equals(servlet.getServletClass().getStringValue());
  }
}
