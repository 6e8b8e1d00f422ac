/*
 * Turns .flowconfig include and ignore lines into matchers relative to the config directory,
 * replacing <PROJECT_ROOT> with that directory's path. Include lines become absolute canonical
 * glob paths that are handed to TypeScriptConfigUtil.getMatcher. Ignore lines are joined into one
 * regex anchored at the path start.
 */
package com.intellij.lang.javascript.flow.flowconfig;

import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSConfigUtil {

    @Nullable
    public static PathMatcher getRegularExpressionForGlobPattern(@NotNull Collection<String> specs,
                                                                 @NotNull VirtualFile baseDirectory) {
        //we must have absolute files for checks (with folders)
        final Collection<String> correctSpecs = new ArrayList<>();
        specs.forEach(file -> {
            correctSpecs.add(FileUtil.toCanonicalPath(baseDirectory.getCanonicalPath() + "/" + file));
        });
        return TypeScriptConfigUtil.getMatcher(baseDirectory, replaceProjectRoot(correctSpecs, baseDirectory), true);
    }

    @NotNull
    private static Collection<String> replaceProjectRoot(@NotNull Collection<String> collection, @NotNull VirtualFile baseDirectory) {
        return ContainerUtil.map(collection, it -> replaceProjectRootPlaceholder(baseDirectory, it));
    }

    @Nullable
    public static String getRegularExpression(@NotNull Collection<String> regularExpressions, @NotNull VirtualFile baseDir) {
        final Collection<String> correctRootCollection = replaceProjectRoot(regularExpressions, baseDir);
        // matches a path that starts with any of the expressions, either exactly or followed by a separator
        return "^(" + StringUtil.join(correctRootCollection, "|") + ")($|\\/)";
    }

    private static String replaceProjectRootPlaceholder(VirtualFile baseDirectory, String regex) {
        // Every occurrence of the placeholder is replaced literally with the directory's path.
        return StringUtil.replace(regex, "<PROJECT_ROOT>", baseDirectory.getPath());
    }

}
