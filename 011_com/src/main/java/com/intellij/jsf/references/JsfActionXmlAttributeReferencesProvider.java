/*
 * Supplies references for the value of a JSF "action" attribute. A value that starts with "/"
 * after trimming goes to PathReferenceManager with two nested providers: one splits the path into
 * soft file references whose last segment resolves to an ".xhtml" page, and the other marks the
 * query text after "?". Any other non-blank value gets an ActionAttributeValueReference, plus the
 * same query reference when a "?" is present. The query reference always resolves to its own
 * element and offers the two faces-redirect settings for completion.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfActionXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls
  private static final String JSF_ACTION_ATTR_NAME = "action";
  /**
   * Completion variants offered for the text after "?" in an action value.
   */
  private static final String[] myParamVariants = {"faces-redirect=true", "faces-redirect=false"};

  @Override
  public String[] getAttributeNames() {
    return new String[] {JSF_ACTION_ATTR_NAME};
  }

  @Override
  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue element, final ProcessingContext context) {
    final String value = element.getValue();
    // Blank or whitespace-only values get no references at all.
    if (StringUtil.isEmptyOrSpaces(value)) return PsiReference.EMPTY_ARRAY;

    // Leading spaces are ignored for this check, so "  /home" still takes the path branch.
    if (value.trim().startsWith("/")) {
      return PathReferenceManager.getInstance().createCustomReferences(
        element, true, new CustomReferneceProvider(), new RedirectParamPathReferenceProvider());
    }

    final PsiReference simpleAttributeValueReference = new ActionAttributeValueReference(element);
    final PsiReference redirectParamPathReference = createRedirectParamPathReference(element);
    if (redirectParamPathReference != null) {
      return new PsiReference[] {simpleAttributeValueReference, redirectParamPathReference};
    }
    return new PsiReference[] {simpleAttributeValueReference};
  }


  @Nullable
  private static String getValue(final PsiElement psiElement) {
    final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(psiElement);
    if (manipulator != null) {
      return manipulator.getRangeInElement(psiElement).substring(psiElement.getText());
    }
    return null;
  }

  /**
   * Builds a reference covering everything after the first "?" in the value, or returns null when
   * there is no value or no "?". The start comes from the element's full text: for the quoted text
   * "/a.xhtml?faces-redirect=true", "?" is at 9 and paramValue is "?faces-redirect=true" (20
   * chars), so the range starts at 10 with length 19, exactly the parameter text. Because it
   * resolves to the element itself, the reference never shows as unresolved.
   */
  @Nullable
  public static PsiReference createRedirectParamPathReference(@NotNull final PsiElement psiElement) {
    final String value = getValue(psiElement);
    if (value != null && value.contains("?")) {
      final String paramValue = value.substring(value.indexOf("?"));
      final TextRange range = TextRange.from(psiElement.getText().indexOf("?") + 1, paramValue.length() - 1);
      return new PsiReferenceBase<PsiElement>(psiElement, range, false) {
        public PsiElement resolve() {
          return psiElement;
        }

        @Override
        @NotNull
        public Object[] getVariants() {
          return myParamVariants;
        }
      };
    }
    return null;

  }

  /**
   * Adapter that adds the query reference from createRedirectParamPathReference to the path
   * references and never builds a PathReference.
   */
  private static class RedirectParamPathReferenceProvider implements PathReferenceProvider {
    @Override
    public boolean createReferences(@NotNull PsiElement psiElement,
                                    @NotNull List<PsiReference> references,
                                    boolean soft) {
      final PsiReference pathReference = createRedirectParamPathReference(psiElement);
      if (pathReference != null) {
        references.add(pathReference);
      }
      return false;
    }

    @Override
    public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
      return null;
    }
  }

  /**
   * Splits the value into file references. The set is soft, so missing pages are not reported as
   * errors, and completion lists only web directories and files of the JSPX file type.
   */
  private static class CustomReferneceProvider implements PathReferenceProvider {
    @Override
    public boolean createReferences(@NotNull PsiElement psiElement, @NotNull List<PsiReference> references, boolean soft) {
      final TextRange range = ElementManipulators.getValueTextRange(psiElement);
      final int offset = range.getStartOffset();
      String text = range.substring(psiElement.getText());
      // The value passes through WebUtil.trimURL before it is split, while offset stays at the
      // start of the value range in the element.
      text = WebUtil.trimURL(text);
      final FileReferenceSet set = new FileReferenceSet(text, psiElement, offset, null, true, true) {
        protected boolean isSoft() {
          return true;
        }

        @Override
        public FileReference createFileReference(TextRange range, int index, String text) {
          return new ActionAttrFileReference(range, index, text, this);
        }

        @Override
        protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
          return element -> element instanceof WebDirectoryElement ||
                            element instanceof PsiFile && ((PsiFile)element).getFileType() instanceof JspxFileType;
        }
      };
      Collections.addAll(references, set.getAllReferences());
      return false;
    }

    @Nullable
    @Override
    public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
      return null;
    }

    /**
     * File reference whose last segment names a page without its extension; lookup items,
     * resolution and renames all keep the written text extension-free.
     */
    public static class ActionAttrFileReference extends FileReference {

      public ActionAttrFileReference(TextRange range, int index, String s, FileReferenceSet set) {
        super(set, range, index, s);
      }

      @Override
      public void innerResolveInContext(@NotNull String text,
                                        @NotNull PsiFileSystemItem context,
                                        Collection<ResolveResult> result,
                                        boolean caseSensitive) {
        // Only the last segment gets ".xhtml" appended, so "/pages/home" resolves directory
        // "pages" and then "home.xhtml" inside it.
        super.innerResolveInContext(isLast() ? text + ".xhtml" : text, context, result, caseSensitive);
      }

      @Override
      protected Object createLookupItem(PsiElement candidate) {
        // Files are offered by bare name, so "home.xhtml" is inserted as "home", with the full
        // name shown as type text; other candidates get the default item.
        if (candidate instanceof PsiFile) {
          PsiFile file = (PsiFile)candidate;
          final String nameWithoutExtension = FileUtilRt.getNameWithoutExtension(file.getName());
          return LookupElementBuilder.create(nameWithoutExtension).withIcon(file.getIcon(0)).withTypeText(file.getName());
        }

        return super.createLookupItem(candidate);
      }

      @Override
      public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        // Everything from the last dot is dropped, so renaming to "home.xhtml" writes "home", and
        // "a.b.xhtml" writes "a.b".
        return super.handleElementRename(newElementName.contains(".") ?
                                         newElementName.substring(0, newElementName.lastIndexOf(".")) : newElementName);
      }

      @Override
      protected PsiElement rename(String newName) throws IncorrectOperationException {
        // Same stripping as handleElementRename, so "a.b.xhtml" becomes "a.b", and resolution
        // appends ".xhtml" again to reach "a.b.xhtml".
        newName = newName.contains(".") ? newName.substring(0, newName.lastIndexOf(".")) : newName;
        return super.rename(newName);
      }

    }
  }



}
