/*
 * Declares the per-project service that recognises beans.xml files and hands out their CDI models,
 * either for one XML file or for all models in a module. getInstance looks the implementation up
 * through ServiceManager, so callers depend only on these abstract methods.
 */
package com.intellij.cdi.model;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CdiBeansXmlDomModelManager {
    public static CdiBeansXmlDomModelManager getInstance(@NotNull Project project) {
        // A null project throws IllegalArgumentException before the service lookup.
        if (project == null) $$$reportNull$$$0(0);
        return ServiceManager.getService(project, CdiBeansXmlDomModelManager.class);
    }

    public abstract boolean isBeansXml(@NotNull XmlFile xmlFile);

    @Nullable
    public abstract CdiBeansXmlModel getBeansXmlModel(@NotNull XmlFile xmlFile);

    @NotNull
    public abstract List<CdiBeansXmlModel> getAllModels(@NotNull Module module);

    private static void $$$reportNull$$$0(int n) {
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/intellij/cdi/model/CdiBeansXmlDomModelManager", "getInstance");
        throw new IllegalArgumentException(format);
    }
}
