-- Redshift's own catalog queries; the others are PostgreSQL's (PgBaseIntroQueries.sql). :name is a parameter.
---- ListDatabases
select oid as id, datname as name, pg_catalog.pg_get_userbyid(datdba) as owner
from pg_catalog.pg_database
where not datistemplate
order by datname
---- CurrentDatabaseComment
select D.description
from pg_catalog.pg_database B
  join pg_catalog.pg_description D on D.objoid = B.oid
where B.datname = pg_catalog.current_database()
---- RetrievePermissions
select pg_catalog.has_table_privilege('pg_catalog.pg_user_info', 'select') as user_ext
---- RetrieveUsers
select usename as user_name, usesysid as user_id, usesuper as is_super, usecreatedb as can_createdb,
       useconnlimit as conn_limit, valuntil::varchar as valid_until, useconfig::varchar as config
from pg_catalog.pg_user_info
order by usename
---- RetrieveExternalSchemas
select S.schemaname as schema_name, S.esoid as schema_id, N.xmin::varchar::bigint as state_number, S.databasename as database_name,
       S.eskind as schema_kind, S.esoptions as schema_options, D.description, pg_catalog.pg_get_userbyid(S.esowner) as owner
from pg_catalog.svv_external_schemas S
  left join pg_catalog.pg_namespace N on N.oid = S.esoid
  left join pg_catalog.pg_description D on D.objoid = S.esoid and D.objsubid = 0
order by S.schemaname
---- RetrieveExternalTables
select tablename as table_name, location, serialization_lib, input_format, output_format,
       serde_parameters as serde_properties, parameters as props
from pg_catalog.svv_external_tables
where schemaname = :schema_name
order by tablename
---- retrieveBoundlessViewsColumns
select view_name, col_num as position, col_name as column_name, col_type as column_type
from pg_catalog.pg_get_late_binding_view_cols()
       cols(view_schema name, view_name name, col_name name, col_type varchar, col_num int)
where view_schema = :schema_name
order by view_name, col_num
---- RetrieveExternalTablesColumns
select columnnum as position, tablename as table_name, columnname as column_name, external_type as data_type, part_key as partition_key
from pg_catalog.svv_external_columns
where schemaname = :schema_name
order by tablename, columnnum
---- ListExistentSchemaComments
select D.objoid as id, D.objsubid as sub_id
from pg_catalog.pg_description D
  join pg_catalog.pg_class T on T.oid = D.objoid
where T.relnamespace = :schema_id::oid
