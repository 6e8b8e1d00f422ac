/*
 * Adds a bootstrap file set to a Spring Boot file set when Spring Cloud Commons is on the module's
 * classpath. The new set collects the files of the classes listed under the BootstrapConfiguration
 * key, in the order SpringOrderClassSorter gives. It also collects the files offered by every
 * SpringBootModelConfigFileContributor extension. The set is registered on the facet and added as
 * a dependency of the Boot file set, which is the link the bootstrap inspection follows to find
 * dependent models.
 */
package com.intellij.spring.boot.cloud.model.bootstrap;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.spring.boot.cloud.library.SpringCloudLibraryUtil;
import com.intellij.spring.boot.model.SpringBootModelConfigFileContributor;
import com.intellij.spring.boot.model.SpringBootModelExtender;
import com.intellij.spring.boot.model.autoconfigure.SpringOrderClassSorter;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFacetConfiguration;
import com.intellij.spring.facet.SpringFileSet;
import com.intellij.spring.spi.SpringSpiManager;
import com.intellij.util.SmartList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class SpringBootBootstrapModelExtender implements SpringBootModelExtender {

    @NotNull
    @Override
    public List<SpringFileSet> getAdditionalFileSets(SpringFileSet springBootFileSet) {
        SpringFacet facet = springBootFileSet.getFacet();
        Module module = facet.getModule();
        if (!SpringCloudLibraryUtil.hasSpringCloudCommons(module)) {
            // Without Spring Cloud Commons no bootstrap set is created, and an empty list is
            // returned.
            return Collections.emptyList();
        }
        List<PsiClass> list =
                SpringSpiManager.getInstance(module)
                        .getClassesListValue(false, "org.springframework.cloud.bootstrap.BootstrapConfiguration");
        // The LinkedHashSet removes repeated class entries while keeping first-listed order before
        // sorting. For example, [A, B, A] becomes [A, B].
        SpringOrderClassSorter sorter = new SpringOrderClassSorter(new ArrayList<>(new LinkedHashSet<>(list)));

        SpringBootBootstrapFileSet bootstrapFileSet = new SpringBootBootstrapFileSet(springBootFileSet, facet);
        facet.getConfiguration().registerAutodetectedFileSet(bootstrapFileSet);
        // Each class contributes the virtual file that contains it, in sorted order.
        sorter.getSortedConfigs().forEach(aClass -> bootstrapFileSet.addFile(aClass.getContainingFile().getVirtualFile()));

        for (SpringBootModelConfigFileContributor contributor : SpringBootModelConfigFileContributor.EP_NAME.getExtensions()) {
            // The false argument is passed to every contributor unchanged, and every file each
            // contributor returns is added to the bootstrap set.
            Collection<VirtualFile> files = contributor.getConfigurationFiles(module, bootstrapFileSet, false);
            for (VirtualFile file : files) {
                bootstrapFileSet.addFile(file);
            }
        }

        // This dependency is what getDependencyFileSets reports, so models built from the Boot set
        // are the ones the inspection searches.
        springBootFileSet.addDependency(bootstrapFileSet);
        return new SmartList<>(bootstrapFileSet);
    }
}
