/*
 * Registers the Drools file type with the IDE by passing the DROOLS_FILE_TYPE instance and its
 * "drl" extension to the consumer; a null consumer raises IllegalArgumentException through
 * reportNull.
 */
package com.intellij.plugins.drools;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class DroolsFileTypeFactory extends FileTypeFactory {

    public void createFileTypes(@NotNull FileTypeConsumer consumer) {
        if (consumer == null) {
            reportNull(0);
        }
        // DEFAULT_EXTENSION holds the same "drl" value that the file type returns from
        // getDefaultExtension.
        consumer.consume(DroolsFileType.DROOLS_FILE_TYPE, DroolsFileType.DEFAULT_EXTENSION);
    }

    private static void reportNull(int index) {
        String arg2 = "createFileTypes";
        String arg3 = "consumer";
        Object[] args = new Object[]{arg3, "com/intellij/plugins/drools/DroolsFileTypeFactory", arg2};
        String result = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(result);
    }
}
