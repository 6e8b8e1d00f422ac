/*
 * Lets a queue without an id attribute take its bean name, rename target and alias from the name
 * attribute.
 */
package com.intellij.spring.integration.model.xml.rabbit;

import com.intellij.spring.model.xml.DomSpringBeanImpl;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QueueImpl extends DomSpringBeanImpl implements Queue {
    @Override
    @Nullable
    public String getBeanName() {
        // With no id in the XML, the raw name text becomes the bean name, e.g. name="orders" gives
        // "orders"; with neither attribute present the result is null.
        if (!DomUtil.hasXml(getId())) {
            return getName().getRawText();
        }
        return super.getBeanName();
    }

    @Override
    public void setName(@NotNull String newName) {
        // A rename writes to the name attribute only when that attribute alone identifies the
        // bean; in every other case the inherited handling applies.
        if (!DomUtil.hasXml(getId()) && DomUtil.hasXml(getName())) {
            getName().setStringValue(newName);
        }
        else {
            super.setName(newName);
        }
    }

    @Override
    @NotNull
    public String[] getAliases() {
        String nameValue = getName().getRawText();
        if (nameValue != null) {
            return new String[]{nameValue};
        }
        return ArrayUtil.EMPTY_STRING_ARRAY;
    }
}
