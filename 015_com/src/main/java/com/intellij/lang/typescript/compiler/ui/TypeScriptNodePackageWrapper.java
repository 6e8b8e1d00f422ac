/*
 * Connects the TypeScript compiler settings to a Node package chooser field. It builds a
 * descriptor that lists a custom directory package, packages found by the base descriptor, and a
 * bundled package, in that order. reset and isModified derive the expected package from the
 * settings through getPackageFromSettings, while apply writes the field's selection back as one of
 * three version types plus an optional service directory. The bundled package is stored in
 * settings and looked up through the "Bundled" marker path.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.javascript.nodejs.util.NodePackageField;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptNodePackageWrapper {
  /**
   * Marker path that createPackage maps to the shared bundled package; it is also the presentable
   * path the bundled package shows in the chooser.
   */
  public static final String BUNDLED = "Bundled";
  @NotNull
  private final NodeJsInterpreterField myInterpreterField;
  @NotNull
  private final TypeScriptCompilerSettings mySettings;
  @NotNull
  private final NodePackageField myField;
  @NotNull
  private final Project myProject;
  @NotNull
  private final TypeScriptNodePackageDescriptor myDescriptor;

  @NotNull
  public static TypeScriptNodePackageDescriptor createDescriptor(@Nullable Project project, @NotNull final TypeScriptCompilerSettings settings) {
    String libVersion = TypeScriptLibraryProvider.getVersion(project);

    NodePackage bundledVersion = createBundledVersion(project, libVersion);

    final TypeScriptCompilerSettings.TypeScriptCompilerVersionType type = settings.getVersionType();
    // A custom package exists only for the SERVICE_DIRECTORY type, and its path is normalized so
    // that a stored directory ending in "lib" points at its parent package directory.
    NodePackage customPackage =
      type == TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY
      ? new NodePackage(removeExactLibPrefix(settings.getTypeScriptServiceDirectory()))
      : null;
    return new TypeScriptNodePackageDescriptor(bundledVersion, customPackage);
  }

  @NotNull
  public static NodePackage createBundledVersion(Project project, String libVersion) {
    // The bundled path comes from the project's own settings default directory, not from the
    // settings object handed to createDescriptor.
    String path = TypeScriptCompilerSettings.getSettings(project).getDefaultTypeScriptServiceDirectory();
    return new EmbeddedTypeScriptNodePackage(path, libVersion);
  }


  /**
   * Use this for listing packages
   */
  public static final class TypeScriptNodePackageDescriptor extends NodePackageDescriptor {
    @Nullable
    private final NodePackage myCustomPackage;
    @NotNull
    private final NodePackage myBundledVersion;

    private TypeScriptNodePackageDescriptor(@NotNull NodePackage bundledVersion, @Nullable NodePackage customPackage) {
      super("typescript");
      myCustomPackage = customPackage;
      myBundledVersion = bundledVersion;
    }

    @Override
    @NotNull
    public List<NodePackage> listAvailable(@NotNull Project project,
                                           @Nullable NodeJsInterpreter interpreter,
                                           @Nullable VirtualFile contextFileOrDirectory,
                                           boolean directDependenciesInsideProject) {
      // The LinkedHashSet keeps the order custom, discovered, bundled and drops duplicates by
      // NodePackage equality, so a custom package that the search also finds appears once, at the
      // front.
      Set<NodePackage> results = new LinkedHashSet<>();
      if (myCustomPackage != null) results.add(myCustomPackage);

      // In unit test mode no search runs, so the list holds only the custom package (if any) and
      // the bundled one.
      if (!ApplicationManager.getApplication().isUnitTestMode()) {
        // When only direct dependencies inside the project are wanted, the base search gets a null
        // interpreter; otherwise it receives the caller's interpreter.
        NodeJsInterpreter forSearchigGlobalPackages = directDependenciesInsideProject ? null : interpreter;
        results.addAll(super.listAvailable(project, forSearchigGlobalPackages, contextFileOrDirectory, directDependenciesInsideProject));
      }
      results.add(myBundledVersion);

      return new ArrayList<>(results);
    }

    @NotNull
    public NodePackage getDefaultPackage(@NotNull Project project) {
      // The default is the first package the base descriptor finds among direct project
      // dependencies, with no interpreter or context. When nothing is found it falls back to the
      // bundled package; apply compares the selection against this to pick EMBEDDED_OR_DETECTED.
      final List<NodePackage> packages = super.listAvailable(project, null, null, true);

      NodePackage defaultPackage = ContainerUtil.getFirstItem(packages);

      return defaultPackage == null ? myBundledVersion : defaultPackage;
    }

    @NotNull
    @Override
    public NodePackage createPackage(@NotNull String path) {
      // Returning the one stored bundled instance keeps equals comparisons against the field's
      // selection consistent; every other path goes to the base descriptor.
      if (BUNDLED.equals(path)) {
        return myBundledVersion;
      }
      return super.createPackage(path);
    }
  }

  @NotNull
  public NodePackageField getField() {
    return myField;
  }

  public TypeScriptNodePackageWrapper(@NotNull Project project,
                                      @NotNull NodeJsInterpreterField interpreterField,
                                      @NotNull TypeScriptCompilerSettings settings) {
    // The descriptor is built before the field because the field lists its choices from it.
    myDescriptor = createDescriptor(project, settings);
    myField = new NodePackageField(interpreterField, myDescriptor, null);
    myProject = project;
    myInterpreterField = interpreterField;
    mySettings = settings;
  }

  public boolean isModified() {
    // Compares the package derived from the current settings and the currently chosen interpreter
    // against the selection, so for EMBEDDED_OR_DETECTED the answer can change when detected
    // dependencies change.
    return !getPackageFromSettings(myProject, myDescriptor, mySettings, myInterpreterField.getInterpreter()).equals(myField.getSelected());
  }

  public void reset() {
    myField.setSelected(getPackageFromSettings(myProject, myDescriptor, mySettings, myInterpreterField.getInterpreter()));
  }

  public void apply() throws ConfigurationException {
    NodePackage selected = myField.getSelected();

    // An invalid selection aborts before any setting is written, leaving the settings untouched.
    if (!selected.isValid()) {
      throw new ConfigurationException(JavaScriptBundle.message("dialog.message.incorrect.path.to.typescript.package"));
    }

    final NodePackage firstPackage = myDescriptor.getDefaultPackage(myProject);
    // The default check runs first, so choosing the detected default is stored as
    // EMBEDDED_OR_DETECTED. Example: with no TypeScript dependency in the project the default is
    // the bundled package, so choosing Bundled saves EMBEDDED_OR_DETECTED rather than EMBEDDED.
    if (selected.equals(firstPackage)) {
      mySettings.setVersionType(TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED_OR_DETECTED);
      mySettings.setTypeScriptServiceDirectory(null);
    }
    else if (selected instanceof EmbeddedTypeScriptNodePackage) {
      mySettings.setVersionType(TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED);
      mySettings.setTypeScriptServiceDirectory(null);
    }
    else {
      // Any other package is saved as an explicit directory using its system-independent path.
      mySettings.setVersionType(TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY);
      mySettings.setTypeScriptServiceDirectory(selected.getSystemIndependentPath());
    }
  }

  @NotNull
  public static NodePackage getPackageFromSettings(@NotNull Project project, @NotNull NodePackageDescriptor descriptor, @NotNull TypeScriptCompilerSettings settings, @Nullable NodeJsInterpreter interpreter) {
    TypeScriptCompilerSettings.TypeScriptCompilerVersionType type = settings.getVersionType();
    if (type == TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED) {
      return descriptor.createPackage(TypeScriptNodePackageWrapper.BUNDLED);
    }
    if (type == TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY) {
      return descriptor.createPackage(removeExactLibPrefix(settings.getTypeScriptServiceDirectory()));
    }
    // EMBEDDED_OR_DETECTED, and any type not matched above, asks the descriptor for its first
    // direct dependency package using the given interpreter.
    return descriptor.findFirstDirectDependencyPackage(project, interpreter, null);
  }

  /**
   * Bundled package: it points at the default service directory but presents itself as "Bundled"
   * and reports its version from the library version string passed in.
   */
  private static final class EmbeddedTypeScriptNodePackage extends NodePackage {
    private final String myVersion;

    EmbeddedTypeScriptNodePackage(@NotNull String libDirectory, @NotNull String libVersion) {
      super(libDirectory);
      myVersion = libVersion;
    }

    @Override
    @NotNull
    public String getPresentablePath() {
      return BUNDLED;
    }

    @Nullable
    @Override
    public SemVer getVersion() {
      // Returns null when the stored version text does not parse as a semantic version.
      return SemVer.parseFromText(myVersion);
    }
  }


  /**
   * Null becomes an empty string. Trailing slashes are trimmed, and if the last segment is exactly
   * "lib" the parent of the given path is returned. Example: "/x/typescript/lib" gives
   * "/x/typescript" and "/x/typescript/" gives "/x/typescript", while "/x/library" is unchanged.
   */
  @NotNull
  private static String removeExactLibPrefix(@Nullable String path) {
    if (path == null) {
      return "";
    }

    String fixedPath = StringUtil.trimEnd(path, "/");
    String fileName = PathUtil.getFileName(fixedPath);
    if ("lib".equals(fileName)) {
      // path / lib / typescript.js
      return StringUtil.notNullize(PathUtil.getParentPath(path));
    }

    return fixedPath;
  }
}
