/*
 * Each icon field is set once, when the class is initialized, by an IconLoader lookup of a
 * resource path relative to this class; the private constructor leaves only these constants.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/** The OpenAPI and Swagger icons. */
public final class SwaggerIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, SwaggerIcons.class);
  }

  public static final Icon Endpoint = load("/icons/swagger/endpoint.png");
  public static final Icon Entity = load("/icons/swagger/entity.png");
  public static final Icon Openapi = load("/icons/swagger/openapi.png");
  public static final Icon Swagger = load("/icons/swagger/swagger.png");

  private SwaggerIcons() {
  }
}
