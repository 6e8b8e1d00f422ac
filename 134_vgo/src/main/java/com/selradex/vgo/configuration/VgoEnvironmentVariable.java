package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Known module-related environment variables: {@code GO*} env vars introduced in {@code Go 1.11} and newer.
 * <p>See {@link GoSdkVersion}.
 */
public final class VgoEnvironmentVariable {
  //<editor-fold desc="Known module-related environment variables">
  public static final VgoEnvironmentVariable GOPROXY =
    new VgoEnvironmentVariable("GOPROXY", GoBundle.message("go.settings.modules.goproxy.tooltip"),
                               GoBundle.message("go.settings.modules.goproxy.documentation.link.title"),
                               "https://golang.org/cmd/go/#hdr-Module_downloading_and_verification", "direct", "off");
  /**
   * Has a single special value, unlike GOPROXY with two.
   */
  public static final VgoEnvironmentVariable GOSUMDB =
    new VgoEnvironmentVariable("GOSUMDB", GoBundle.message("go.settings.modules.gosumdb.description"),
                               GoBundle.message("go.settings.modules.gosumdb.documentation.link.title"),
                               "https://golang.org/cmd/go/#hdr-Module_authentication_failures", "off");
  /**
   * Declares no special values, so getSpecialValues returns an empty list.
   */
  public static final VgoEnvironmentVariable GOPRIVATE =
    new VgoEnvironmentVariable("GOPRIVATE", GoBundle.message("go.settings.modules.goprivate.description"),
                               GoBundle.message("go.settings.modules.goprivate.documentation.link.title"),
                               "https://golang.org/cmd/go/#hdr-Module_configuration_for_non_public_modules");
  public static final VgoEnvironmentVariable GONOPROXY =
    new VgoEnvironmentVariable("GONOPROXY", GoBundle.message("go.settings.modules.gonoproxy.description"),
                               GoBundle.message("go.settings.modules.goprivate.documentation.link.title"),
                               "https://golang.org/cmd/go/#hdr-Module_configuration_for_non_public_modules");
  public static final VgoEnvironmentVariable GONOSUMDB =
    new VgoEnvironmentVariable("GONOSUMDB", GoBundle.message("go.settings.modules.gonosumdb.description"),
                               GoBundle.message("go.settings.modules.goprivate.documentation.link.title"),
                               "https://golang.org/cmd/go/#hdr-Module_configuration_for_non_public_modules");
  public static final VgoEnvironmentVariable GOMODCACHE =
    new VgoEnvironmentVariable("GOMODCACHE", GoBundle.message("go.settings.modules.gomodcache.description"),
                               GoBundle.message("go.settings.modules.gomodcache.documentation.link.title"),
                               "https://tip.golang.org/doc/go1.15#go-command");
  //</editor-fold>

  private static final LinkedHashMap<GoSdkVersion, LinkedHashMap<String, VgoEnvironmentVariable>> KNOWN_VARS =
    ContainerUtil.newLinkedHashMap(
      Pair.pair(GoSdkVersion.GO_1_11, ContainerUtil.newLinkedHashMap(
        Pair.pair(GOPROXY.getName(), GOPROXY)
      )),
      Pair.pair(GoSdkVersion.GO_1_13, ContainerUtil.newLinkedHashMap(
        Pair.pair(GOSUMDB.getName(), GOSUMDB),
        Pair.pair(GOPRIVATE.getName(), GOPRIVATE),
        Pair.pair(GONOPROXY.getName(), GONOPROXY),
        Pair.pair(GONOSUMDB.getName(), GONOSUMDB)
      )),
      Pair.pair(GoSdkVersion.GO_1_15, ContainerUtil.newLinkedHashMap(
        Pair.pair(GOMODCACHE.getName(), GOMODCACHE)
      ))
    );

  @NotNull
  private static LinkedHashMap<String, VgoEnvironmentVariable> getKnownVariablesMap(@Nullable Project project) {
    // Without a project the development version is used, so every known variable is offered.
    GoSdkVersion sdkVersion = project != null ? GoSdkService.getInstance(project).getSdk(null).getMajorVersion() : GoSdkVersion.GO_DEVEL;
    LinkedHashMap<String, VgoEnvironmentVariable> knownVars = new LinkedHashMap<>();
    // KNOWN_VARS is ordered by version, so the result lists older variables first; a project on Go
    // 1.13 gets GOPROXY, then GOSUMDB, GOPRIVATE, GONOPROXY and GONOSUMDB, but not GOMODCACHE.
    KNOWN_VARS.forEach((version, vars) -> {
      // Versions are added cumulatively: every entry at or below the SDK version contributes its
      // variables.
      if (sdkVersion.isAtLeast(version)) {
        knownVars.putAll(vars);
      }
    });
    return knownVars;
  }

  /**
   * Map of environment variables, which can be set inside Go Modules Setting UI.
   * <p>Includes variables known to Go major SDK versions:
   * <ul>
   * <li>Variables supported by the Go SDK version of the {@code project}, if the project is not {@code null}</li>
   * <li>Variables for the development Go version, if the project is {@code null}</li>
   * </ul>
   * <p>Use {@link VgoEnvironmentVariable#getKnownVariableNames} if there is need to retrieve only the names of variables
   */
  @NotNull
  public static @Unmodifiable Map<String, VgoEnvironmentVariable> getKnownVariables(@Nullable Project project) {
    // The wrapper blocks changes through the returned map; the underlying map is new per call and
    // not shared.
    return Collections.unmodifiableMap(getKnownVariablesMap(project));
  }

  /**
   * List of environment variables, which can be set inside Go Modules Setting UI.
   * <p>Includes variables known to Go major SDK versions:
   * <ul>
   * <li>Variables supported by the Go SDK version of the {@code project}, if the project is not {@code null}</li>
   * <li>Variables for the development Go version, if the project is {@code null}</li>
   * </ul>
   * <p>Use {@link VgoEnvironmentVariable#getKnownVariables} if there is need to retrieve description, docs' title or docs' links
   */
  @NotNull
  public static @Unmodifiable List<String> getKnownVariableNames(@Nullable Project project) {
    // Names come in the same version-then-declaration order as getKnownVariables.
    return List.copyOf(getKnownVariablesMap(project).keySet());
  }

  @NotNull
  private final String myName;
  @NotNull @Nls private final String myDescription;
  @NotNull @Nls private final String myDocumentationTitle;
  @NotNull private final String myDocumentationLink;
  /**
   * Never null: empty when no special values are given, otherwise an immutable list of the values
   * in declaration order.
   */
  @NotNull private final List<@NotNull String> mySpecialValues;

  /**
   * Used for variables that take only free-form values.
   */
  private VgoEnvironmentVariable(@NotNull @NonNls String name,
                                 @NotNull @Nls String description,
                                 @NotNull @Nls String documentationTitle,
                                 @NotNull @NonNls String documentationLink) {
    myName = name;
    myDescription = description;
    myDocumentationTitle = documentationTitle;
    myDocumentationLink = documentationLink;
    // Variables without special values share one empty list.
    mySpecialValues = Collections.emptyList();
  }

  private VgoEnvironmentVariable(@NotNull @NonNls String name,
                                 @NotNull @Nls String description,
                                 @NotNull @Nls String documentationTitle,
                                 @NotNull @NonNls String documentationLink,
                                 @NonNls String @NotNull ... specialValues) {
    myName = name;
    myDescription = description;
    myDocumentationTitle = documentationTitle;
    myDocumentationLink = documentationLink;
    // Copies the varargs into an immutable list, so later changes to the passed array do not show.
    mySpecialValues = ContainerUtil.immutableList(specialValues);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  @Nls
  public String getDescription() {
    return myDescription;
  }

  @NotNull
  @Nls
  public String getDocumentationTitle() {
    return myDocumentationTitle;
  }

  @NotNull
  public String getDocumentationLink() {
    return myDocumentationLink;
  }

  @NotNull
  public List<@NotNull String> getSpecialValues() {
    return mySpecialValues;
  }
}
