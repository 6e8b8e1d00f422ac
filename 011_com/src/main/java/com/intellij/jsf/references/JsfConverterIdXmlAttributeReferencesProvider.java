/*
 * Gives the value of a converter or converterId attribute a reference to the converter definition
 * in the element's module whose converter id matches the text. Completion offers every converter
 * with a non-blank id and an identifying element. The element filter limits this to attribute
 * values whose enclosing attribute's namespace is in the set from
 * JsfCommonUtils.getJsfNamespaces().
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfConverterIdXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {


   @NonNls private static final String CONVERTER_ATTR_NAME = "converter";
   @NonNls private static final String CONVERTER_ID_ATTR_NAME = "converterId";

   /**
    * A new array is built on each call, so a caller that changes it cannot alter what later calls
    * return.
    */
   public String[] getAttributeNames() {
       return new String[] {
           CONVERTER_ATTR_NAME,
           CONVERTER_ID_ATTR_NAME
       };
   }


   @Override
   protected PsiReference[] createReferences(@NotNull final XmlAttributeValue element, final ProcessingContext context) {
       // A single reference is created, and it spans the attribute value.
       return new PsiReference[] {
           new BasicAttributeValueReference(element) {
               @Nullable
               public PsiElement resolve() {
                   String value = getCanonicalText();
                   // Blank or whitespace-only values resolve to null without loading the module's
                   // converters.
                   if (!StringUtil.isEmptyOrSpaces(value)) {
                       final Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
                       for (JsfCommonConverter managedBean : JsfCommonUtils.getJsfConverters(module)) {
                           // The match is exact and case-sensitive, and the loop returns the first
                           // match, so if two converters share an id the earlier one in the list
                           // wins.
                           if (value.equals(managedBean.getConverterId())) {
                               return managedBean.getIdentifyingElement();
                           }
                       }
                   }
                   return null;
               }

               @NotNull
               public Object[] getVariants() {
                   final Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
                   // Converters for which the mapping function returns null are dropped, so the
                   // result holds only usable lookup items.
                   final List<LookupElement> list = ContainerUtil.mapNotNull(JsfCommonUtils.getJsfConverters(module), new Function<JsfCommonConverter, LookupElement>() {
                       public LookupElement fun(JsfCommonConverter converter) {
                           PsiElement identifyingElement = converter.getIdentifyingElement();
                           String converterId = converter.getConverterId();

                           if (StringUtil.isEmptyOrSpaces(converterId) || identifyingElement == null) return null;

                           // The identifying element is the lookup object and the converter id is
                           // the lookup string, so picking an item inserts the id.
                           return LookupElementBuilder
                        .create(identifyingElement,converterId)
                        .withIcon(AllIcons.Nodes.Jsf.Converter);
                       }
                   });

                   return ArrayUtil.toObjectArray(list);
               }

               // Soft, so a value that matches no converter is not flagged as an unresolved
               // reference.
               public boolean isSoft() {
                   return true;
               }
           }
       };
   }

   @Override
   public ElementFilter getElementFilter() {
       // The namespace set is fetched once, when the filter is built, and the filter keeps it.
       final Set<String> namespaces = JsfCommonUtils.getJsfNamespaces();
       return new ElementFilter() {
           public boolean isAcceptable(Object o, @Nullable PsiElement psiElement) {
               if (psiElement instanceof XmlAttributeValue) {
                   // Walks up from the value to the attribute that contains it, or gives null if
                   // there is none.
                   final XmlAttribute attribute = PsiTreeUtil.getParentOfType(psiElement, XmlAttribute.class);
                   return attribute != null && namespaces.contains(attribute.getNamespace());
               }
               return false;
           }

           // Every class passes this check, so only isAcceptable decides what the filter accepts.
           public boolean isClassAcceptable(Class aClass) {
               return true;
           }
       };
   }
}
