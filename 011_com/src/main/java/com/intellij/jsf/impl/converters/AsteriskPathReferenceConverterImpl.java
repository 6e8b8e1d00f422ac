package com.intellij.jsf.impl.converters;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.converters.model.AsteriskPathReferenceConverter;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.xml.ConvertContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AsteriskPathReferenceConverterImpl extends AsteriskPathReferenceConverter {

  @Override
  public PathReference fromString(@Nullable String s, ConvertContext context) {
    // A null string converts to null. So does a context with no reference XML element, because
    // PathReferenceManager needs an element to anchor the reference.
    if (s == null) return null;
    final XmlElement element = context.getReferenceXmlElement();
    if (element == null) {
      return null;
    }
    final WebFacet webFacet = JavaeeFacetUtil.getInstance().getJavaeeFacet(context, WebFacet.ID);
    if (webFacet != null) {
      // The asterisk test uses the trimmed value, but the untrimmed string is stored in the
      // PathReference.
      if (s.trim().equals("*")) {
        return createSimpleAsteriskWebPath(s, webFacet);
      }
      else if (s.trim().endsWith("*")) {
        return createAsteriskWebPath(s, webFacet);
      }
    }
    // This branch is also taken when there is no web facet, so "*" values outside a web module go
    // through the ordinary path lookup.
    return PathReferenceManager.getInstance().getPathReference(s, element);
  }

  private static PathReference createAsteriskWebPath(final String value, final WebFacet webFacet) {
    return new PathReference(value, PathReference.NULL_ICON) {
      public PsiElement resolve() {
        final Project project = webFacet.getModule().getProject();
        final VirtualFile file = WebDirectoryUtil.getWebDirectoryUtil(project).findVirtualFileByPath(value.trim().substring(0, value.trim().length() - 1), webFacet);
        return file == null ? null : PsiManager.getInstance(project).findDirectory(file);
      }
    };
  }

  private static PathReference createSimpleAsteriskWebPath(final String value, final WebFacet webFacet) {
    return new PathReference(value, PathReference.NULL_ICON) {

      @Nullable
      public PsiElement resolve() {
        // Web roots are tried in the facet's order. The first root whose file maps to a PSI
        // directory wins, and null means no root could be found.
        for (final WebRoot webRoot : webFacet.getWebRoots()) {
          final VirtualFile vFile = webRoot.getFile();
          if (vFile != null) {
            final PsiDirectory psiFile = PsiManager.getInstance(webFacet.getModule().getProject()).findDirectory(vFile);
            if (psiFile != null) {
              return psiFile;
            }
          }
        }
        return null;
      }
    };
  }

  @Override
  @NotNull
  public PsiReference[] createReferences(@NotNull final PsiElement psiElement, final boolean soft) {
    // The shared provider supplies the asterisk-aware references; PathReferenceManager combines
    // them with its own.
    return PathReferenceManager.getInstance().createReferences(psiElement, soft, myAsteriskProvider);
  }

  @Nullable
  private static PsiReferenceBase createSimpleAsteriskReference(final WebFacet webFacet, final PsiElement psiElement, final boolean soft) {
    // The directory is looked up once, when the reference is made, and the anonymous reference
    // returns that captured directory on every resolve. If no web root maps to a directory, no
    // reference is made.
    final List<WebRoot> list = webFacet.getWebRoots();
    for (final WebRoot webRoot : list) {
      final VirtualFile virtualFile = webRoot.getFile();
      if (virtualFile == null) continue;
      final PsiDirectory psiFile = psiElement.getManager().findDirectory(virtualFile);
      if (psiFile != null) {
        return new PsiReferenceBase<PsiElement>(psiElement, soft) {
          public PsiElement resolve() {
            return psiFile;
          }
        };
      }
    }
    return null;
  }

  @Nullable
  private static PsiReference createAsteriskReference(final String value, final PsiElement psiElement, final WebFacet webFacet, final boolean soft) {
    final String text = psiElement.getText();
    final int index = value.lastIndexOf("/");
    if (index < 0) {
      return null;
    }
    final String directory = value.substring(0, index);
    final String re = value.substring(index + 1);
    // The range covers the first occurrence of the mask in the element's full text, so only the
    // file-name part is highlighted and navigable.
    final int offset = text.indexOf(re);
    final TextRange range = new TextRange(offset, offset + re.length());
    // Line breaks are removed before the check, so a mask that is just "*" split across lines
    // still resolves to the directory itself.
    if (re.replaceAll("\n", "").trim().equals("*")) {
      return new PsiReferenceBase<PsiElement>(psiElement, range, soft) {
        public PsiElement resolve() {
          return WebDirectoryUtil.getWebDirectoryUtil(psiElement.getProject()).findFileByPath(directory, webFacet);
        }
      };
    }

    return new PsiPolyVariantReferenceBase<PsiElement>(psiElement, range, true) {
      @NotNull
      public ResolveResult[] multiResolve(final boolean incompleteCode) {
        final VirtualFile element = WebDirectoryUtil.getWebDirectoryUtil(psiElement.getProject()).findVirtualFileByPath(directory, webFacet);
        if (element != null && element.isDirectory()) {
          final List<ResolveResult> result = new ArrayList<ResolveResult>();
          // turn the asterisk mask into a regular expression matching file names
          final Pattern pattern =
            Pattern.compile(re.replaceAll("([\\[\\]\\^\\(\\)\\{\\}\\-])", "\\\\$1").replaceAll("\\.", "\\\\.").replaceAll("\\*", "\\.\\*"));
          // Only direct children are matched, and matches() tests the whole name. For example,
          // "*.jsp" becomes ".*\.jsp", which accepts "index.jsp" but not "index.jspx".
          for (final VirtualFile file : element.getChildren()) {
            final Matcher matcher = pattern.matcher(file.getName());

            if (matcher.matches()) {
              final PsiFile psiFile = psiElement.getManager().findFile(file);
              if (psiFile != null) {
                result.add(new PsiElementResolveResult(psiFile));
              }
            }
          }
          return result.toArray(ResolveResult.EMPTY_ARRAY);
        }
        // An unresolved or non-directory path gives an empty result rather than null.
        return ResolveResult.EMPTY_ARRAY;
      }
    };

  }

  @Nullable
  private static String getValue(final PsiElement psiElement) {
    final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(psiElement);
    // Returns the element's text within the manipulator's value range, for example an attribute
    // value without its quotes. It returns null when the element type has no manipulator.
    return manipulator != null ? manipulator.getRangeInElement(psiElement).substring(psiElement.getText()) : null;
  }

  private final PathReferenceProvider myAsteriskProvider = new PathReferenceProvider() {
    public boolean createReferences(@NotNull final PsiElement psiElement, @NotNull final List<PsiReference> references, final boolean soft) {
      final String value = getValue(psiElement);
      if (value == null) return false;

      final String path = WebUtil.trimURL(value);
      // A reference is attempted only when the last asterisk comes after the last slash.
      if (path.contains("*") && path.lastIndexOf("/") < path.lastIndexOf("*")) {
        final WebFacet webFacet = WebUtil.getWebFacet(psiElement);
        if (webFacet != null) {
          final WebApp webApp = webFacet.getRoot();
          // References are created only when the facet's web.xml root model is available.
          if (webApp != null) {
            final PsiReference base;
            if (path.equals("*")) {
              base = createSimpleAsteriskReference(webFacet, psiElement, soft);
            }
            else {
              base = createAsteriskReference(path, psiElement, webFacet, soft);
            }
            if (base != null) {
              references.add(base);
            }
          }

        }
      }
      return false;
    }

    @Nullable
    public PathReference getPathReference(@NotNull final String path, @NotNull final PsiElement element) {
      // This provider never contributes a PathReference; it only adds PSI references in
      // createReferences.
      return null;
    }
  };
}
