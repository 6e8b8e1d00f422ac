/*
 * Registers the JavaEE application framework type under the id "javaeeApplication" in the JavaEE
 * framework group. Its methods give the display name and icon, create the support provider and
 * list the selectable versions. Those versions come from
 * JavaeeApplicationFrameworkVersion.getAllVersions.
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.util.JavaeeIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFrameworkType extends FrameworkTypeEx {

    public JavaeeApplicationFrameworkType() {
        super("javaeeApplication");
    }

    @Nullable
    @Override
    public FrameworkGroup<?> getParentGroup() {
        // Nests this framework under the shared JavaEE group in the framework tree.
        return JavaeeFrameworkGroup.INSTANCE;
    }

    @NotNull
    @Override
    public FrameworkSupportInModuleProvider createProvider() {
        // Each call returns a new provider, and that provider resolves this type again through
        // getInstance.
        return new JavaeeApplicationFrameworkSupportProvider();
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "JavaEE Application";
    }

    @NotNull
    @Override
    public Icon getIcon() {
        return JavaeeIcons.APP_MODULE_SMALL;
    }

    public List<JavaeeApplicationFrameworkVersion> getVersions() {
        // Builds a new list on each call, so callers may modify it.
        return JavaeeApplicationFrameworkVersion.getAllVersions();
    }

    public static JavaeeApplicationFrameworkType getInstance() {
        // Looks up the instance registered on EP_NAME by class instead of constructing one.
        return EP_NAME.findExtension(JavaeeApplicationFrameworkType.class);
    }
}
