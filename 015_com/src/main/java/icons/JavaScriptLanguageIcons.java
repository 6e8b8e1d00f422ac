/*
 * Groups the plug-in's icons as constants in nested classes, one class per area. Each icon is
 * loaded through the platform IconManager from a resource path when its nested class is first
 * initialized. After that the same Icon object is reused wherever the constant is read.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** The JavaScript plug-in's icons (blank placeholders here). */
public final class JavaScriptLanguageIcons {
  /**
   * Every icon goes through this one call, which passes this class along with the path for the
   * manager's lookup.
   */
  private static @NotNull Icon load(@NotNull String path) {
    return IconManager.getInstance().getIcon(path, JavaScriptLanguageIcons.class);
  }

  public static final class Nodejs {
    public static final @NotNull Icon Yarn = load("/icons/nodejs/yarn.svg");
  }

  public static final class Typescript {
    public static final @NotNull Icon TypeScript_Compiler = load("/icons/typescript/typeScript_Compiler.svg");
  }

  public static final class Flowjs {
    public static final @NotNull Icon Flow13 = load("/icons/flowjs/flow13.svg");
  }

  public static final class FileTypes {
    public static final @NotNull Icon Stylelint = load("/icons/fileTypes/stylelint.svg");
  }

  public static final class Library {
    public static final @NotNull Icon JsCompact = load("/icons/library/jsCompact.svg");
  }

  public static final class Logos {
    public static final @NotNull Icon TwitterBootstrapLogo = load("/icons/logos/twitterBootstrapLogo.svg");
  }

  /**
   * Gulp's icon sits directly in this group, while Grunt and npm each get a nested class of their
   * own.
   */
  public static final class BuildTools {
    public static final @NotNull Icon Gulp16 = load("/icons/buildTools/gulp/gulp16.svg");

    public static final class Grunt {
      public static final @NotNull Icon Grunt = load("/icons/buildTools/grunt/grunt.svg");
    }

    public static final class Npm {
      public static final @NotNull Icon Npm_16 = load("/icons/buildTools/npm/npm_16.svg");
    }
  }
}
