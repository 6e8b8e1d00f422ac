/*
 * Supplies the add-framework-support hook for JavaEE application modules. The constructor hands
 * the base class the application facet type, the application.xml descriptor metadata and an empty
 * string. getFrameworkType points back to the registered JavaeeApplicationFrameworkType, which in
 * turn creates this provider. Each call to createConfigurable builds a new configurable around the
 * given model.
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.packaging.elements.CompositePackagingElement;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkSupportProvider extends JavaeeFrameworkSupportProviderBase<JavaeeApplicationFacet> {

    public JavaeeApplicationFrameworkSupportProvider() {
        super(JavaeeApplicationFacetType.getInstance(),
              DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA,
              "");
    }

    @NotNull
    @Override
    public FrameworkTypeEx getFrameworkType() {
        // Returns the platform-registered type instance found through the extension point, not a
        // fresh object.
        return JavaeeApplicationFrameworkType.getInstance();
    }

    @Override
    protected void addPackagingElements(JavaeeFacet facet, CompositePackagingElement<?> rootElement) {
    }

    @NotNull
    @Override
    public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
        // A new configurable is created on every call and bound to the caller's model.
        return new JavaeeFrameworkSupportConfigurable(model);
    }
}
