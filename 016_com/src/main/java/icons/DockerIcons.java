package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of the Docker integration, loaded as rasterized images from the bundled SVG files.
 */
public final class DockerIcons {
  /**
   * All icons load when the class is first used; an exception in any load call fails class
   * initialization, and every icon becomes unusable.
   */
  @NotNull
  public static final Icon SingleImage = load("icons/SingleImage.svg", -272907836087384329L, 0);
  @NotNull
  public static final Icon PullImage = load("icons/PullImage.svg", 588342489482316968L, 2);
  @NotNull
  public static final Icon ImagesList_2 = load("icons/ImagesList_2.svg", -354357902519820818L, 0);
  /**
   * The flags value is handed on unchanged; only PullImage, Docker_toolwin and PushImage pass 2,
   * and all others pass 0.
   */
  @NotNull
  public static final Icon Docker_toolwin = load("icons/Docker_toolwin.svg", -5602866180672060381L, 0x2);
  @NotNull
  public static final Icon SingleRunningContainer =
      load("icons/SingleRunningContainer.svg", -6993829811826959119L, 0);
  @NotNull
  public static final Icon SingleStoppedContainer =
      load("icons/SingleStoppedContainer.svg", 6708402347570869143L, 0);
  @NotNull
  public static final Icon ContainersList_2 =
      load("icons/ContainersList_2.svg", 9000315888915551543L, 0);
  @NotNull
  public static final Icon ContainersList_3 =
      load("icons/ContainersList_3.svg", -4368230464967963504L, 0);
  @NotNull
  public static final Icon Docker = load("icons/Docker.svg", -1287266233607274067L, 0);
  @NotNull
  public static final Icon PushImage = load("icons/PushImage.svg", -8182585636835191892L, 0x2);
  @NotNull
  public static final Icon DockerCompose =
      load("icons/DockerCompose.svg", -2226386741762136941L, 0);
  @NotNull
  public static final Icon DockerComposeFile =
      load("icons/DockerComposeFile.svg", -5922629826080469148L, 0);
  @NotNull
  public static final Icon DockerFile_1 = load("icons/DockerFile_1.svg", -2850777357661381674L, 0);

  /**
   * Loads a rasterized icon from the specified SVG file through the {@link IconManager}.
   * @param path path to an SVG file, e.g.: icons/Docker.svg
   * @param requiredChecksum key under which the loaded icon is cached
   * @param flags loading flags passed on to the icon manager
   * @return raster icon built from SVG icon.
   */
  @NotNull
  private static Icon load(
      @NotNull String path, long requiredChecksum, int flags) {
    // A null path fails here with IllegalArgumentException before the icon manager is called.
    if (path == null) {
      $$$reportNull$$$0(0);
    }

    // Resolving through this class's loader finds the SVG among the resources bundled alongside
    // DockerIcons.
    @SuppressWarnings("ConstantConditions") Icon icon =
        IconManager.getInstance()
            .loadRasterizedIcon(
                path, DockerIcons.class.getClassLoader(), requiredChecksum, flags);
    // A null result throws IllegalStateException, so every field above is non-null once the class
    // is initialized.
    if (icon == null) {
      $$$reportNull$$$0(1);
    }

    return icon;
  }

  /**
   * Index 1 reports a null return, and any other index reports a null path.
   */
  private static void $$$reportNull$$$0(int n) {
    String format;
    Object[] args;

    switch (n) {
      case 1:
        // null returned from load
        format = "@NotNull method %s.%s must not return null";
        args = new Object[] {"icons/DockerIcons", "load"};
        break;
      default:
        // null passed as the path argument of load
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        args = new Object[] {"path", "icons/DockerIcons", "load"};
        break;
    }
    // For index 0 this yields "Argument for @NotNull parameter 'path' of icons/DockerIcons.load
    // must not be null".
    String message = String.format(format, args);
    RuntimeException exception;
    switch (n) {
      case 1:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    // This method never returns normally.
    throw exception;
  }
}
