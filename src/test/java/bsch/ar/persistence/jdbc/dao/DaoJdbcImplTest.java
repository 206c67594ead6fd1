/*
 * Runs DaoJdbcImpl against the example schema. It covers function-form and procedure-form reads,
 * inserts through doInsert, and update and delete when their hooks are missing. It also covers ad
 * hoc calls and queries, compiled filters, and a composite mapper that issues nested reads. Each
 * test gets a fresh connection from the @Before method, with the schema loaded and autocommit off,
 * and the @After method rolls it back. Inserts and created routines therefore never carry from one
 * test to the next.
 */
package bsch.ar.persistence.jdbc.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bsch.ar.persistence.jdbc.BaseDePrueba;
import bsch.ar.persistence.jdbc.JdbcException;
import bsch.ar.persistence.jdbc.JdbcUtils;
import bsch.ar.persistence.jdbc.conexion.FabricaConexionJdbc;
import bsch.ar.persistence.jdbc.filtro.FiltroJdbcAbstracto;
import bsch.ar.persistence.jdbc.mapeo.Mapeador;
import bsch.ar.persistence.jdbc.mapeo.MapeadorCompuesto;
import bsch.ar.persistence.jdbc.mapeo.MapeoException;
import bsch.ar.persistence.jdbc.storeprocedure.StoreProcedureAbstracto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DaoJdbcImplTest {

	/** Mapea cada fila a "id:nombre" */
	private static final Mapeador<String> MAPEADOR = new Mapeador<String>() {
		// getInt would show an SQL null id as 0 rather than "null".
		public String mapear(ResultSet resultSet) throws MapeoException {
			return JdbcUtils.getInt(resultSet, 1) + ":" + JdbcUtils.getString(resultSet, 2);
		}
	};

	/** Dao de clientes como "id:nombre" */
	static class ClienteDao extends DaoJdbcImpl<Integer, String> {

		/** forma funcion */
		ClienteDao() {
			// The true flag selects the function form: the cursor is the call's return value.
			super("ej_cliente_por_id", "ej_clientes", Types.INTEGER, Integer.class, String.class, Types.REF_CURSOR, true);
		}

		/** forma procedimiento */
		ClienteDao(String porId, String todos) {
			// Without the flag, the procedure form is used, as with the _sp routines.
			super(porId, todos, Types.INTEGER, Integer.class, String.class, Types.REF_CURSOR);
		}

		/** forma elegida por la bandera */
		ClienteDao(String porId, String todos, boolean isFuncion) {
			// The flag is passed explicitly, so a procedure with a differently ordered signature
			// can be tested.
			super(porId, todos, Types.INTEGER, Integer.class, String.class, Types.REF_CURSOR, isFuncion);
		}

		@Override
		protected Mapeador<String> getMapeador(Connection conexion) {
			// One stateless mapper is shared; the connection argument is not needed.
			return MAPEADOR;
		}

		@Override
		protected String doInsert(Connection conexion, String nombre) {
			// A new procedure object is built on each insert; its first output is the function's
			// return slot and the name fills the VARCHAR input.
			return new StoreProcedureAbstracto<String>("ej_cliente_alta", true) {
				@Override
				protected void registrarParametros() {
					addSalida(Types.INTEGER);
					addEntrada(Types.VARCHAR);
				}

				@Override
				protected String getResultadoEjecucion(CallableStatement sentencia) {
					// Position 1 is the assigned id, so the result reads as "newId:name".
					return JdbcUtils.getInt(sentencia, 1) + ":" + nombre;
				}
			}.invocar(conexion, nombre);
		}
	}

	/** Filtro por patron de nombre y, si se da, id minimo */
	static class FiltroCliente extends FiltroJdbcAbstracto {
		@Override
		protected void realizarCompiladoFiltro() {
			// Same filter as the example: one placeholder, plus a second only when desde is set,
			// with tipos indexed in placeholder order.
			select.append("select id, nombre");
			from.append(" from ej_cliente");
			where.append(" where nombre like ?");
			valores.add(filtros.get("nombre"));
			tipos[0] = Types.VARCHAR;
			if (tiene("desde")) {
				where.append(" and id >= ?");
				valores.add(filtros.get("desde"));
				tipos[1] = Types.INTEGER;
			}
			groupExpr.append(" order by id");
		}
	}

	private Connection conexion;

	/**
	 * JUnit 4 creates a new instance for each test method, so each test gets its own DAO.
	 */
	private final ClienteDao dao = new ClienteDao();

	@Before
	public void conectar() throws Exception {
		// BaseDePrueba.conectar loads its own factory again each time, so a factory replaced in
		// one test does not leak into the next.
		conexion = BaseDePrueba.conectar();
	}

	@After
	public void cerrar() throws SQLException {
		conexion.rollback();
		conexion.close();
	}

	/**
	 * Drains the iterator so its contents can be compared as a list.
	 */
	private static List<String> lista(ListIterator<String> iterador) {
		List<String> elementos = new ArrayList<String>();
		while (iterador.hasNext()) {
			elementos.add(iterador.next());
		}
		return elementos;
	}

	@Test
	public void laFabricaCargadaDaLaConexion() throws Exception {
		// cargarFabrica replaces the system-wide factory; getConexion must return exactly what
		// crearConexion gives, which is checked by identity.
		FabricaConexionJdbc.cargarFabrica(new FabricaConexionJdbc() {
			@Override
			public Connection crearConexion() {
				return conexion;
			}
		});
		assertSame(conexion, FabricaConexionJdbc.getConexion());
	}

	@Test
	public void leeEnFormaFuncion() {
		// The schema seeds three rows, read back in id order.
		List<String> todos = Arrays.asList("1:Ana", "2:Bruno", "3:Carla");
		assertEquals(todos, dao.findAll(conexion));
		assertEquals(todos, lista(dao.iterarAll(conexion)));
		assertEquals("2:Bruno", dao.findById(conexion, 2));
		// An absent id gives null, not an exception.
		assertNull(dao.findById(conexion, 99));
	}

	@Test
	public void leeEnFormaProcedimiento() {
		// The procedure form calls the _sp routines, which return the same rows.
		ClienteDao procedimiento = new ClienteDao("ej_cliente_por_id_sp", "ej_clientes_sp");
		assertEquals(Arrays.asList("1:Ana", "2:Bruno", "3:Carla"), procedimiento.findAll(conexion));
		assertEquals("3:Carla", lista(procedimiento.iterarAll(conexion)).get(2));
		assertEquals("1:Ana", procedimiento.findById(conexion, 1));
		assertNull(procedimiento.findById(conexion, 99));
	}

	@Test
	public void laBanderaEnFalsoLigaElIdAntesQueElCursor() throws Exception {
		// un procedimiento real de PostgreSQL, llamado con CALL, toma sus argumentos por posicion
		Connection llamada = DriverManager.getConnection(BaseDePrueba.URL + "?escapeSyntaxCallMode=callIfNoReturn",
				BaseDePrueba.USUARIO, BaseDePrueba.CLAVE);
		try {
			// Autocommit is off because a refcursor can only be fetched within its transaction,
			// and the rollback also drops the procedure.
			llamada.setAutoCommit(false);
			BaseDePrueba.ejecutar(llamada, "create procedure ej_cliente_por_id_pr(p_id integer, inout cursor_clientes refcursor)"
					+ " language plpgsql as $$ begin open cursor_clientes for select p_id, 'Bruno'; end $$");
			// With the flag false, the id is bound as argument 1 and the cursor after it, matching
			// p_id then the inout refcursor; no all-rows routine is needed for findById.
			assertEquals("2:Bruno", new ClienteDao("ej_cliente_por_id_pr", null, false).findById(llamada, 2));
		} finally {
			llamada.rollback();
			llamada.close();
		}
	}

	@Test
	public void insertaPorDoInsert() {
		// The seeded rows leave 4 as the next id, and the inserted row is then visible through
		// findById on the same transaction.
		assertEquals("4:Dario", dao.insert(conexion, "Dario"));
		assertEquals("4:Dario", dao.findById(conexion, 4));
	}

	@Test
	public void sinDoUpdateNiDoDeleteNoActualizaNiElimina() {
		try {
			dao.update(conexion, "1:Ana");
			fail();
		} catch (IllegalStateException e) {
			assertEquals(ClienteDao.class.getName() + " no tiene definido un metodo de actualizaci\u00f3n de elementos",
					e.getMessage());
		}
		try {
			dao.delete(conexion, "1:Ana");
			fail();
		} catch (IllegalStateException e) {
			assertEquals(ClienteDao.class.getName() + " no tiene definido un metodo de eliminaci\u00f3n de elementos",
					e.getMessage());
		}
	}

	@Test
	public void ejecutaPorNombreYConsulta() {
		// ejecutar takes call text and consultar takes plain SQL, each with a value and its SQL
		// type for the single placeholder.
		assertEquals(Arrays.asList("2:Bruno", "3:Carla"),
				dao.ejecutar(conexion, "ej_clientes_por_nombre(?)", "%r%", Types.VARCHAR));
		assertEquals(Arrays.asList("2:Bruno", "3:Carla"),
				dao.consultar(conexion, "select id, nombre from ej_cliente where id >= ? order by id", 2, Types.INTEGER));
	}

	@Test
	public void unaFuncionInexistenteDaJdbcException() {
		try {
			// An unknown routine surfaces as JdbcException with the default message and the
			// SQLException as its cause.
			dao.ejecutar(conexion, "ej_no_existe");
			fail();
		} catch (JdbcException e) {
			assertEquals("Error en el acceso a la base de datos.", e.getMessage());
			assertTrue(e.getCause() instanceof SQLException);
		}
	}

	@Test
	public void filtraPorElFiltroCompilado() {
		FiltroCliente filtro = new FiltroCliente();
		filtro.set("nombre", "%a%");
		filtro.compilarFiltro();
		assertEquals(Arrays.asList("1:Ana", "3:Carla"), dao.filtrarElementos(conexion, filtro));
		// Setting desde on a compiled filter only takes effect after compiling again, which
		// narrows the rows to ids from 2.
		filtro.set("desde", 2);
		filtro.compilarFiltro();
		assertEquals(Arrays.asList("3:Carla"), lista(dao.iterarElementos(conexion, filtro)));
	}

	@Test
	public void unFiltroSinCompilarNoSeLee() {
		FiltroCliente filtro = new FiltroCliente();
		filtro.set("nombre", "%");
		try {
			// Asking for the SQL before compiling throws JdbcException.
			filtro.getConsultaFiltrado();
			fail();
		} catch (JdbcException e) {
			assertEquals("debe compilar el filtro primero", e.getMessage());
		}
		filtro.compilarFiltro();
		// clear drops the compiled state, so reading the filter afterwards fails as if it had
		// never been compiled.
		filtro.clear();
		try {
			dao.filtrarElementos(conexion, filtro);
			fail();
		} catch (JdbcException e) {
			assertEquals("debe compilar el filtro primero", e.getMessage());
		}
	}

	@Test
	public void mapeadorCompuestoUsaSuConexion() {
		// The connection given to the constructor is passed to realizarMapeo, so each mapped row
		// can run a nested DAO read.
		MapeadorCompuesto<String> compuesto = new MapeadorCompuesto<String>(conexion) {
			@Override
			protected String realizarMapeo(Connection conexionCompuesto, ResultSet resultSet) {
				return JdbcUtils.getString(resultSet, 2) + "->" + dao.findById(conexionCompuesto, 1);
			}
		};
		// The by-id call for 2 returns one row, and mapping it runs findById(1) on the same
		// connection.
		assertEquals(Arrays.asList("Bruno->1:Ana"), dao.ejecutar(conexion, "ej_cliente_por_id(?)", 2, Types.INTEGER, compuesto));
		compuesto.setConexion(null);
		try {
			// With no connection set, mapear throws MapeoException before touching the result set,
			// so a null result set is enough here.
			compuesto.mapear(null);
			fail();
		} catch (MapeoException e) {
			assertEquals("No se ha establecido la conexi\u00f3n jdbc.", e.getMessage());
		}
	}
}
