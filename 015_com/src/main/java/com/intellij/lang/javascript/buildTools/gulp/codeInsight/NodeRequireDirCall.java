package com.intellij.lang.javascript.buildTools.gulp.codeInsight;

import com.intellij.lang.javascript.buildTools.JSPsiUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * A call of the require-dir module, which loads every module of a folder: {@code requireDir('./tasks')} through a
 * variable or import that holds the module, or {@code require('require-dir')('./tasks')}.
 */
public final class NodeRequireDirCall {
  private static final String REQUIRE_DIR = "require-dir";

  private final String myDirPath;

  private NodeRequireDirCall(@NotNull String dirPath) {
    myDirPath = dirPath;
  }

  public static boolean isRequireDirLiteralValue(@Nullable String value) {
    return REQUIRE_DIR.equals(value);
  }

  /** {@code require('require-dir')}. */
  public static boolean isRequireDirRequireCall(@NotNull JSCallExpression call) {
    return call.isRequireCall() && isRequireDirLiteralValue(JSPsiUtil.getFirstArgumentAsString(call.getArgumentList()));
  }

  /** The call where it loads a folder named by a string: through one of the names that hold the module, or directly. */
  public static @Nullable NodeRequireDirCall build(@NotNull JSCallExpression call, @NotNull Set<String> requireDirVarNames) {
    JSExpression callee = call.getMethodExpression();
    boolean isRequireDir = callee instanceof JSReferenceExpression && ((JSReferenceExpression)callee).getQualifier() == null &&
                           requireDirVarNames.contains(((JSReferenceExpression)callee).getReferenceName()) ||
                           callee instanceof JSCallExpression && isRequireDirRequireCall((JSCallExpression)callee);
    if (!isRequireDir) return null;
    String path = JSPsiUtil.getFirstArgumentAsString(call.getArgumentList());
    return path == null ? null : new NodeRequireDirCall(path);
  }

  /** The folder, relative to the folder of the file that makes the call, where it is one. */
  public @Nullable VirtualFile resolveRequiredDir(@Nullable VirtualFile callerFile) {
    VirtualFile base = callerFile == null ? null : callerFile.getParent();
    if (base == null) return null;
    VirtualFile dir = base.findFileByRelativePath(myDirPath);
    return dir != null && dir.isDirectory() ? dir : null;
  }
}
