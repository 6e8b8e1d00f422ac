/*
 * Supplies bundled XSD schemas for beans.xml files. isAvailable accepts only a file named exactly
 * beans.xml in a module where CdiCommonUtils reports CDI installed or inject available. getSchema
 * maps the requested URL to a resource path with getResourceName and loads that resource as an
 * XmlFile through the virtual file system and the base file's PsiManager. An unknown URL, a
 * missing module or a missing resource gives null.
 */
package com.intellij.cdi.model;

import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlSchemaProvider;

import java.net.URL;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiBeansXmlSchemaProvider extends XmlSchemaProvider {
    public boolean isAvailable(@NotNull XmlFile file) {
        if (file == null) $$$reportNull$$$0(0);
        // The name check is exact and case-sensitive, so files such as Beans.xml or my-beans.xml
        // are not offered these schemas.
        if (!"beans.xml".equals(file.getName())) return false;

        Module module = ModuleUtilCore.findModuleForPsiElement(file);
        return CdiCommonUtils.isCdiInstalled(module) || CdiCommonUtils.isInjectAvailable(module);
    }

    public XmlFile getSchema(@NotNull @NonNls String url, @Nullable Module module, @NotNull PsiFile baseFile) {
        if (url == null) $$$reportNull$$$0(1);
        if (baseFile == null) $$$reportNull$$$0(2);
        // Schemas are looked up only within a module; without one, null is returned before any
        // resource access.
        if (module == null) return null;

        final String resourceName = getResourceName(url);
        if (resourceName == null) return null;

        // With a leading slash, Class.getResource resolves the path from the classpath root rather
        // than from this class's package.
        final URL resourceUrl = CdiBeansXmlSchemaProvider.class.getResource(resourceName);
        if (resourceUrl != null) {
            VirtualFile resourceFile = VfsUtil.findFileByURL(resourceUrl);
            PsiFile psiFile = baseFile.getManager().findFile(resourceFile);
            // A resolved file that is not XML PSI is dropped as null.
            return psiFile instanceof XmlFile ? (XmlFile) psiFile : null;
        }
        return null;
    }

    @Nullable
    private static String getResourceName(final String url) {
        if (url.startsWith("http://xmlns.jcp.org/xml/ns/javaee/beans_2_0.xsd")) {
            return "/schemas/beans_2_0.xsd";
        }
        if (url.startsWith("http://xmlns.jcp.org/xml/ns/javaee/beans_1_1.xsd")) {
            return "/schemas/beans_1_1.xsd";
        }
        if (url.startsWith("http://java.sun.com/xml/ns/javaee")) {
            return "/schemas/beans_1_0.xsd";
        }
        return null;
    }

    /**
     * Formats the message naming the null parameter and its method: 0 is file in isAvailable, 1 is
     * url and 2 is baseFile in getSchema.
     */
    private static void $$$reportNull$$$0(int n) {
        String string2;
        int n2;
        switch (n) {
            default: {
                string2 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
            case 0: {
                string2 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
            case 1: {
                string2 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
            case 2: {
                string2 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
        }
        Object[] objectArray = new Object[n2];
        switch (n) {
            default: {
                objectArray[0] = "file";
                break;
            }
            case 0: {
                objectArray[0] = "file";
                break;
            }
            case 1: {
                objectArray[0] = "url";
                break;
            }
            case 2: {
                objectArray[0] = "baseFile";
                break;
            }
        }
        objectArray[1] = "com/intellij/cdi/model/CdiBeansXmlSchemaProvider";
        switch (n) {
            default: {
                objectArray[2] = "isAvailable";
                break;
            }
            case 0: {
                objectArray[2] = "isAvailable";
                break;
            }
            case 1: {
                objectArray[2] = "getSchema";
                break;
            }
            case 2: {
                objectArray[2] = "getSchema";
                break;
            }
        }
        String string3 = String.format(string2, objectArray);
        throw new IllegalArgumentException(string3);
    }
}
