package com.intellij.sql.dialects.mongo.js.psi.resolve.types

import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol

/**
 * What a name in a Mongo shell script stands for: a database (`db`, a `use` target), a collection (a name qualified by a
 * database or a collection), a method (a callee), one of the shell's objects, or nothing known. A database and a
 * collection have the shell's methods as members.
 */
enum class MongoJSType(private val methods: Set<String>) {
  DATABASE(setOf("adminCommand", "aggregate", "createCollection", "createUser", "createView", "currentOp", "dropDatabase",
                 "dropUser", "getCollection", "getCollectionInfos", "getCollectionNames", "getName", "getSiblingDB", "getUsers",
                 "help", "hostInfo", "runCommand", "serverStatus", "stats", "version")),
  COLLECTION(setOf("aggregate", "bulkWrite", "count", "countDocuments", "createIndex", "createIndexes", "deleteMany", "deleteOne",
                   "distinct", "drop", "dropIndex", "dropIndexes", "estimatedDocumentCount", "explain", "find", "findAndModify",
                   "findOne", "findOneAndDelete", "findOneAndReplace", "findOneAndUpdate", "getIndexes", "insert", "insertMany",
                   "insertOne", "mapReduce", "remove", "renameCollection", "replaceOne", "stats", "update", "updateMany",
                   "updateOne", "watch")),
  METHOD(emptySet()),
  OBJECT(emptySet()),
  UNDEFINED(emptySet());

  /** The method of this type named so, called on the qualifier of the text; null where the type has no such member. */
  fun getMember(qualifierText: String, name: String): MongoJSSymbol? =
    if (name in methods) MongoJSSymbol(name, METHOD, qualifierText) else null
}
