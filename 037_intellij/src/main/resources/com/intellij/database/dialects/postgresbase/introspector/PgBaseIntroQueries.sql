-- The catalog queries of the PostgreSQL family (PostgreSQL 11 and later); a line "---- Name" starts each, :name is a parameter.
---- DbAge
select pg_catalog.age(datfrozenxid) from pg_catalog.pg_database where datname = pg_catalog.current_database()
---- StateNumber
select pg_catalog.txid_snapshot_xmax(pg_catalog.txid_current_snapshot()) % 4294967296
---- CurrentXid
select pg_catalog.txid_current() % 4294967296
---- ListSchemas
select N.oid as id, N.xmin::text::bigint as state_number, N.nspname as name, D.description,
       pg_catalog.pg_get_userbyid(N.nspowner) as owner
from pg_catalog.pg_namespace N
  left join pg_catalog.pg_description D on D.objoid = N.oid and D.classoid = 'pg_catalog.pg_namespace'::regclass
order by N.nspname
---- ListLanguages
select L.oid as id, L.xmin::text::bigint as state_number, L.lanname as name, L.lanpltrusted as trusted,
       H.proname as handler, HS.nspname as handlerSchema, I.proname as inline, IS_.nspname as inlineSchema,
       V.proname as validator, VS.nspname as validatorSchema
from pg_catalog.pg_language L
  left join pg_catalog.pg_proc H on H.oid = L.lanplcallfoid left join pg_catalog.pg_namespace HS on HS.oid = H.pronamespace
  left join pg_catalog.pg_proc I on I.oid = L.laninline left join pg_catalog.pg_namespace IS_ on IS_.oid = I.pronamespace
  left join pg_catalog.pg_proc V on V.oid = L.lanvalidator left join pg_catalog.pg_namespace VS on VS.oid = V.pronamespace
order by L.lanname
---- CheckSchemaChanges
select exists(select 1 from pg_catalog.pg_class where relnamespace = :schema_id::oid and pg_catalog.age(xmin) <= pg_catalog.age(:tx::varchar::xid)
              union all
              select 1 from pg_catalog.pg_proc where pronamespace = :schema_id::oid and pg_catalog.age(xmin) <= pg_catalog.age(:tx::varchar::xid)
              union all
              select 1 from pg_catalog.pg_type where typnamespace = :schema_id::oid and pg_catalog.age(xmin) <= pg_catalog.age(:tx::varchar::xid))
---- ListExistentClasses
select oid from pg_catalog.pg_class where relnamespace = :schema_id::oid
union all select oid from pg_catalog.pg_type where typnamespace = :schema_id::oid
union all select oid from pg_catalog.pg_proc where pronamespace = :schema_id::oid
union all select oid from pg_catalog.pg_operator where oprnamespace = :schema_id::oid
union all select oid from pg_catalog.pg_constraint where connamespace = :schema_id::oid
---- SchemaAges
select pg_catalog.age(N.xmin) as schema_age,
       coalesce((select min(pg_catalog.age(P.xmin)) from pg_catalog.pg_proc P where P.pronamespace = N.oid), 0) as sources_age
from pg_catalog.pg_namespace N
where N.oid = :schema_id::oid
---- RetrieveDataTypes
select T.oid as type_id, T.xmin::text::bigint as type_state_number, T.typname as type_name, T.typtype as type_sub_kind,
       T.typcategory as type_category, nullif(T.typrelid, 0) as class_id, T.typbasetype as base_type_id,
       case when T.typtype = 'd' then pg_catalog.format_type(T.typbasetype, T.typtypmod) end as type_def,
       T.typdefault as default_expression, T.typnotnull as mandatory, pg_catalog.pg_get_userbyid(T.typowner) as owner
from pg_catalog.pg_type T
  left join pg_catalog.pg_class C on C.oid = T.typrelid
where T.typnamespace = :schema_id::oid
  and (T.typrelid = 0 or C.relkind = 'c')
  and not exists(select 1 from pg_catalog.pg_type E where E.oid = T.typelem and E.typarray = T.oid)
order by T.oid
---- RetrieveTables
select T.relkind as table_kind, T.relname as table_name, T.oid as table_id, T.xmin::text::bigint as table_state_number,
       false as table_with_oids, T.reltablespace as tablespace_id, pg_catalog.array_to_string(T.reloptions, E'\n') as options,
       (select pg_catalog.string_agg(inhparent::text, ',' order by inhseqno) from pg_catalog.pg_inherits where inhrelid = T.oid) as ancestors,
       (select pg_catalog.string_agg(inhrelid::text, ',' order by inhrelid) from pg_catalog.pg_inherits where inhparent = T.oid) as successors,
       T.relispartition as is_partition,
       case when T.relkind = 'p' then pg_catalog.pg_get_partkeydef(T.oid) end as partition_key,
       pg_catalog.pg_get_expr(T.relpartbound, T.oid) as partition_expression,
       pg_catalog.pg_get_userbyid(T.relowner) as owner
from pg_catalog.pg_class T
where T.relnamespace = :schema_id::oid
  and T.relkind in ('r', 'p', 'v', 'm', 'f')
order by T.oid
---- RetrieveStructAttributes
select T.oid as type_id, A.attnum as att_position, A.attname as att_name,
       pg_catalog.format_type(A.atttypid, A.atttypmod) as att_type, A.attisdropped as att_dropped
from pg_catalog.pg_type T
  join pg_catalog.pg_class C on C.oid = T.typrelid and C.relkind = 'c'
  join pg_catalog.pg_attribute A on A.attrelid = C.oid
where T.typnamespace = :schema_id::oid
  and A.attnum > 0
order by type_id, att_position
---- RetrieveColumns
select T.oid as table_id, A.attnum as column_position, A.attname as column_name, A.xmin::text::bigint as column_state_number,
       A.atttypmod as type_mod, A.attndims as dimensions_number, pg_catalog.format_type(A.atttypid, A.atttypmod) as type_spec,
       A.atttypid as type_id, A.attnotnull as mandatory, pg_catalog.pg_get_expr(D.adbin, D.adrelid) as column_default_expression,
       not A.attislocal as column_is_inherited, A.attisdropped as column_is_dropped, A.attoptions as options,
       A.attidentity as identity_kind
from pg_catalog.pg_class T
  join pg_catalog.pg_attribute A on A.attrelid = T.oid
  left join pg_catalog.pg_attrdef D on D.adrelid = A.attrelid and D.adnum = A.attnum
where T.relnamespace = :schema_id::oid
  and T.relkind in ('r', 'p', 'v', 'm', 'f')
  and A.attnum > 0
order by table_id, column_position
---- RetrieveConstraints
select C.conrelid as table_id, C.oid as con_id, C.xmin::text::bigint as con_state_id, C.conname as con_name, T.relkind as table_kind,
       C.contype as con_kind, C.conkey::text as con_columns, C.conindid as index_id, C.confrelid as ref_table_id,
       C.condeferrable as is_deferrable, C.condeferred as is_init_deferred, C.confkey::text as ref_columns,
       C.confupdtype as on_update, C.confdeltype as on_delete, pg_catalog.pg_get_expr(C.conbin, C.conrelid) as con_expression,
       C.conexclop as excl_operators, C.conexclop::regoperator[]::text[] as excl_operators_str
from pg_catalog.pg_constraint C
  join pg_catalog.pg_class T on T.oid = C.conrelid
where T.relnamespace = :schema_id::oid
order by C.conrelid, C.oid
---- RetrieveUsedArgumentTypes
select distinct A.type_id, pg_catalog.format_type(A.type_id, null)
from pg_catalog.pg_proc P,
     pg_catalog.unnest(coalesce(P.proallargtypes, P.proargtypes::oid[]) || P.prorettype) as A(type_id)
where P.pronamespace = :schema_id::oid
---- RetrieveRoutines
select P.proname as r_name, pg_catalog.pg_get_userbyid(P.proowner) as owner, P.oid as r_id, P.xmin::text::bigint as r_state_number,
       L.lanname as lang, P.proargnames as arg_names, P.proargmodes as arg_modes, P.proargtypes::oid[] as in_arg_types,
       P.proallargtypes as all_arg_types, pg_catalog.pg_get_expr(P.proargdefaults, 0) as arg_defaults,
       P.provariadic as arg_variadic_id, P.prorettype as ret_type_id, P.proretset as ret_set, P.prokind as kind,
       P.provolatile as volatile_kind, P.proparallel as concurrency_kind, P.proisstrict as is_strict,
       P.prosecdef as is_security_definer, P.proleakproof as is_leakproof, P.proconfig as configuration_parameters,
       P.procost as cost, P.prorows as rows
from pg_catalog.pg_proc P
  left join pg_catalog.pg_language L on L.oid = P.prolang
where P.pronamespace = :schema_id::oid
  and P.prokind <> 'a'
order by P.oid
---- RetrieveAggregates
select P.oid as aggregate_id, P.xmin::text::bigint as state_number, P.proname as aggregate_name,
       A.aggtransfn::oid as transition_function_id, A.aggtransfn::text as transition_function_name, A.aggtranstype as transition_type,
       A.aggfinalfn::oid as final_function_id, nullif(A.aggfinalfn, 0)::text as final_function_name, A.agginitval as initial_value,
       case when A.aggfinalfn <> 0 then (select prorettype from pg_catalog.pg_proc where oid = A.aggfinalfn) end as final_return_type,
       P.proargnames as arg_names, P.proargmodes as arg_modes, P.proargtypes::oid[] as in_arg_types, P.proallargtypes as all_arg_types,
       A.aggsortop as sort_operator_id, nullif(A.aggsortop, 0)::regoperator::text as sort_operator_name,
       pg_catalog.pg_get_userbyid(P.proowner) as owner, A.aggfinalextra as final_extra, A.aggtransspace as state_size,
       nullif(A.aggmtransfn, 0)::text as moving_transition_name, A.aggmtransfn::oid as moving_transition_id,
       nullif(A.aggminvtransfn, 0)::text as inverse_transition_name, A.aggminvtransfn::oid as inverse_transition_id,
       A.aggmtranstype as moving_state_type, A.aggmtransspace as moving_state_size,
       nullif(A.aggmfinalfn, 0)::text as moving_final_name, A.aggmfinalfn::oid as moving_final_id,
       A.aggmfinalextra as moving_final_extra, A.aggminitval as moving_initial_value,
       A.aggkind as aggregate_kind, A.aggnumdirectargs as direct_args,
       A.aggcombinefn::oid as combine_function_id, nullif(A.aggcombinefn, 0)::text as combine_function_name,
       A.aggserialfn::oid as serialization_function_id, nullif(A.aggserialfn, 0)::text as serialization_function_name,
       A.aggdeserialfn::oid as deserialization_function_id, nullif(A.aggdeserialfn, 0)::text as deserialization_function_name,
       P.proparallel as concurrency_kind
from pg_catalog.pg_aggregate A
  join pg_catalog.pg_proc P on P.oid = A.aggfnoid
where P.pronamespace = :schema_id::oid
order by P.oid
---- RetrieveOperators
select O.oid as op_id, O.xmin::text::bigint as state_number, O.oprname as op_name, O.oprkind as op_kind,
       O.oprleft as arg_left_type_id, O.oprright as arg_right_type_id, O.oprresult as arg_result_type_id,
       O.oprcode::text as func_main, pg_catalog.pg_get_userbyid(O.oprowner) as owner
from pg_catalog.pg_operator O
where O.oprnamespace = :schema_id::oid
order by O.oid
---- RetrieveViewSources
select T.relkind as view_kind, T.oid as view_id, pg_catalog.pg_get_viewdef(T.oid) as source_text
from pg_catalog.pg_class T
where T.relnamespace = :schema_id::oid
  and T.relkind in ('v', 'm')
---- RetrieveFunctionSources
select P.oid as id, pg_catalog.pg_get_function_arguments(P.oid) as arguments_def,
       pg_catalog.pg_get_function_result(P.oid) as result_def, P.prosrc as source_text
from pg_catalog.pg_proc P
where P.pronamespace = :schema_id::oid
  and P.prokind <> 'a'
---- ListReferencingSchemas
select distinct T.relnamespace
from pg_catalog.pg_constraint C
  join pg_catalog.pg_class T on T.oid = C.conrelid
  join pg_catalog.pg_class R on R.oid = C.confrelid
where C.contype = 'f'
  and R.relnamespace = :schema_id::oid
  and T.relnamespace <> R.relnamespace
---- RetrieveSchemaComments
select D.objoid as id, T.relkind as kind, D.objsubid as sub_id, D.description
from pg_catalog.pg_description D
  join pg_catalog.pg_class T on T.oid = D.objoid and D.classoid = 'pg_catalog.pg_class'::regclass
where T.relnamespace = :schema_id::oid
union all
select D.objoid, P.prokind, D.objsubid, D.description
from pg_catalog.pg_description D
  join pg_catalog.pg_proc P on P.oid = D.objoid and D.classoid = 'pg_catalog.pg_proc'::regclass
where P.pronamespace = :schema_id::oid
union all
select D.objoid, T.typtype, D.objsubid, D.description
from pg_catalog.pg_description D
  join pg_catalog.pg_type T on T.oid = D.objoid and D.classoid = 'pg_catalog.pg_type'::regclass
where T.typnamespace = :schema_id::oid
---- RetrieveStates
select oid, xmin::text::bigint as xmin from pg_catalog.pg_class where relnamespace = :schema_id::oid
union all select oid, xmin::text::bigint from pg_catalog.pg_type where typnamespace = :schema_id::oid
union all select oid, xmin::text::bigint from pg_catalog.pg_proc where pronamespace = :schema_id::oid
union all select oid, xmin::text::bigint from pg_catalog.pg_operator where oprnamespace = :schema_id::oid
---- RetrieveTimeZones
select name, is_dst from pg_catalog.pg_timezone_names order by name
---- RetrieveDateStyle
select pg_catalog.current_setting('DateStyle')
---- ListDatabaseExistentClasses
select oid from pg_catalog.pg_namespace
union all select oid from pg_catalog.pg_language
union all select oid from pg_catalog.pg_extension
union all select oid from pg_catalog.pg_foreign_data_wrapper
union all select oid from pg_catalog.pg_foreign_server
---- ListExistentDatabaseComments
select objoid from pg_catalog.pg_description
where classoid in ('pg_catalog.pg_namespace'::regclass, 'pg_catalog.pg_language'::regclass, 'pg_catalog.pg_extension'::regclass)
---- RetrieveDatabaseComments
select D.objoid as id, case D.classoid when 'pg_catalog.pg_namespace'::regclass then 'n' when 'pg_catalog.pg_language'::regclass then 'l' else 'e' end as kind,
       D.objsubid as sub_id, D.description
from pg_catalog.pg_description D
where D.classoid in ('pg_catalog.pg_namespace'::regclass, 'pg_catalog.pg_language'::regclass, 'pg_catalog.pg_extension'::regclass)
