/*
 * Reads gzip-compressed pprof profiles into a call tree for the IDE profiler and maps each frame
 * back to Go declarations for navigation. The provider hands out a parser that decodes the
 * protobuf and indexes locations and functions by id. It registers a metric for each sample type,
 * then turns every sample's location ids into a root-first stack weighted by the sample's last
 * value. Each frame is an element that keeps the function id and symbol name. On navigation the
 * name is split into import path, optional receiver and function name, then resolved through the
 * function or method stub indexes inside a read action, across all Go modules' scopes.
 */
package com.selradex.profiler;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.stubs.index.GoFunctionIndex;
import com.selradex.stubs.index.GoMethodIndex;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.google.perftools.profiles.ProfileProto.Function;
import com.google.perftools.profiles.ProfileProto.Line;
import com.google.perftools.profiles.ProfileProto.Location;
import com.google.perftools.profiles.ProfileProto.Profile;
import com.google.perftools.profiles.ProfileProto.Sample;
import com.google.perftools.profiles.ProfileProto.ValueType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.DefaultMetric;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData;
import com.intellij.profiler.api.ProfilerDumpFileParser;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.SamplingInterval;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.model.NoThreadInfoInProfilerData;
import com.intellij.profiler.ui.BaseCallStackElementRenderer;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.i18n.GoBundle.message;
import static com.intellij.util.ObjectUtils.notNull;

final public class PprofParserProvider implements ProfilerDumpParserProvider {
  @Override
  public @NotNull String getId() {
    return "pprof";
  }

  @Override
  public @NotNull String getName() {
    return "pprof";
  }

  @Override
  public @Nullable String getRequiredFileExtension() {
    return null;
  }

  @Override
  public @NotNull ProfilerDumpFileParser createParser(@Nullable Project project) {
    return new PprofFileParser();
  }

  /**
   * Adds nothing to the base renderer; it is the renderer handed to the profiler data built in
   * parse.
   */
  private static final class PprofRenderer extends BaseCallStackElementRenderer {
  }

  /**
   * Holds the parts of a pprof function name as split by parseSymbol; the receiver is null for
   * plain functions, otherwise it is the raw text between package and function, such as "(*T)".
   */
  private static final class GoSymbol {
    private final String myImportPath;
    private final String myReceiver;
    private final String myFunctionName;

    private GoSymbol(@NotNull String importPath, @Nullable String receiver, @NotNull String functionName) {
      myImportPath = importPath;
      myReceiver = receiver;
      myFunctionName = functionName;
    }
  }

  /**
   * Two elements are equal exactly when they carry the same function id, whatever their names, so
   * the call tree can treat frames created separately for each sample as the same node.
   */
  private static class PperfCallStackElement extends BaseCallStackElement {
    private final long myFunctionId;
    private final String myFunctionName;

    PperfCallStackElement(long functionId, @NotNull String functionName) {
      myFunctionId = functionId;
      myFunctionName = functionName;
    }

    @Override
    public @NotNull String fullName() {
      return myFunctionName;
    }

    @Override
    public boolean isNavigatable() {
      return true;
    }

    @Override
    public NavigatablePsiElement @NotNull [] calcNavigatables(@NotNull Project project) {
      // A name without any dot cannot be split, and a project without Go modules has no scope to
      // search, so both yield no targets.
      GoSymbol symbol = parseSymbol(myFunctionName);
      if (symbol == null) {
        return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
      }
      Collection<Module> modules = GoSdkUtil.getGoModules(project);
      if (modules.isEmpty()) {
        return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
      }
      // Union of every module's scope lets a single index query cover all modules at once.
      GlobalSearchScope[] scopes = ContainerUtil.map2Array(modules, GlobalSearchScope.class, module -> GoUtil.moduleScope(module));
      GlobalSearchScope scope = GlobalSearchScope.union(scopes);
      // Distinct vendoring flags of the modules, so at most two; hasImportPath computes the
      // declaration's import path once per flag and accepts a match under either.
      Set<@NotNull Boolean> vendoring = modules.stream()
        .map(GoVendoringUtil::isVendoringEnabled).collect(Collectors.toSet());
      // Stub index and PSI access must happen under a read action.
      return ApplicationManager.getApplication().runReadAction((Computable<NavigatablePsiElement[]>)()-> {
        List<NavigatablePsiElement> result = new ArrayList<>();
        if (symbol.myReceiver == null) {
          // Functions are looked up by bare name, so same-named functions from other packages come
          // back too and are filtered by import path; returning true keeps the index iterating
          // over all matches.
          GoFunctionIndex.process(symbol.myFunctionName, project, scope, null, function-> {
            if (hasImportPath(function, symbol.myImportPath, vendoring)) {
              GoFile file = function.getContainingFile();
              // Many packages are named main, so a main function is kept only if one of its
              // package directories lies in project content.
              if (GoPsiUtil.isMainFunction(function)) {
                GoPackage goPackage = GoPackage.of(file);
                if (goPackage == null || !ContainerUtil.exists(goPackage.getDirectories(),
                                                               it -> ProjectFileIndex.getInstance(project).isInContent(it))) {
                  // skip main functions outside the project content
                  return true;
                }
              }
              result.add(function);
            }
            return true;
          });
        }
        else {
          // Strips "(", then "*", then ")", so "(*Server)" and "(Server)" both become "Server"; a
          // bare "Server" is left unchanged.
          String typeName = StringUtil.trimEnd(StringUtil.trimStart(StringUtil.trimStart(symbol.myReceiver, "("), "*"), ")");
          // The method index is keyed by package name plus type, and a package name can differ
          // from the last path segment, so every name found for the import path is tried.
          for (String packageName : getPackageNames(project, symbol.myImportPath)) {
            Collection<GoMethodDeclaration> declarations = GoMethodIndex.find(packageName + "." + typeName, project, scope, null);
            for (GoMethodDeclaration declaration : declarations) {
              // The key alone can match types in unrelated packages with the same name, so the
              // method name and full import path are checked as well.
              if (symbol.myFunctionName.equals(declaration.getName()) && hasImportPath(declaration, symbol.myImportPath, vendoring)) {
                result.add(declaration);
              }
            }
          }
        }
        return result.toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY);
      });
    }

    private static boolean hasImportPath(@NotNull GoFunctionOrMethodDeclaration declaration, @NotNull String importPath,
                                         @NotNull Set<@NotNull Boolean> withVendoring) {
      GoFile file = declaration.getContainingFile();
      String packageName = file.getPackageName();
      // A symbol from package main has import path "main", which no real directory matches, so any
      // file in a main package is accepted.
      if ("main".equals(importPath) && "main".equals(packageName)) {
        return true;
      }
      Predicate<String> importPathMatcher = importPath::equals;
      // For an external test package, "example.com/foo_test" is compared with the suffix trimmed,
      // as "example.com/foo", against the package's import path.
      if (importPath.endsWith("_test") && packageName != null && packageName.endsWith("_test")) {
        String targetImportPath = getTargetImportPath(importPath);
        importPathMatcher = targetImportPath::equals;
      }
      GoPackage declarationPackage = GoPackage.of(file);
      // Files with no resolvable package never match.
      return declarationPackage != null && withVendoring.stream()
        .map(declarationPackage::getImportPath)
        .anyMatch(importPathMatcher);
    }

    private static @NotNull Set<String> getPackageNames(@NotNull Project project,
                                                        @NotNull String packageImportPath) {
      if ("main".equals(packageImportPath)) {
        return Collections.singleton("main");
      }
      if (packageImportPath.endsWith("_test")) {
        String targetImportPath = getTargetImportPath(packageImportPath);
        // For a test import path, the packages at the trimmed path are found, and every package
        // name ending in "_test" in their directories is returned.
        return GoPackageUtil.findByImportPath(targetImportPath, project, null, ResolveState.initial()).stream()
          .flatMap(it -> getTestPackageNames(it))
          .collect(Collectors.toSet());
      }
      // Otherwise the declared names of the packages at that path; an empty set means the method
      // search finds nothing.
      return GoPackageUtil.findByImportPath(packageImportPath, project, null, ResolveState.initial()).stream()
        .map(GoPackage::getName)
        .collect(Collectors.toSet());
    }

    private static @NotNull String getTargetImportPath(@NotNull String packageImportPath) {
      // Only a trailing "_test" is removed: "a/b_test" becomes "a/b", while "a/b" is returned as
      // is.
      return StringUtil.trimEnd(packageImportPath, "_test");
    }

    private static @NotNull Stream<String> getTestPackageNames(@NotNull GoPackage goPackage) {
      return goPackage.getPsiDirectories()
        .flatMap(dir -> GoPackageUtil.getAllPackagesInDirectory(dir, null, false)
          .stream()
          .filter(packageName -> packageName.endsWith("_test"))
        );
    }

    @Override
    public boolean equals(Object obj) {
      return obj instanceof PperfCallStackElement && myFunctionId == ((PperfCallStackElement)obj).myFunctionId;
    }

    @Override
    public int hashCode() {
      return Long.hashCode(myFunctionId);
    }
  }

  private static class PprofFileParser implements ProfilerDumpFileParser {
    @Override
    public @Nullable String getHelpId() {
      return null;
    }

    @Override
    public @NotNull ProfilerDumpFileParsingResult parse(@NotNull File file, @NotNull ProgressIndicator indicator) {
      Profile profile;
      try {
        // An IOException, including a non-gzip input failing in GZIPInputStream, becomes a Failure
        // whose text is the exception message or, when that is null, the exception's class name.
        profile = parseProfile(file.getAbsolutePath());
      }
      catch (IOException e) {
        @NlsSafe String name = e.getClass().getName();
        return new Failure(notNull(e.getMessage(), name));
      }
      if (profile == null) {
        return new Failure(message("go.profiler.not.a.pprof.profile.error"));
      }

      DummyCallTreeBuilder<BaseCallStackElement> builder = new DummyCallTreeBuilder<>();

      // Samples reference locations and lines reference functions by id, so both are put in maps
      // pre-sized to their counts for direct lookup.
      Long2ObjectOpenHashMap<Location> locations = new Long2ObjectOpenHashMap<>(profile.getLocationCount());
      for (Location location : profile.getLocationList()) {
        locations.put(location.getId(), location);
      }
      // Checked between phases and after each sample, so a cancelled indicator throws out of parse
      // before any result is returned.
      indicator.checkCanceled();
      // collect functions
      Long2ObjectOpenHashMap<Function> functions = new Long2ObjectOpenHashMap<>(profile.getFunctionCount());

      for (Function function : profile.getFunctionList()) {
        functions.put(function.getId(), function);
      }
      indicator.checkCanceled();
      for (ValueType valueType : profile.getSampleTypeList()) {
        registerMetric(profile, builder, valueType);
      }
      int metricsCount = profile.getSampleTypeCount();

      for (Sample sample : profile.getSampleList()) {
        List<BaseCallStackElement> stack = new ArrayList<>(sample.getLocationIdCount());
        // Unknown location ids and lines whose function id is not in the map are skipped; a
        // location with several lines adds one element per line in listed order.
        for (Long locationId : sample.getLocationIdList()) {
          Location location = locations.get(locationId);
          if (location != null) {
            for (Line line : location.getLineList()) {
              Function function = functions.get(line.getFunctionId());
              if (function != null) {
                // The function name is stored as an index into the profile's string table and is
                // cast to int for the lookup.
                String functionName = profile.getStringTable((int)function.getName());
                stack.add(new PperfCallStackElement(function.getId(), functionName));
              }
            }
          }
        }
        if (!stack.isEmpty()) {
          // A mismatch throws an unchecked exception that aborts the whole parse rather than
          // returning a Failure.
          if (sample.getValueCount() != metricsCount) {
            throw new RuntimeException("Number of values in a sample doesn't match number of metrics");
          }
          // The last sample type, whose metric the builder keeps, drives the tree. Samples with zero
          // or negative values are dropped, and stacks where nothing resolved are dropped too.
          long sampleValue = sample.getValue(metricsCount - 1);
          if (sampleValue > 0) {
            // pprof lists a sample's locations leaf first, so the stack is reversed to run from
            // root to leaf.
            builder.addStack(NoThreadInfoInProfilerData.INSTANCE, ContainerUtil.reverse(stack), sampleValue);
          }
        }
        indicator.checkCanceled();
      }

      // The result carries only the call tree and renderer; no thread information is recorded.
      return new Success(new NewCallTreeOnlyProfilerData(builder, new PprofRenderer()));
    }

    private static void registerMetric(@NotNull Profile profile,
                                       @NotNull DummyCallTreeBuilder<BaseCallStackElement> builder,
                                       @NotNull ValueType valueType) {
      // A unit naming a TimeUnit constant, such as "nanoseconds", is shown as the constant's name,
      // "NANOSECONDS"; other units such as "bytes" or "count" are kept as written.
      String unit = profile.getStringTable((int)valueType.getUnit());
      TimeUnit timeUnit = getTimeUnit(unit);
      if (timeUnit != null) {
        @NlsSafe String timeUnitString = timeUnit.toString();
        builder.setMetric(new DefaultMetric(getMetricName(profile, valueType), timeUnitString));
      }
      else {
        builder.setMetric(new DefaultMetric(getMetricName(profile, valueType), unit));
      }
    }

    private static @Nullable TimeUnit getTimeUnit(@Nullable String unitName) {
      if (unitName == null) {
        return null;
      }
      try {
        // Uppercasing with Locale.US keeps the result a valid constant name; in a Turkish locale
        // "milliseconds" would turn into "MİLLİSECONDS" and fail to match.
        return TimeUnit.valueOf(unitName.toUpperCase(Locale.US));
      }
      catch (IllegalArgumentException e) {
        // Unknown unit names give null, so the caller falls back to the raw unit string.
        return null;
      }
    }

    private static @Nls @NotNull String getMetricName(@NotNull Profile profile, @NotNull ValueType valueType) {
      String name = profile.getStringTable((int)valueType.getType());
      // Sample type names used by Go profiles get localized names; any other is capitalized, so
      // "samples" becomes "Samples".
      switch (name) {
        case "cpu":
          return message("go.profiler.cpu.time.metric.name");
        case "alloc_objects":
          return message("go.profiler.allocated.objects.metric.name");
        case "alloc_space":
          return message("go.profiler.allocated.space.metric.name");
        case "inuse_objects":
          return message("go.profiler.in.use.objects.metric.name");
        case "inuse_space":
          return message("go.profiler.in.use.space.metric.name");
        default:
          return StringUtil.capitalize(name);
      }
    }

    private static @Nullable SamplingInterval getSamplingInterval(@NotNull Profile profile) {
      if (!profile.hasPeriodType()) return null;
      ValueType periodType = profile.getPeriodType();
      ValueType type = ContainerUtil.find(profile.getSampleTypeList(), valueType -> valueType.getUnit() == periodType.getUnit());
      if (type == null) return null;
      String unitName = profile.getStringTable((int)type.getUnit());
      try {
        return new SamplingInterval(profile.getPeriod(), TimeUnit.valueOf(unitName));
      }
      catch (IllegalArgumentException e) {
        return null;
      }
    }

    private static @Nullable Profile parseProfile(@NotNull String path) throws IOException {
      // The file must be gzip-compressed, and try-with-resources closes both streams even when
      // decoding throws.
      try (InputStream stream = new GZIPInputStream(new FileInputStream(path))) {
        return Profile.parseFrom(stream);
      }
    }
  }

  /**
   * Example "github.com/a/b.(*T).Run": the last dot gives function "Run", and the first dot after
   * the last slash ends the package at "github.com/a/b", leaving receiver "(*T)". Starting the
   * search at the last slash skips dots in domain names.
   */
  private static @Nullable GoSymbol parseSymbol(@NotNull String fullName) {
    int functionStart = fullName.lastIndexOf('.');
    if (functionStart == -1) return null;
    int lastSlash = fullName.lastIndexOf('/');
    // Without a slash the package ends at the first dot, so "main.main" gives packageEnd equal to
    // functionStart, which is 4, and a symbol with package "main", no receiver and function
    // "main".
    if (lastSlash == -1) lastSlash = 0;
    int packageEnd = fullName.indexOf('.', lastSlash);
    String packagePath = fullName.substring(0, packageEnd);
    String functionName = fullName.substring(functionStart + 1);
    return packageEnd == functionStart ? new GoSymbol(packagePath, null, functionName)
                                       : new GoSymbol(packagePath, fullName.substring(packageEnd + 1, functionStart), functionName);
  }
}
