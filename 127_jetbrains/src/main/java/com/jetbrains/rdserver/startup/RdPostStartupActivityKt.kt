/*
 * Declares the user-data key holding a project's Solution, plus an accessor that throws when none
 * was stored.
 */
@file:JvmName("RdPostStartupActivityKt")

package com.jetbrains.rdserver.startup

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.ide.model.Solution

val SOLUTION_KEY = Key.create<Solution>("com.jetbrains.rdserver.solution")

val Project.solution: Solution get() = getUserData(SOLUTION_KEY)!!
