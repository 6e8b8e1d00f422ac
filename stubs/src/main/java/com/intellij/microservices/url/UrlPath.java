// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class UrlPath {
  private final List<PathSegment> segments;

  public UrlPath(List<PathSegment> segments) {
    this.segments = segments;
  }

  public List<PathSegment> getSegments() {
    return segments;
  }

  /** Renders a variable segment as its full "{name}". */
  public static final PathSegmentRenderer FULL_PATH_VARIABLE_PRESENTATION = new PathSegmentRenderer() {};

  /** The path with no segments. */
  public static final UrlPath EMPTY = new UrlPath(List.of());

  /** The path of a URL mapping written with {variable} segments ("/users/{id}"); none gives the empty path. */
  public static UrlPath fromUrlMapping(String mapping) {
    return mapping == null ? EMPTY : com.intellij.microservices.url.references.UrlExtractors.fromSpringLikeUrlMapping(mapping);
  }

  /** The paths a request path stands for: the stand-in gives the path itself. */
  public static Iterable<UrlPath> combinations(UrlPath path) {
    return List.of(path);
  }

  /** The segments joined by slashes, a variable or undefined segment as "*". */
  public String toStringWithStars() {
    return getPresentation(new PathSegmentRenderer() {
      @Override
      public String visitVariable(PathSegment.Variable variable) {
        return "*";
      }
    });
  }

  /** The segments, each as the renderer gives it, joined by slashes. */
  public String getPresentation(PathSegmentRenderer renderer) {
    return segments.stream().map(segment -> segment.render(renderer)).collect(Collectors.joining("/"));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof UrlPath && ((UrlPath)o).segments.equals(segments);
  }

  @Override
  public int hashCode() {
    return segments.hashCode();
  }

  public interface PathSegmentRenderer {
    default String visitExact(PathSegment.Exact exact) {
      return exact.getValue();
    }

    default String visitVariable(PathSegment.Variable variable) {
      return "{" + variable.getVariableName() + "}";
    }

    default String visitUndefined() {
      return "*";
    }

    /** The segment as this renderer gives it. */
    default String patternMatch(PathSegment segment) {
      return segment.render(this);
    }
  }

  public interface PathSegment {
    String render(PathSegmentRenderer renderer);

    /** Whether the segment is an exact one with no text. */
    default boolean isEmpty() {
      return false;
    }

    class Exact implements PathSegment {
      private final String value;

      public Exact(String value) {
        this.value = value;
      }

      public String getValue() {
        return value;
      }

      @Override
      public boolean isEmpty() {
        return value.isEmpty();
      }

      @Override
      public String render(PathSegmentRenderer renderer) {
        return renderer.visitExact(this);
      }

      @Override
      public boolean equals(Object o) {
        return o instanceof Exact && ((Exact)o).value.equals(value);
      }

      @Override
      public int hashCode() {
        return value.hashCode();
      }
    }

    class Variable implements PathSegment {
      private final String variableName;

      public Variable(String variableName) {
        this.variableName = variableName;
      }

      public String getVariableName() {
        return variableName;
      }

      @Override
      public String render(PathSegmentRenderer renderer) {
        return renderer.visitVariable(this);
      }

      @Override
      public boolean equals(Object o) {
        return o instanceof Variable && Objects.equals(((Variable)o).variableName, variableName);
      }

      @Override
      public int hashCode() {
        return Objects.hashCode(variableName);
      }
    }

    PathSegment UNDEFINED = PathSegmentRenderer::visitUndefined;
    /** The same segment, under the name callers import. */
    PathSegment Undefined = UNDEFINED;
  }

  /** The URL with each "{...}" path variable written as "*" (null for null). */
  public static String toStarsString(String url) {
    return url == null ? null : url.replaceAll("\\{[^}/]*}", "*");
  }
}
