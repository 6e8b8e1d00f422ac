package com.intellij.database.dataSource.url.template;

import java.util.Objects;
import org.jetbrains.annotations.NotNull;

/** One URL form of a driver: its name ("default", "Remote", …) and the template text its URLs follow. */
public final class UrlTemplate {
  private final String myName;
  private final String myTemplate;

  public UrlTemplate(@NotNull String name, @NotNull String template) {
    myName = name;
    myTemplate = template;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull String getTemplate() {
    return myTemplate;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof UrlTemplate t && myName.equals(t.myName) && myTemplate.equals(t.myTemplate);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myTemplate);
  }

  @Override
  public String toString() {
    return myName + ": " + myTemplate;
  }
}
