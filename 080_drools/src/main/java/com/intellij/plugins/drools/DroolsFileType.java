/*
 * Defines the Drools language file type: its name and description come from DroolsBundle, its
 * default extension is "drl", it has a fixed icon, and its charset is UTF-8 whatever the file or
 * content. The private constructor runs for the DROOLS_FILE_TYPE instance and registers an editor
 * highlighter provider, so editors for this type get a DroolsEditorHighlighter built from the
 * project, file and color scheme. A null argument or null result on a @NotNull member goes to
 * reportNull, which builds a message and throws.
 */
package com.intellij.plugins.drools;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.drools.lang.support.DroolsEditorHighlighter;

import icons.DroolsIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsFileType extends LanguageFileType {
    /**
     * Sole instance, since the constructor is private; creating it also registers the highlighter
     * provider below.
     */
    public static final DroolsFileType DROOLS_FILE_TYPE = new DroolsFileType();
    @NonNls public static final String DEFAULT_EXTENSION = "drl";

    private DroolsFileType() {
        super(DroolsLanguage.INSTANCE);

        // The provider is keyed to this instance; project and virtualFile may be null and are
        // passed through to the highlighter unchanged.
        FileTypeEditorHighlighterProviders.INSTANCE.addExplicitExtension(this, new EditorHighlighterProvider() {
            public EditorHighlighter getEditorHighlighter(@Nullable Project project, @NotNull FileType fileType, @Nullable VirtualFile virtualFile,
                                                          @NotNull EditorColorsScheme colors) {
                if (fileType == null) {
                    reportNull(0);
                }
                if (colors == null) {
                    reportNull(1);
                }
                return new DroolsEditorHighlighter(project, virtualFile, colors);
            }

            // Index 1 names "colors"; any other index names "fileType".
            private static void reportNull(int index) {
                Object[] args = new Object[3];
                switch (index) {

                    default:
                        args[0] = "fileType";
                        break;

                    case 1:
                        args[0] = "colors";
                        break;
                }

                args[1] = "com/intellij/plugins/drools/DroolsFileType$1";
                args[2] = "getEditorHighlighter";
                String result = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
                throw new IllegalArgumentException(result);
            }
        });
    }

    @NotNull
    @NonNls
    public String getName() {
        String name = DroolsBundle.message("drools.file.type.name");
        if (name == null) {
            reportNull(0);
        }

        return name;
    }

    @NonNls
    @NotNull
    public String getDescription() {
        String description = DroolsBundle.message("drools.file.type.description");
        if (description == null) {
            reportNull(1);
        }

        return description;
    }

    @NotNull
    @NonNls
    public String getDefaultExtension() {
        if ("drl" == null) {
            reportNull(2);
        }

        return "drl";
    }

    public Icon getIcon() {
        return DroolsIcons.Drools_16;
    }

    public String getCharset(@NotNull VirtualFile file, @NotNull byte[] content) {
        if (file == null) {
            reportNull(3);
        }

        if (content == null) {
            reportNull(4);
        }

        // The charset is fixed; file and content are only null-checked and not otherwise read.
        return "UTF-8";
    }

    /**
     * Indexes 0 to 2, and any unknown index, report a null return from getName, getDescription or
     * getDefaultExtension; indexes 3 and 4 report a null file or content argument to getCharset.
     */
    private static void reportNull(int index) {
        String format;
        switch (index) {
            case 0:
            case 1:
            case 2:
            default:
                format = "@NotNull method %s.%s must not return null";
                break;
            case 3:
            case 4:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        int length;
        switch (index) {
            case 0:
            case 1:
            case 2:
            default:
                length = 2;
                break;
            case 3:
            case 4:
                length = 3;
        }

        // Return reports fill two format slots and argument reports fill three, so the array
        // length matches the chosen format.
        Object[] args = new Object[length];
        // For index 4 the arguments become "content", the class path and "getCharset", giving
        // "Argument for @NotNull parameter 'content' of
        // com/intellij/plugins/drools/DroolsFileType.getCharset must not be null".
        switch (index) {
            case 0:
            case 1:
            case 2:
            default:
                args[0] = "com/intellij/plugins/drools/DroolsFileType";
                break;
            case 3:
                args[0] = "file";
                break;
            case 4:
                args[0] = "content";
        }

        // For index 1 this slot is "getDescription", giving "@NotNull method
        // com/intellij/plugins/drools/DroolsFileType.getDescription must not return null".
        switch (index) {
            case 0:
            default:
                args[1] = "getName";
                break;
            case 1:
                args[1] = "getDescription";
                break;
            case 2:
                args[1] = "getDefaultExtension";
                break;
            case 3:
            case 4:
                args[1] = "com/intellij/plugins/drools/DroolsFileType";
        }

        // Only indexes 3 and 4 allocated a third slot; writing args[2] for the two-slot cases
        // would throw ArrayIndexOutOfBoundsException.
        switch (index) {
            case 3:
            case 4:
                args[2] = "getCharset";
                break;
            default:
                break;
        }

        String result = String.format(format, args);
        // Null arguments raise IllegalArgumentException, while null returns raise
        // IllegalStateException.
        throw index == 3 || index == 4 ? new IllegalArgumentException(result) : new IllegalStateException(result);
    }
}
