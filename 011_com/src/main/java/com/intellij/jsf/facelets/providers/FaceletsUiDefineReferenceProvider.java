/*
 * Links the name attribute of a Facelets define tag to insert tags with the same name in the
 * templates used by the surrounding composition. The provider matches the attribute value and
 * creates one soft reference for it. When that reference is resolved or asked for completion, the
 * code climbs to the nearest composition ancestor and resolves its template attribute to XML
 * files. It then merges each template's insert-name map, which is cached on the template file and
 * rebuilt when that file changes.
 */
package com.intellij.jsf.facelets.providers;

import com.intellij.jsf.references.JsfXmlAttributeReferencesProvider;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.DummyHolderElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.MultiMap;
import com.intellij.xml.util.XmlUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsUiDefineReferenceProvider extends JsfXmlAttributeReferencesProvider {
  private static final String ATTRIBUTE_NAME = "name";
  public static String DEFINE_TAG_NAME = "define";
  public static String COMPOSITION_TAG_NAME = "composition";

  /**
   * Key under which each template file keeps its cached map from insert name to the value element
   * of that insert's name attribute.
   */
  private static final Key<CachedValue<Map<String, PsiElement>>> TEMPLATE_INSERT_CACHE = Key.create("TEMPLATE_INSERT_CACHE");
  public static String INSERT_TAG_NAME = "insert";

  @Override
  public ElementFilter getElementFilter() {
    // The filter is applied two parents up from the attribute value (value, then attribute, then
    // tag), so only values on a define tag in a Facelets namespace match.
    return new ParentElementFilter(new AndFilter(new AndFilter(XmlTagFilter.INSTANCE, new TextFilter(DEFINE_TAG_NAME)), new NamespaceFilter(XmlUtil.FACELETS_URIS)), 2);
  }

  @Override
  public String[] getAttributeNames() {
    return new String[]{ATTRIBUTE_NAME};
  }

  @Override
  protected PsiReference[] createReferences(@NotNull XmlAttributeValue xmlAttributeValue, ProcessingContext context) {
    return new PsiReference[]{new UiDefinePsiReference(xmlAttributeValue)};
  }

  @NotNull
  private static MultiMap<String, PsiElement> getTemplateInserts(@NotNull final XmlAttributeValue xmlAttributeValue) {
    final MultiMap<String, PsiElement> insertDeclarations = new MultiMap<String, PsiElement>();
    final XmlTag uiCompositionTag = getUiCompositionTag(xmlAttributeValue);
    if (uiCompositionTag != null) {
      Set<XmlFile> templateFiles = getTemplateFiles(uiCompositionTag);
      for (final XmlFile templateFile : templateFiles) {
        // The cache is created lazily per template file on first lookup and reused by later calls,
        // including those from other define tags.
        CachedValue<Map<String, PsiElement>> cachedValue = templateFile.getUserData(TEMPLATE_INSERT_CACHE);
        if (cachedValue == null) {
          cachedValue = CachedValuesManager.getManager(templateFile.getProject()).createCachedValue(new CachedValueProvider<Map<String, PsiElement>>() {
            @Override
            public Result<Map<String, PsiElement>> compute() {
              final Map<String, PsiElement> templateDefinesMap = new HashMap<String, PsiElement>();
              templateFile.accept(new XmlRecursiveElementVisitor() {
                @Override
                public void visitXmlTag(final XmlTag tag) {
                  final PsiFile psiFile = tag.getContainingFile();
                  // Tags inside a DummyHolderElement are skipped along with their children.
                  if (psiFile instanceof DummyHolderElement) {
                    return;
                  }
                  // Children are visited before this tag is checked, so inserts nested at any
                  // depth are collected.
                  super.visitXmlTag(tag);

                  if (INSERT_TAG_NAME.equals(tag.getLocalName()) && Arrays.asList(XmlUtil.FACELETS_URIS).contains(tag.getNamespace())) {
                    final XmlAttribute attribute = tag.getAttribute(FaceletsUiDefineReferenceProvider.ATTRIBUTE_NAME);
                    if (attribute != null) {
                      final XmlAttributeValue valueElement = attribute.getValueElement();
                      if (valueElement != null) {
                        final String name = tag.getAttributeValue(FaceletsUiDefineReferenceProvider.ATTRIBUTE_NAME);
                        // Blank names are never stored, which matches the early empty return in
                        // multiResolve.
                        if (!StringUtil.isEmptyOrSpaces(name)) {
                          // If one template repeats a name, only the value element put last is
                          // kept for it.
                          templateDefinesMap.put(name, valueElement);
                        }
                      }
                    }
                  }
                }
              });
              // Depending on the template file makes the map recompute after any change to that
              // file.
              return Result.create(templateDefinesMap, templateFile);
            }

          }, false);

          templateFile.putUserData(TEMPLATE_INSERT_CACHE, cachedValue);
        }

        // getValue returns the stored map, or recomputes it first if the template changed since it
        // was built.
        for (Map.Entry<String, PsiElement> entry : cachedValue.getValue().entrySet()) {
          insertDeclarations.putValue(entry.getKey(), entry.getValue());
        }
      }
    }
    return insertDeclarations;
  }

  @NotNull
  private static Set<XmlFile> getTemplateFiles(@NotNull XmlTag uiCompositionTag) {
    final Set<XmlFile> files = new HashSet<XmlFile>();
    final XmlAttribute value = uiCompositionTag.getAttribute("template");
    if (value != null) {
      final XmlAttributeValue valueElement = value.getValueElement();
      if (valueElement != null) {
        final PsiReference[] references = valueElement.getReferences();
        // only the last poly-variant reference of the template path is resolved
        for (int i = references.length - 1; i >= 0; i--) {
          final PsiReference ref = references[i];
          if (ref instanceof PsiPolyVariantReference) {
            final ResolveResult[] resolveResults = ((PsiPolyVariantReference)ref).multiResolve(false);
            for (final ResolveResult resolveResult : resolveResults) {
              final PsiElement element = resolveResult.getElement();
              if (element instanceof XmlFile) {
                files.add((XmlFile)element);
              }
            }
            // The loop stops after the first poly-variant reference it finds, even when that
            // reference resolves to nothing.
            break;
          }
        }
      }
    }
    return files;
  }

  @Nullable
  private static XmlTag getUiCompositionTag(@NotNull XmlAttributeValue xmlAttributeValue) {
    // The search starts at the tag that holds the attribute, so that tag is checked as well, and
    // it returns the nearest match or null when no composition encloses the value.
    XmlTag parent = PsiTreeUtil.getParentOfType(xmlAttributeValue, XmlTag.class);

    while (parent != null) {
      if (COMPOSITION_TAG_NAME.equals(parent.getLocalName()) && Arrays.asList(XmlUtil.FACELETS_URIS).contains(parent.getNamespace())) {
        return parent;
      }
      parent = PsiTreeUtil.getParentOfType(parent, XmlTag.class);
    }
    return null;
  }

  /**
   * Holds the name attribute value of a define tag; the insert maps are fetched anew on every
   * resolve or completion call.
   */
  private static class UiDefinePsiReference extends PsiReferenceBase.Poly<PsiElement> implements PsiPolyVariantReference {
    private final XmlAttributeValue myXmlAttributeValue;

    UiDefinePsiReference(XmlAttributeValue xmlAttributeValue) {
      super(xmlAttributeValue);
      myXmlAttributeValue = xmlAttributeValue;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      // Completion offers each insert name once, since the map keys are distinct, even when
      // several templates declare it.
      final Set<String> declarations = getTemplateInserts((XmlAttributeValue)getElement()).keySet();
      return ArrayUtilRt.toStringArray(declarations);
    }

    @Override
    public boolean isSoft() {
      // A soft reference is not reported as an error when no insert matches, so any define name is
      // accepted.
      return true;
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolve(final boolean incompleteCode) {
      final String value = getValue();
      // Empty or blank values cannot match a cached name, so the lookup is skipped.
      if (StringUtil.isEmptyOrSpaces(value)) {
        return ResolveResult.EMPTY_ARRAY;
      }
      final Set<ResolveResult> elements = new HashSet<ResolveResult>();
      // Example: if two templates each hold an insert named "content", this returns both value
      // elements and the reference resolves to two targets.
      final Collection<PsiElement> psiElements = getTemplateInserts(myXmlAttributeValue).get(value);
      for (PsiElement element : psiElements) {
        elements.add(new PsiElementResolveResult(element));
      }
      return elements.toArray(ResolveResult.EMPTY_ARRAY);
    }

    @Override
    public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
      // Delegates to the base class, which rewrites this attribute value's text to the new name.
      return super.handleElementRename(newElementName);
    }
  }
}
