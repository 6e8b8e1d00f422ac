/*
 * Collects the non-empty "prefix" property values of Spring beans in a module whose class is the
 * Thymeleaf TemplateResolver library class or one of its subclasses. It finds that class among the
 * module's libraries, searches the module's combined Spring model for matching beans, and gathers
 * each prefix into a set for the view resolver base type.
 */
package com.intellij.thymeleaf.references.paths.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.thymeleaf.references.paths.ThymeleafViewResolverHelper;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringTemplateResolverHelper extends ThymeleafViewResolverHelper {

    @Override
    @NotNull
    public Set<String> getTemplateResolverPrefixes(@NotNull Module module) {
        // If the Thymeleaf library class is not on the module's classpath, no bean can match, so
        // the empty set is returned without touching the Spring model.
        final PsiClass templateResolverClass = SpringCommonUtils.findLibraryClass(module, "org.thymeleaf.templateresolver.TemplateResolver");
        if(templateResolverClass == null) {
            return Collections.emptySet();
        }

        final Set<String> prefixes = new HashSet<>();
        final SpringModel springModel = SpringManager.getInstance(module.getProject()).getCombinedModel(module);
        // withInheritors makes the search also match beans declared with subclasses of
        // TemplateResolver, not only the exact class.
        final SpringModelSearchParameters.BeanClass beanSearch = SpringModelSearchParameters.byClass(templateResolverClass).withInheritors();
        final List<SpringBeanPointer> allBeans = SpringModelSearchers.findBeans(springModel, beanSearch);
        for(SpringBeanPointer c : allBeans) {
            final String prefix = SpringPropertyUtils.getPropertyStringValue(c.getSpringBean(), "prefix");
            // Beans with no prefix property or an empty one are skipped; the set keeps a prefix
            // shared by several resolvers only once, so two beans with "/templates/" give one
            // entry.
            if(StringUtil.isNotEmpty(prefix)) {
                prefixes.add(prefix);
            }

        }

        return prefixes;
    }
}
