/*
 * Injects Thymeleaf expression languages into XML attribute values, but only in projects that have
 * the Thymeleaf library. The attribute's Thymeleaf name comes either from a Thymeleaf namespace or
 * from the HTML5 form data-prefix-name. Fixed attribute names map to the each, URL and template
 * languages. Any other Thymeleaf attribute gets the language of the dialect that owns its
 * namespace, or else the generic expression language. The chosen language covers the value text
 * with the surrounding quotes left out.
 */
package com.intellij.thymeleaf.lang.injectors;

import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.hash.HashMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafExpressionsInjector implements MultiHostInjector {

    /**
     * Keys are name predicates, so lookup scans every entry. HashMap order is unspecified, but the
     * three name sets are disjoint, so at most one predicate matches any name.
     */
    private static final Map<Condition<String>, ThymeleafLanguage> injectors;

    static {
        injectors = new HashMap<Condition<String>, ThymeleafLanguage>();
        injectors.put(createAttrNameCondition("each"), ThymeleafLanguage.EACH_EXPRESSIONS);
        injectors.put(createAttrNameCondition("href","src","action"), ThymeleafLanguage.URL_EXPRESSIONS);
        injectors.put(createAttrNameCondition("include","remove","replace","fragment","substituteby"), ThymeleafLanguage.TEMPLATES_EXPRESSIONS);
    }

    /**
     * The predicate does an exact, case-sensitive match against any of the given names.
     * getLanguageToInject calls it only with a non-null name.
     */
    private static Condition<String> createAttrNameCondition(final String... names) {
        return new Condition<String>() {
            @Override
            public boolean value(final String attrName) {

                for (final String name : names) {
                    if (attrName.equals(name)) {
                        return true;
                    }
                }

                return false;

            }
        };
    }

    public ThymeleafExpressionsInjector() {
        super();
    }

    @Override
    public void getLanguagesToInject(@NotNull final MultiHostRegistrar registrar, @NotNull final PsiElement host) {

        if (!ThymeleafCommonUtil.hasThymeleafLibrary(host.getProject())) {
            // Project does not use Thymeleaf
            return;
        }

        // The host sits inside an attribute. If no XmlAttribute ancestor is found, the attribute
        // is null and getLanguageToInject returns null, so nothing is injected.
        final XmlAttribute attribute = PsiTreeUtil.getParentOfType(host, XmlAttribute.class);
        final ThymeleafLanguage languageToInject = getLanguageToInject(attribute);

        if (languageToInject != null) {

            // Trims the value's quotes at each end, if present. For the value "a", which has
            // length 3, the range is [1, 2); for the unquoted value a, the range is [0, 1).
            final String hostText = host.getText();
            // The closing quote is trimmed only if it matches the opening one. For the text "abc
            // (length 4) the suffix is 0, so the range is [1, 4).
            final boolean quoted = hostText.length() > 0 && (hostText.charAt(0) == '"' || hostText.charAt(0) == '\'');
            final int prefixLength = quoted ? 1 : 0;
            final int suffixLength =
                    (quoted && hostText.length() > 1 && hostText.charAt(hostText.length() - 1) == hostText.charAt(0)) ? 1 : 0;

            final int hostLength = host.getTextLength();
            // Hosts with no room left after removing the quotes get no injection. A
            // length-2 host such as "" still gets an empty range [1, 1).
            if (hostLength - suffixLength > 0) {
                // Null prefix and suffix strings mean the injected text is exactly the trimmed
                // range of the value.
                registrar.startInjecting(languageToInject)
                        .addPlace(null, null, (PsiLanguageInjectionHost) host, TextRange.create(prefixLength, hostLength - suffixLength))
                        .doneInjecting();
            }

        }

    }


    @Nullable
    public ThymeleafLanguage getLanguageToInject(@Nullable final XmlAttribute attribute) {

        if (attribute == null) {
            return null;
        }

        final String thymesAttrName = getThymeleafAttrName(attribute);

        // Non-Thymeleaf attributes have a null thymesAttrName.
        if (thymesAttrName != null) {

            // The first predicate that matches decides the language. For example, the name each
            // gives EACH_EXPRESSIONS.
            for (final Map.Entry<Condition<String>, ThymeleafLanguage> injectorEntry : injectors.entrySet()) {
                if (injectorEntry.getKey().value(thymesAttrName)) {
                    return injectorEntry.getValue();
                }
            }

            // This is reached only for Thymeleaf attributes whose names match none of the fixed
            // sets, such as text.
            final String attrNS = attribute.getNamespace();

            // We'll search if the NS is from any registered dialect, to decide if we should use
            // expressions language from any other dialect or simply common Thymeleaf expressions
            for (final ThymeleafDialect dialect : ThymeleafDialects.getDialects(attribute.getProject())) {
                for (final String dialectNS : dialect.getNamespaces()) {
                    if (dialectNS.equals(attrNS)) {
                        return dialect.getLanguage();
                    }
                }
            }

            // Fallback when no registered dialect declares the attribute's namespace.
            return ThymeleafLanguage.EXPRESSIONS;

        }

        return null;

    }


    @Nullable
    public String getThymeleafAttrName(@NotNull final XmlAttribute attribute) {

        // If the attribute is in a Thymeleaf namespace, its local name is returned unchanged. For
        // example, th:each yields each.
        final String attrNS = attribute.getLocalName();
        final String ns = attribute.getNamespace();
        final Project project = attribute.getProject();

        if (ThymeleafCommonUtil.isThymeleafNamespace(ns, project)) {
            return attrNS;
        }

        // Otherwise the attribute may still use the HTML5 data- form, which has no namespace.
        return getThymeleafAttrNameHtml5(attribute);

    }


    @Nullable
    public static String getThymeleafAttrNameHtml5(@NotNull final XmlAttribute attribute) {

        final String attrName = attribute.getLocalName();
        final XmlTag xmlTag = attribute.getParent();

        if (xmlTag != null) {

            // This is the prefix the tag binds to a Thymeleaf namespace. With prefix th,
            // data-th-each is stripped to each. Without such a prefix the method returns null.
            final String prefix = ThymeleafCommonUtil.getPrefixByThymeleafNamespace(xmlTag);

            if (prefix != null) {
                final String strippedPrefix = "data-" + prefix + "-";

                if (attrName.startsWith(strippedPrefix)) {
                    return attrName.substring(strippedPrefix.length());
                }

            }

        }

        return null;

    }



    @Override
    @NotNull
    public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
        // Only attribute values act as hosts, so getLanguagesToInject always receives an attribute
        // value.
        return Arrays.asList(XmlAttributeValue.class);
    }

}
