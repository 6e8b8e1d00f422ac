package icons;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Provides reference to core CDI icons.
 */
public final class CdiCoreIcons {

    /**
     * Resolves the path against this class's loader, so every icon here is looked up among this
     * plugin's own resources, and the leading slash makes the path absolute from the resource root
     * rather than relative to the icons package.
     */
    private static Icon load(String path) {
        return IconLoader.getIcon(path, CdiCoreIcons.class);
    }

    /**
     * Lets an icon come from another class's loader; the deprecated Inject icon uses it to reuse a
     * platform icon from AllIcons instead of a file bundled with this plugin.
     */
    private static Icon load(String path, Class<?> clazz) {
        return IconLoader.getIcon(path, clazz);
    }

    /**
     * CDI icon
     */
    public static final Icon Cdi = load("/resources/icons/cdi.svg");
    /**
     * CDI bean icon
     */
    public static final Icon CdiBean = load("/resources/icons/cdiBean.svg");
    /**
     * CDI tool window icon
     */
    public static final Icon CdiToolWindow = load("/resources/icons/cdiToolWindow.svg");
    /**
     * Decorator icon
     */
    public static final Icon Decorator = load("/resources/icons/decorator.svg");
    /**
     * Deployments panel icon
     */
    public static final Icon Deployments = load("/resources/icons/deployments.svg");
    /**
     * Gutter icons.
     */
    public final static class Gutter {
        /**
         * Navigation icon for a bean injection.
         */
        public static final Icon CdiBean = load("/resources/icons/gutter/cdiBean.svg");
        /**
         * Navigation icon for a fire method.
         */
        public static final Icon GotoFires = load("/resources/icons/gutter/gotoFires.svg");
        /**
         * Navigation icon for an observer method.
         */
        public static final Icon GotoObserves = load("/resources/icons/gutter/gotoObserves.svg");
        /**
         * Navigation icon for an injection spot.
         */
        public static final Icon Inject = load("/resources/icons/gutter/inject.svg");
    }
    /**
     * Interceptors icon
     */
    public static final Icon Interceptors = load("/resources/icons/interceptors.svg");
    /**
     * Producer icon
     */
    public static final Icon Produces = load("/resources/icons/produces.svg");
    /**
     * Scopes icon
     */
    public static final Icon Scopes = load("/resources/icons/scopes.svg");
    /**
     * @deprecated
     * Use <code>CdiBean</code> icon.
     */
    @Deprecated
    public static final Icon Binding = CdiCoreIcons.CdiBean;

    /**
     * @deprecated
     * Use <code>Gutter.GotoFires</code> icon.
     */
    @Deprecated
    public static final Icon GotoFires = load("/resources/icons/gotoFires.png");
    /**
     * @deprecated
     * Use <code>Gutter.GotoObserves</code> icon.
     */
    @Deprecated
    public static final Icon GotoObserves = load("/resources/icons/gotoObserves.png");
    /**
     * @deprecated
     * Use <code>Gutter.Inject</code> icon.
     */
    @Deprecated
    public static final Icon Inject = load("/nodes/plugin.svg", AllIcons.class);


}
