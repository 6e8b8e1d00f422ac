-- Greenplum's own catalog queries (Greenplum 6); the others are PostgreSQL's (PgBaseIntroQueries.sql). :name is a parameter.
---- RetrieveExternalTables
select T.xmin::text::bigint as state_number, T.oid as id, T.relname as name, E.writable, E.urilocation as locations,
       E.command, pg_catalog.array_to_string(E.execlocation, ',') as exec_location, E.fmttype as format, E.fmtopts as format_options,
       pg_catalog.pg_encoding_to_char(E.encoding) as encoding, E.rejectlimit as reject_limit, E.rejectlimittype as reject_limit_type
from pg_catalog.pg_exttable E
  join pg_catalog.pg_class T on T.oid = E.reloid
where T.relnamespace = :schema_id::oid
---- RetrievePartitions
select R.oid as id, coalesce(R.parname, '') as name, P.parkind as kind, P.parrelid as table_id,
       pg_catalog.array_to_string(P.paratts, ',') as columns, R.parparentrule as parent_id,
       pg_catalog.pg_get_expr(R.parlistvalues, R.parchildrelid) as values_list,
       pg_catalog.pg_get_expr(R.parrangestart, R.parchildrelid) as start_value,
       pg_catalog.pg_get_expr(R.parrangeend, R.parchildrelid) as end_value,
       pg_catalog.pg_get_expr(R.parrangeevery, R.parchildrelid) as every_value,
       R.parrangestartincl as start_inclusive, R.parrangeendincl as end_inclusive, R.parisdefault as is_default,
       R.parruleord as "order", P.parlevel as level
from pg_catalog.pg_partition P
  join pg_catalog.pg_partition_rule R on R.paroid = P.oid
  join pg_catalog.pg_class T on T.oid = P.parrelid
where T.relnamespace = :schema_id::oid
  and not P.paristemplate
order by P.parrelid, P.parlevel, R.parruleord
---- RetrieveDistributionKeys
select D.localoid as table_id, pg_catalog.array_to_string(D.distkey::int2[], ',') as distribution_keys
from pg_catalog.gp_distribution_policy D
  join pg_catalog.pg_class T on T.oid = D.localoid
where T.relnamespace = :schema_id::oid
