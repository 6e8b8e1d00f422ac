-- Cassandra's catalog queries (CQL): the names ending in 3 read system_schema (3.0 and later), those ending in 2 the older system
-- tables; ? is the keyspace's name. Maps are read as JSON.
---- RetrieveSchemas3
select keyspace_name, durable_writes, toJson(replication) as replication from system_schema.keyspaces
---- RetrieveSchemas2
select keyspace_name, durable_writes, strategy_class, strategy_options from system.schema_keyspaces
---- RetrieveTables3
select table_name as name, comment, bloom_filter_fp_chance, toJson(caching) as caching, cdc, toJson(compaction) as compaction,
       toJson(compression) as compression, crc_check_chance, dclocal_read_repair_chance, default_time_to_live, speculative_retry,
       gc_grace_seconds, max_index_interval, memtable_flush_period_in_ms, min_index_interval, read_repair_chance
from system_schema.tables where keyspace_name = ?
---- RetrieveTables2
select columnfamily_name as name, comment, bloom_filter_fp_chance, caching, compaction_strategy_class, compaction_strategy_options,
       compression_parameters, default_time_to_live, speculative_retry, gc_grace_seconds, max_index_interval,
       memtable_flush_period_in_ms, min_index_interval, read_repair_chance
from system.schema_columnfamilies where keyspace_name = ?
---- RetrieveMatViews
select view_name as name, base_table_name, where_clause, comment, bloom_filter_fp_chance, toJson(caching) as caching, cdc,
       toJson(compaction) as compaction, toJson(compression) as compression, crc_check_chance, dclocal_read_repair_chance,
       default_time_to_live, speculative_retry, gc_grace_seconds, max_index_interval, memtable_flush_period_in_ms, min_index_interval,
       read_repair_chance
from system_schema.views where keyspace_name = ?
---- RetrieveColumns3
select column_name as name, table_name, type, kind, clustering_order, position from system_schema.columns where keyspace_name = ?
---- RetrieveColumns2
select column_name as name, validator, columnfamily_name as table_name, type, index_name, index_options, index_type,
       component_index as position
from system.schema_columns where keyspace_name = ?
---- RetrieveIndices3
select index_name as name, table_name, kind, toJson(options) as options from system_schema.indexes where keyspace_name = ?
---- RetrieveIndices2
select index_name as name from system."IndexInfo" where table_name = ?
---- RetrieveTriggers
select trigger_name as name, table_name, toJson(options) as options from system_schema.triggers where keyspace_name = ?
---- RetrieveFunctions
select function_name as name, argument_types, argument_names, body, called_on_null_input, language, return_type
from system_schema.functions where keyspace_name = ?
---- RetrieveAggregates
select aggregate_name as name, argument_types as signature, final_func, return_type, state_func, state_type
from system_schema.aggregates where keyspace_name = ?
---- RetrieveObjectTypes
select type_name as name, field_names, field_types from system_schema.types where keyspace_name = ?
---- RetrieveRoles22
select role as name, can_login, is_superuser from system_auth.roles
---- RetrieveRoles21
select name, super as is_superuser from system_auth.users
