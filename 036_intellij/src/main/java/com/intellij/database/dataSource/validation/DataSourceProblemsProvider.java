package com.intellij.database.dataSource.validation;

import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

/** Something on the data sources dialog whose settings may have problems. */
public interface DataSourceProblemsProvider {
  void collectProblems(@NotNull Consumer<? super DataSourceProblem> consumer);
}
