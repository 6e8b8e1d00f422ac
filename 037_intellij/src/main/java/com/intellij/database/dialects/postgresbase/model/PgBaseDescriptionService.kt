package com.intellij.database.dialects.postgresbase.model

import com.intellij.database.model.DescriptionService

/** The description service of the PostgreSQL family's models (Redshift's builds on it). */
open class PgBaseDescriptionService : DescriptionService()
