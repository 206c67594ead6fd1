/*
 * Shows one pass through the persistence library. It registers a connection factory built from the
 * bd.* system properties and takes one connection from it. It loads the schema script on that
 * connection, then prints the result of each DAO call: reads by id and in full, an insert, lookups
 * by function and by SQL, and two filter compilations. It ends with two expected failures. Every
 * step shares the single connection, and the finally block undoes them all together.
 */
import bsch.ar.persistence.jdbc.JdbcException;
import bsch.ar.persistence.jdbc.JdbcUtils;
import bsch.ar.persistence.jdbc.conexion.FabricaConexionException;
import bsch.ar.persistence.jdbc.conexion.FabricaConexionJdbc;
import bsch.ar.persistence.jdbc.dao.DaoJdbcImpl;
import bsch.ar.persistence.jdbc.filtro.FiltroJdbcAbstracto;
import bsch.ar.persistence.jdbc.mapeo.Mapeador;
import bsch.ar.persistence.jdbc.mapeo.MapeoException;
import bsch.ar.persistence.jdbc.storeprocedure.StoreProcedure;
import bsch.ar.persistence.jdbc.storeprocedure.StoreProcedureAbstracto;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

/**
 * Ejemplo de uso de la libreria contra PostgreSQL, que hace las veces de la base Oracle: carga
 * example/esquema.sql y recorre los trabajos de un dao sobre la tabla ej_cliente, todo en una
 * transaccion que al final se deshace.
 * <p>
 * La base se indica con -Dbd.url, -Dbd.usuario y -Dbd.clave.
 * </p>
 */
public class Ejemplo {

	/**
	 * Cliente de la tabla ej_cliente
	 */
	public static class Cliente {

		/**
		 * Null for a client not yet stored; doInsert returns a new Cliente carrying the id the
		 * database assigned.
		 */
		private final Integer id;

		private final String nombre;

		public Cliente(Integer id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		@Override
		public String toString() {
			// The "id:nombre" form is what every println shows, so a list prints as [1:x, 2:y].
			return id + ":" + nombre;
		}
	}

	/**
	 * Dao de clientes por las funciones de esquema.sql
	 */
	public static class ClienteDao extends DaoJdbcImpl<Integer, Cliente> {

		/** Alta de un cliente, devuelve el id asignado */
		private final StoreProcedure<Integer> spAlta = new StoreProcedureAbstracto<Integer>("ej_cliente_alta", true) {
			@Override
			protected void registrarParametros() {
				// Registration order fixes the positions: this first output is parameter 1, the
				// return slot of the function form, and the VARCHAR input becomes parameter 2,
				// which receives the value given to invocar.
				addSalida(Types.INTEGER);
				addEntrada(Types.VARCHAR);
			}

			@Override
			protected Integer getResultadoEjecucion(CallableStatement sentencia) {
				// Position 1 holds the returned id; getIntObject gives a boxed Integer, so an SQL
				// null stays null instead of becoming 0.
				return JdbcUtils.getIntObject(sentencia, 1);
			}
		};

		public ClienteDao() {
			// The first two names are the routines that findById and findAll call, and the final
			// true picks the function form of invocation.
			super("ej_cliente_por_id", "ej_clientes", Types.INTEGER, Integer.class, Cliente.class,
					Types.REF_CURSOR, true);
		}

		@Override
		protected Mapeador<Cliente> getMapeador(Connection conexion) {
			// Columns are read by position, so every cursor or query passed through this DAO must
			// return id first and nombre second, as buscarDesde and FiltroCliente do.
			return new Mapeador<Cliente>() {
				public Cliente mapear(ResultSet resultSet) throws MapeoException {
					return new Cliente(JdbcUtils.getIntObject(resultSet, 1), JdbcUtils.getString(resultSet, 2));
				}
			};
		}

		@Override
		protected Cliente doInsert(Connection conexion, Cliente cliente) {
			// Only nombre is sent; any id in the argument is ignored, and the result takes the id
			// returned by spAlta.
			return new Cliente(spAlta.invocar(conexion, cliente.nombre), cliente.nombre);
		}

		/** Clientes cuyo nombre cumple el patron, por la funcion dada */
		public List<Cliente> buscarPorNombre(Connection conexion, String funcion, String patron) {
			// funcion is call text with its own placeholder, e.g. "ej_clientes_por_nombre(?)", and
			// patron is bound to that single ? as VARCHAR.
			return ejecutar(conexion, funcion, patron, Types.VARCHAR);
		}

		/** Clientes con id desde el dado, por una consulta */
		public List<Cliente> buscarDesde(Connection conexion, Integer id) {
			// The id is bound as INTEGER to the only ?, and the select list keeps the id, nombre
			// order the mapper expects.
			return consultar(conexion, "select id, nombre from ej_cliente where id >= ? order by id", id,
					Types.INTEGER);
		}
	}

	/**
	 * Filtro de clientes por patron de nombre y, si se da, id minimo
	 */
	public static class FiltroCliente extends FiltroJdbcAbstracto {

		@Override
		protected void realizarCompiladoFiltro() {
			// Each compile appends to the select, from, where and groupExpr buffers; valores and
			// tipos are kept parallel by index, one entry per ? in order.
			select.append("select id, nombre");
			from.append(" from ej_cliente");
			where.append(" where nombre like ?");
			// "nombre" must be set before compiling, since its value always fills the first
			// placeholder.
			valores.add(filtros.get("nombre"));
			tipos[0] = Types.VARCHAR;
			// With desde set to 3 the clause becomes "where nombre like ? and id >= ?", with
			// valores [pattern, 3] and tipos [VARCHAR, INTEGER].
			if (tiene("desde")) {
				where.append(" and id >= ?");
				valores.add(filtros.get("desde"));
				tipos[1] = Types.INTEGER;
			}
			// groupExpr carries the trailing order by, so rows come back in id order.
			groupExpr.append(" order by id");
		}
	}

	public static void main(String[] args) throws Exception {
		// The factory must be loaded before getConexion is called below, which takes its
		// connection from it.
		FabricaConexionJdbc.cargarFabrica(new FabricaConexionJdbc() {
			@Override
			public Connection crearConexion() throws FabricaConexionException {
				try {
					Connection conexion = DriverManager.getConnection(
							System.getProperty("bd.url", "jdbc:postgresql://127.0.0.1:5432/test"),
							System.getProperty("bd.usuario", "postgres"), System.getProperty("bd.clave", ""));
					// Turning autocommit off makes the schema load, the insert and the reads one
					// transaction, undone by the rollback at the end.
					conexion.setAutoCommit(false);
					return conexion;
				} catch (SQLException e) {
					// The SQLException is kept as the cause of the library's own exception.
					throw new FabricaConexionException("No se pudo conectar a la base", e);
				}
			}
		});
		Connection conexion = FabricaConexionJdbc.getConexion();
		try {
			Statement sentencia = conexion.createStatement();
			// The whole script is sent as a single statement string inside the open transaction,
			// so its tables and functions disappear at rollback.
			sentencia.execute(new String(Files.readAllBytes(Paths.get("example/esquema.sql")), StandardCharsets.UTF_8));
			sentencia.close();

			ClienteDao dao = new ClienteDao();
			System.out.println("findAll: " + dao.findAll(conexion));
			System.out.println("findById(2): " + dao.findById(conexion, 2));
			// With no row for 99, findById returns null, which prints as "null".
			System.out.println("findById(99): " + dao.findById(conexion, 99));
			// The insert runs through doInsert, so the printed id is the one the database function
			// assigned.
			System.out.println("insert: " + dao.insert(conexion, new Cliente(null, "Dario")));
			System.out.println("findAll: " + dao.findAll(conexion));
			System.out.println("ejecutar ej_clientes_por_nombre(?) con %r%: "
					+ dao.buscarPorNombre(conexion, "ej_clientes_por_nombre(?)", "%r%"));
			System.out.println("consultar id >= 3: " + dao.buscarDesde(conexion, 3));

			FiltroCliente filtro = new FiltroCliente();
			filtro.set("nombre", "%a%");
			// The filter must be compiled after its values are set; an uncompiled filter makes the
			// DAO throw JdbcException.
			filtro.compilarFiltro();
			System.out.println("filtrarElementos nombre like %a%: " + dao.filtrarElementos(conexion, filtro));
			// Adding desde changes the SQL, so the filter is compiled again before it is used.
			filtro.set("desde", 3);
			filtro.compilarFiltro();
			System.out.print("iterarElementos nombre like %a% e id >= 3:");
			for (java.util.ListIterator<Cliente> it = dao.iterarElementos(conexion, filtro); it.hasNext();) {
				System.out.print(" " + it.next());
			}
			System.out.println();
			try {
				// This filter was never compiled, so the call fails with JdbcException before any
				// rows are read.
				dao.filtrarElementos(conexion, new FiltroCliente());
			} catch (JdbcException e) {
				System.out.println("filtro sin compilar: " + e.getMessage());
			}
			try {
				// This failure comes last because PostgreSQL rejects further commands in a
				// transaction after a failed statement until the rollback.
				dao.buscarPorNombre(conexion, "ej_no_existe(?)", "%");
			} catch (JdbcException e) {
				System.out.println("funcion inexistente: " + e.getMessage());
			}
		} finally {
			conexion.rollback();
			conexion.close();
		}
	}
}
