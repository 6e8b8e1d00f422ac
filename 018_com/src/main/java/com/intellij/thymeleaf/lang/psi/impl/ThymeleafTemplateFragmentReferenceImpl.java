/*
 * Makes a Thymeleaf fragment expression its own reference to a fragment in another template. The
 * target template comes from the first template name of the enclosing selection expression, or
 * from the hosting XML file when that name is "this". Fragments are found by walking every tag of
 * that template and reading either its fragment attribute or its id attribute. Completion lists
 * both kinds, with ids prefixed by "#". resolve uses that prefix to pick which kind to search.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.lang.psi.ThymeleafTemplateFragmentReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesPathTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelectionExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelector;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import icons.ThymeleafIcons;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ThymeleafTemplateFragmentReferenceImpl extends ThymeleafPsiCompositeElementImpl implements ThymeleafTemplateFragmentReference {

    /**
     * These two lookups pick which tag attribute names a fragment. FRAGMENT reads the Thymeleaf
     * fragment attribute, and ID_REF reads the plain id attribute.
     */
    private static final Function<XmlTag, XmlAttribute> FRAGMENT = xmlTag -> ThymeleafCommonUtil.findThymeleafAttribute(xmlTag, "fragment");
    private static final Function<XmlTag, XmlAttribute> ID_REF = xmlTag -> xmlTag.getAttribute("id");

    public ThymeleafTemplateFragmentReferenceImpl(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    public PsiElement getElement() {
        return this;
    }

    public PsiReference getReference() {
        return this;
    }

    @NotNull
    public TextRange getRangeInElement() {
        TextRange textRange = getTextRange();
        // The range is relative to this element and covers all of its text. For example, an
        // element spanning offsets 40 to 46 gives 0 to 6.
        return new TextRange(0, textRange.getEndOffset() - textRange.getStartOffset());
    }

    @NotNull
    public String getCanonicalText() {
        return getText();
    }

    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Rename always throws here, so binding to a file fails. Any other target leaves this
     * reference unchanged.
     */
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
        if (element instanceof PsiFile) {
            return handleElementRename(((PsiFile) element).getName());
        }
        return this;
    }

    public boolean isReferenceTo(@NotNull PsiElement element) {
        // An unresolved reference yields null, and equals(null) is false, so nothing counts as a
        // target in that case.
        return element.equals(resolve());
    }

    @NotNull
    public Object[] getVariants() {
        Set<LookupElementBuilder> results = ContainerUtil.newHashSet();

        XmlFile templateFile = getTemplateFile();
        if (templateFile != null) {
            // Fragment names are offered bare, matching the non-"#" branch of resolve.
            for (Map.Entry<String, PsiElement> entry : getTemplateFragments(templateFile, FRAGMENT).entrySet()) {
                results.add(LookupElementBuilder.create(entry.getKey()).bold().withIcon(ThymeleafIcons.Thymeleaf));
            }

            for (Map.Entry<String, PsiElement> entry : getTemplateFragments(templateFile, ID_REF).entrySet()) {
                // Id-based targets get a "#" prefix so that the chosen text routes resolve to the
                // id search.
                results.add(LookupElementBuilder.create("#" + entry.getKey()).bold().withIcon(ThymeleafIcons.Thymeleaf));
            }
        }

        return ArrayUtil.toObjectArray(results);
    }

    public boolean isSoft() {
        PsiElement element = getElement();
        // Outside a selection expression the reference is hard, so a failure to resolve is
        // reported.
        ThymesTemplateSelectionExpression selectionExpression = PsiTreeUtil.getParentOfType(element, ThymesTemplateSelectionExpression.class);
        if (selectionExpression != null) {
            ThymesTemplateSelector templateSelector = selectionExpression.getTemplateSelector();
            // A selector other than exactly one path template name makes the reference soft. In
            // that case an unresolved fragment is not flagged, because the target template can't
            // be pinned down.
            return templateSelector != null && !isSimpleSelector(templateSelector);
        }

        return false;
    }

    public boolean isSimpleSelector(@NotNull ThymesTemplateSelector templateSelector) {
        ThymesPathTemplateSelector selector = templateSelector.getPathTemplateSelector();
        return selector != null && selector.getTemplateNameList().size() == 1;
    }

    public PsiElement resolve() {
        String fragmentName = getText();
        XmlFile templateFile = getTemplateFile();
        if (templateFile != null) {
            // a leading "#" refers to an element id instead of a fragment name
            String fragmentRef = fragmentName.startsWith("#") && fragmentName.length() > 1 ? fragmentName.substring(1) : fragmentName;
            Function<XmlTag, XmlAttribute> function = fragmentName.startsWith("#") ? ID_REF : FRAGMENT;
            // Map keys are unique, so at most one entry matches. When several tags share a name,
            // the last one visited won when the map was built.
            for (Map.Entry<String, PsiElement> entry : getTemplateFragments(templateFile, function).entrySet()) {
                if (fragmentRef.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }

        return null;
    }

    @Nullable
    public XmlFile getTemplateFile() {
        PsiElement element = getElement();
        ThymesTemplateSelectionExpression selectionExpression = PsiTreeUtil.getParentOfType(element, ThymesTemplateSelectionExpression.class);
        if (selectionExpression != null) {
            ThymesTemplateSelector templateSelector = selectionExpression.getTemplateSelector();
            if (templateSelector != null) {
                ThymesPathTemplateSelector pathTemplateSelector = templateSelector.getPathTemplateSelector();
                if (pathTemplateSelector != null) {
                    // Only the first template name is used to locate the target file.
                    ThymesTemplateName templateName = pathTemplateSelector.getTemplateNameList().get(0);
                    if (templateName != null) {
                        // "this" points to the template hosting the expression
                        if ("this".equals(templateName.getText())) {
                            PsiFile thFile = getContainingFile();
                            if (thFile != null) {
                                PsiElement context = thFile.getContext();
                                // The expression file is expected to be injected into an XML
                                // attribute value. The outer file hosting that value is the
                                // template, and any other context gives null.
                                return context instanceof XmlAttributeValue ? (XmlFile) context.getContainingFile() : null;
                            }
                        } else {
                            // Any other name is resolved through its own reference, and a non-XML
                            // target yields null.
                            PsiElement templateFile = templateName.resolve();
                            if (templateFile instanceof XmlFile) {
                                return (XmlFile) templateFile;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    @NotNull
    private static Map<String, PsiElement> getTemplateFragments(@NotNull XmlFile file, final Function<XmlTag, XmlAttribute> function) {
        final Map<String, PsiElement> result = ContainerUtil.newHashMap();
        // The visitor reads each tag before its children, so later tags in document order
        // overwrite earlier entries that have the same key.
        file.accept(new XmlRecursiveElementVisitor() {
            public void visitXmlTag(XmlTag tag) {
                XmlAttribute fragment = function.fun(tag);
                if (fragment != null) {
                    String fragmentName = fragment.getValue();
                    // Empty or absent attribute values name no fragment, so they are skipped.
                    if (StringUtil.isNotEmpty(fragmentName)) {
                        ThymesElExpression attributeExpression = ThymeleafCommonUtil.getAttributeExpression(fragment, ThymesElExpression.class);
                        // The key depends on how the value parses. Plain text keys on the raw
                        // value, with the value element as target. A variable keys on its own
                        // text.
                        if (attributeExpression == null) { // (th:fragment="footer")
                            result.put(fragment.getValue(), fragment.getValueElement());
                        } else if (attributeExpression instanceof ThymesELVariable) { // (th:fragment="${content}")
                            result.put(attributeExpression.getText(), attributeExpression);
                        }else if (attributeExpression instanceof ThymesELMethodCallExpression) {
                            // For a method call, the key and target are the call's inner
                            // expression from getElExpression, not the whole call text.
                            ThymesElExpression elExpression = ((ThymesELMethodCallExpression) attributeExpression).getElExpression();
                            result.put(elExpression.getText(), elExpression);
                        } else if (attributeExpression instanceof ThymesTemplateFragmentExpression) { // (th:fragment="header" or "header(title)")
                            ThymesTemplateFragmentName name = PsiTreeUtil.getChildOfType(attributeExpression, ThymesTemplateFragmentName.class);
                            // A fragment expression without a name child is skipped.
                            if (name != null) result.put(name.getText(), name);
                        }
                    }
                }
                // Recursing into children is what finds fragments declared on nested tags.
                super.visitXmlTag(tag);
            }
        });
        return result;
    }
}
