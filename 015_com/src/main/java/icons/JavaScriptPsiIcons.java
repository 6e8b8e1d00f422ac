/*
 * Provides the plugin's icons as static constants, grouped into nested classes by kind of element.
 * Each constant is created when its nested class is initialized, through one of the two private
 * load helpers. Most paths load through this class's class loader with a fixed cache key and flag
 * value, while one reuses a path resolved against AllIcons.
 */
package icons;

import com.intellij.icons.AllIcons;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class JavaScriptPsiIcons {
	public static final class FileTypes {
		@NotNull public static final Icon Jsx = load("icons/fileTypes/jsx.svg", -5559076143810565065L, 0);
		@NotNull public static final Icon TSX = load("icons/fileTypes/TSX.svg", -8837940372648325606L, 0);
		@NotNull public static final Icon TypeScriptFile = load("icons/fileTypes/TypeScriptFile.svg", 7392371188379598800L, 0);
	}
	public static final class Classes {
		@NotNull public static final Icon ActionScriptClass = load("icons/classes/ActionScriptClass.svg", 3292759312351943710L, 0);
		/**
		 * Passes flag value 1 instead of 0; the value goes to IconManager unchanged.
		 */
		@NotNull public static final Icon ActionScriptInterface = load("icons/classes/ActionScriptInterface.svg", 3626826891377536780L, 1);
		@NotNull public static final Icon Alias = load("icons/classes/alias.svg", -7742537880892015479L, 0);
		@NotNull public static final Icon JavaScriptClass = load("icons/classes/JavaScriptClass.svg", -1634868982199213776L, 0);
		@NotNull public static final Icon TypeScript_alias = load("icons/classes/typeScript_alias.svg", -4481321264109839278L, 0);
		@NotNull public static final Icon Typescript_Enum = load("icons/classes/typescript_Enum.svg", 1735651321328709903L, 1);
		@NotNull public static final Icon Typescript_Interface = load("icons/classes/typescript_Interface.svg", -8953268973248657803L, 1);
		@NotNull public static final Icon Typescript_Module = load("icons/classes/typescript_Module.svg", -104482833673829174L, 0);
		@NotNull public static final Icon TypeScriptClass = load("icons/classes/TypeScriptClass.svg", 1019774053117796628L, 0);
		@NotNull public static final Icon XmlBackedClass = load("icons/classes/XmlBackedClass.svg", 5601046528310725086L, 0);
	}
	public static final class Members {
		/**
		 * This absolute path is resolved against AllIcons, so it uses the two-argument overload
		 * without a cache key.
		 */
		@Deprecated
		@NotNull public static final Icon Constructor = load("/nodes/method.svg", AllIcons.class);
		@NotNull public static final Icon TypeScript_index_signature = load("icons/members/typeScript_index_signature.svg", -2603097391072568643L, 0);
	}
	/**
	 * Resolves the icons/ paths above with this class's class loader, so those resources must be
	 * reachable from it.
	 */
	@NotNull
	private static Icon load(@NotNull final String path, final long cacheKey, final int flags) {
		return IconManager.getInstance().loadRasterizedIcon(path, JavaScriptPsiIcons.class.getClassLoader(), cacheKey, flags);
	}
	/**
	 * Only Members.Constructor uses this overload.
	 */
	@NotNull
	private static Icon load(@NotNull final String path, @NotNull final Class<?> clazz) {
		return IconManager.getInstance().getIcon(path, clazz);
	}
}
