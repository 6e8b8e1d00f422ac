/*
 * Describes command-line arguments that are resolved against a target environment request only
 * when the command is built. A string parameter stays fixed, and a path parameter becomes an
 * upload on the request's default volume. A map parameter applies a string function to another
 * parameter, both to its resolved target value and to its presentable form. The static factories
 * create each kind, and map can wrap any parameter, including another map.
 */
package com.selradex.util;

import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

public interface GoCommandLineParameter {
  /**
   * Produces the value used on the target. For paths this registers an upload with the request, so
   * it has side effects on the request.
   */
  TargetValue<String> toValue(@NotNull TargetEnvironmentRequest request);

  @NotNull
  String toPresentableString();

  @NotNull
  static GoCommandLineParameter map(@NotNull GoCommandLineParameter parameter, @NotNull Function<? super String, String> mapper) {
    return new MapParameter(parameter, mapper);
  }

  @NotNull
  static GoCommandLineParameter string(@NotNull String s) {
    return new StringParameter(s);
  }

  @NotNull
  static GoCommandLineParameter path(@NotNull String path) {
    return new PathParameter(path);
  }

  class StringParameter implements GoCommandLineParameter {
    @NotNull private final String myValue;

    public StringParameter(@NotNull String value) {
      myValue = value;
    }

    @Override
    public TargetValue<String> toValue(@NotNull TargetEnvironmentRequest request) {
      return TargetValue.fixed(myValue);
    }

    @Override
    public @NotNull String toPresentableString() {
      return myValue;
    }
  }

  class PathParameter implements GoCommandLineParameter {
    @NotNull private final String myPath;

    public PathParameter(@NotNull String path) {
      myPath = path;
    }

    @Override
    public TargetValue<String> toValue(@NotNull TargetEnvironmentRequest request) {
      // Registers the local path for upload. The returned value resolves to the path on the
      // target, which may differ from myPath.
      return request.getDefaultVolume().createUpload(myPath);
    }

    @Override
    public @NotNull String toPresentableString() {
      return myPath;
    }
  }

  class MapParameter implements GoCommandLineParameter {
    private final GoCommandLineParameter myParameter;
    @NotNull private final Function<? super String, String> myMapper;

    public MapParameter(@NotNull GoCommandLineParameter parameter,
                        @NotNull Function<? super String, String> mapper) {
      myParameter = parameter;
      myMapper = mapper;
    }

    @Override
    public TargetValue<String> toValue(@NotNull TargetEnvironmentRequest request) {
      // The mapper runs on the resolved target value, so for a wrapped path it sees the
      // target-side path. toPresentableString instead applies it to the local path.
      return TargetValue.map(myParameter.toValue(request), myMapper);
    }

    @Override
    public @NotNull String toPresentableString() {
      return myMapper.fun(myParameter.toPresentableString());
    }
  }
}
