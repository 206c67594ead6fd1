-- Esquema del ejemplo y de las pruebas. PostgreSQL hace las veces de la base Oracle: una funcion
-- que devuelve refcursor, o con un refcursor de salida, hace de procedimiento almacenado.
drop table if exists ej_cliente cascade;

create table ej_cliente (
	id serial primary key,
	nombre varchar(60) not null
);

insert into ej_cliente (nombre) values ('Ana'), ('Bruno'), ('Carla');

-- todos los clientes
create or replace function ej_clientes() returns refcursor as $$
declare
	cursor_clientes refcursor;
begin
	open cursor_clientes for select id, nombre from ej_cliente order by id;
	return cursor_clientes;
end
$$ language plpgsql;

-- un cliente por su id
create or replace function ej_cliente_por_id(p_id integer) returns refcursor as $$
declare
	cursor_clientes refcursor;
begin
	open cursor_clientes for select id, nombre from ej_cliente where id = p_id;
	return cursor_clientes;
end
$$ language plpgsql;

-- clientes cuyo nombre cumple el patron
create or replace function ej_clientes_por_nombre(p_patron varchar) returns refcursor as $$
declare
	cursor_clientes refcursor;
begin
	open cursor_clientes for select id, nombre from ej_cliente where nombre like p_patron order by id;
	return cursor_clientes;
end
$$ language plpgsql;

-- forma procedimiento: todos los clientes en un cursor de salida
create or replace function ej_clientes_sp(out cursor_clientes refcursor) as $$
begin
	open cursor_clientes for select id, nombre from ej_cliente order by id;
end
$$ language plpgsql;

-- forma procedimiento: un cliente por su id en un cursor de salida
create or replace function ej_cliente_por_id_sp(p_id integer, out cursor_clientes refcursor) as $$
begin
	open cursor_clientes for select id, nombre from ej_cliente where id = p_id;
end
$$ language plpgsql;

-- alta de un cliente, devuelve su id
create or replace function ej_cliente_alta(p_nombre varchar) returns integer as $$
	insert into ej_cliente (nombre) values (p_nombre) returning id;
$$ language sql;
