/*
 * Gives the bulk-operation inspection two entries for Spring Data's CrudRepository, one for save
 * and one for delete, each naming the method twice.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.bulkOperation.BulkMethodInfo;
import com.intellij.codeInspection.bulkOperation.BulkMethodInfoProvider;

import java.util.Arrays;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class JpaBulkMethodInfoProvider implements BulkMethodInfoProvider {
  private static final BulkMethodInfo[] INFOS = {
    new BulkMethodInfo("org.springframework.data.repository.CrudRepository", "save", "save"),
    new BulkMethodInfo("org.springframework.data.repository.CrudRepository", "delete", "delete")

  };

  @NotNull
  @Override
  public Stream<BulkMethodInfo> consumers() {
    // Each call returns a new stream over the same shared array.
    return Arrays.stream(INFOS);
  }
}
