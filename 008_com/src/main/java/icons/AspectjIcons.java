/*
 * Holds the AspectJ icons as constants, each loaded once when the class initializes through the
 * IDE's icon manager, with the resource path resolved relative to this class.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class AspectjIcons {

    private static Icon load(String path) {
        IconManager iconManager = IconManager.getInstance();
        return iconManager.getIcon(path, AspectjIcons.class);
    }

    public static final Icon AbstractAspect = load("/icons/abstractAspect.svg");
    public static final Icon Aspect = load("/icons/aspect.svg");
    public static final Icon AspectjOutsideSource = load("/icons/aspectjOutsideSource.svg");
    public static final Icon InterTypes = load("/icons/interTypes.svg");

}
