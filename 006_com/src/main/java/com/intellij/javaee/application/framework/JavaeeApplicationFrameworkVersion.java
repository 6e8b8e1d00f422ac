/*
 * Wraps one JavaeeVersion constant as a selectable framework version. Id and display name are
 * delegated to the constant. Availability depends on the JavaEE profile for that version.
 * getDescriptorVersion maps the constant to its application.xml descriptor version. Equality and
 * hashing depend only on the wrapped constant, so two wrappers of the same version are
 * interchangeable.
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.FrameworkAvailabilityCondition;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.javaee.framework.JavaeeProfileBasedFrameworkAvailabilityCondition;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkVersion extends JavaeeFrameworkVersionBase {

    /**
     * Carries all identity and behaviour, since every method reads it.
     */
    private final JavaeeVersion myVersion;

    public JavaeeApplicationFrameworkVersion(JavaeeVersion version) {
        myVersion = version;
    }

    /**
     * Creates one wrapper per JavaeeVersion constant, in enum declaration order, as a new list on
     * every call.
     */
    public static List<JavaeeApplicationFrameworkVersion> getAllVersions() {
        List<JavaeeApplicationFrameworkVersion> versions = new ArrayList<JavaeeApplicationFrameworkVersion>();
        for (JavaeeVersion version : JavaeeVersion.values()) {
            versions.add(new JavaeeApplicationFrameworkVersion(version));
        }
        return versions;
    }

    @NotNull
    @Override
    public String getId() {
        return myVersion.getId();
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return myVersion.getPresentableName();
    }

    @NotNull
    @Override
    public FrameworkAvailabilityCondition getAvailabilityCondition() {
        return new JavaeeProfileBasedFrameworkAvailabilityCondition(myVersion);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Reference comparison is enough because enum constants are singletons.
        return myVersion == ((JavaeeApplicationFrameworkVersion)o).myVersion;
    }

    @Override
    public int hashCode() {
        // Matches equals, since it hashes only the wrapped constant.
        return myVersion.hashCode();
    }

    @NotNull
    public ConfigFileVersion getDescriptorVersion() {
        // For example, JAVAEE_6 returns APPLICATION_XML_VERSION_6_0. A null myVersion would throw
        // NullPointerException at the switch.
        switch (myVersion) {
            case J2EE_1_4:
                return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_1_4;
            case JAVAEE_5:
                return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_5_0;
            case JAVAEE_6:
                return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_6_0;
            case JAVAEE_7:
                return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_7_0;
            case JAVAEE_8:
                return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_8_0;
        }
        // Reached only for a constant with no case above, and reports that constant's name in the
        // exception.
        throw new IllegalStateException(String.valueOf(myVersion));
    }
}
