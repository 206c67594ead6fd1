package bsch.ar.persistence.jdbc.dao;

import bsch.ar.persistence.jdbc.DaoJdbc;
import bsch.ar.persistence.jdbc.FiltroJdbc;
import bsch.ar.persistence.jdbc.JdbcException;
import bsch.ar.persistence.jdbc.JdbcUtils;
import bsch.ar.persistence.jdbc.mapeo.Mapeador;
import bsch.ar.persistence.jdbc.storeprocedure.StoreProcedure;
import bsch.ar.persistence.jdbc.storeprocedure.StoreProcedureAbstracto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import oracle.jdbc.OracleTypes;
import org.apache.log4j.Logger;

/**
 * <p>
 * Clase para la implementación de DaoJdbc, resuelta por si sola para operaciones básicas
 * de consulta.
 * </p>
 * 
 */
public abstract  class DaoJdbcImpl<ID, T> implements DaoJdbc<ID, T> {

	/**
	 * Logger para la clase.
	 */
	private static final Logger logger=
			Logger.getLogger(DaoJdbcImpl.class);

	/**
	 * Store procedure para la consulta de todos los elementos.
	 */
	private StoreProcedure<ResultSet> spFindAll=null;

	/**
	 * Store procedure para la consulta de un elemento por identificador.
	 */
	private StoreProcedure<ResultSet> spFindById=null;

	/**
	 * Tipo java de los identificadores de los elementos.
	 */
	protected final Class<ID> idClass;

	/**
	 * Tipo java de los elementos gestionados.
	 */
	protected final Class<T> elemClass;

	/**
	 * Tipo sql de los identificadores de los elementos.
	 */
	protected final int sqlTypeForId;

	/**
	 * SQL type used to register every output cursor parameter, both in the procedures built by the
	 * constructors and in ejecutar by name. The shorter constructors pass OracleTypes.CURSOR.
	 */
	protected final int cursorSqlType;
	
	/**
	 * Crea un nuevo Dao.
	 * @param nombreStoreProcedureFindById nombre del store procedure que busca un elemento por
	 * identificador. Debe recibir como parámetro el identificador por el cual se busca el
	 * elemento y devolver un cursor con el contenido del elemento de ser encontrado o vacío si
	 * no existiese.
	 * @param nombreStoreProcedureFindAll nombre del store procedure que obtiene todos los
	 * elementos administrados por el dao. El store procedure debe devolver un cursor con todos
	 * los elementos administrados por el dao.
	 * @param idClass tipo de los identificadores de los elementos administrados por el dao
	 * @param elemClass tipo de los elementos administrados por el dao implementado.
	 */
	public DaoJdbcImpl(final String nombreStoreProcedureFindById,
			final String nombreStoreProcedureFindAll,
			final Class<ID> idClass,
			final Class<T> elemClass) {
		// The SQL type of the id is derived from idClass through JdbcUtils.sqlTypeFor. The
		// remaining constructors take it explicitly.
		this(nombreStoreProcedureFindById, nombreStoreProcedureFindAll,
				JdbcUtils.sqlTypeFor(idClass), idClass, elemClass);
	}

	/**
	 * Same as the constructor above, but chooses the function or procedure form of the find
	 * procedures through the flag.
	 */
	public DaoJdbcImpl(final String nombreStoreProcedureFindById,
			final String nombreStoreProcedureFindAll,
			final Class<ID> idClass,
			final Class<T> elemClass,
			final boolean function) {
		this(nombreStoreProcedureFindById, nombreStoreProcedureFindAll,
				JdbcUtils.sqlTypeFor(idClass), idClass, elemClass, function);
	}

	public DaoJdbcImpl(final String nombreStoreProcedureFindById,
			final String nombreStoreProcedureFindAll,
			final int idSqlType,
			final Class<ID> idClass,
			final Class<T> elemClass,
			boolean function) {
		this(nombreStoreProcedureFindById, nombreStoreProcedureFindAll,
				idSqlType, idClass, elemClass, OracleTypes.CURSOR, function);
	}	
	
	/**
	 * Crea un nuevo Dao.
	 * @param nombreStoreProcedureFindById nombre del store procedure que busca un elemento por
	 * identificador. Debe recibir como parámetro el identificador por el cual se busca el
	 * elemento y devolver un cursor con el contenido del elemento de ser encontrado o vacío si
	 * no existiese.
	 * @param nombreStoreProcedureFindAll nombre del store procedure que obtiene todos los
	 * elementos administrados por el dao. El store procedure debe devolver un cursor con todos
	 * los elementos administrados por el dao.
	 * @param idSqlType tipo SQL del identificador de los elementos administrado por el dao.
	 * @param idClass tipo de los identificadores de los elementos administrados por el dao.*
	 * @param elemClass tipo del elemento administrado por el dao.
	 */
	public DaoJdbcImpl(final String nombreStoreProcedureFindById,
			final String nombreStoreProcedureFindAll,
			final int idSqlType,
			final Class<ID> idClass,
			final Class<T> elemClass) {
		this(nombreStoreProcedureFindById, nombreStoreProcedureFindAll,
				idSqlType, idClass, elemClass, OracleTypes.CURSOR);
	}

		/**
	 * Crea un nuevo Dao.
	 * @param nombreStoreProcedureFindById nombre del store procedure que busca un elemento por
	 * identificador. Debe recibir como parámetro el identificador por el cual se busca el
	 * elemento y devolver un cursor con el contenido del elemento de ser encontrado o vacío si
	 * no existiese.
	 * @param nombreStoreProcedureFindAll nombre del store procedure que obtiene todos los
	 * elementos administrados por el dao. El store procedure debe devolver un cursor con todos
	 * los elementos administrados por el dao.
	 * @param idSqlType tipo SQL del identificador de los elementos administrado por el dao.
	 * @param idClass tipo de los identificadores de los elementos administrados por el dao.*
	 * @param elemClass tipo del elemento administrado por el dao.
	 * @param cursorSqlType tipo SQL que sirva como coontenedor de los cursores que devuelven
	 * resultados
	 */
	@SuppressWarnings("unchecked")
	public DaoJdbcImpl(final String nombreStoreProcedureFindById,
			final String nombreStoreProcedureFindAll,
			final int idSqlType,
			final Class<ID> idClass,
			final Class<T> elemClass,
			final int cursorSqlType) {
		
		// Without the function flag the find procedures use the procedure form, with the id before
		// the cursor.
		this.idClass = idClass;
		this.elemClass = elemClass;
		this.sqlTypeForId = idSqlType;
		this.cursorSqlType = cursorSqlType;
		if (nombreStoreProcedureFindAll != null) {
			// The anonymous procedures read the constructor parameters, which hold the same values
			// as the fields set above.
			this.spFindAll = new StoreProcedureAbstracto<ResultSet>(nombreStoreProcedureFindAll) {
				@Override
				protected ResultSet getResultadoEjecucion(CallableStatement sentencia) {
					return (ResultSet) JdbcUtils.getObject(sentencia, 1);
				}
				@Override
				protected void registrarParametros() {
					// find-all takes no input, only the cursor output at position 1.
					addSalida(cursorSqlType);
				}
			};
		}
		if (nombreStoreProcedureFindById != null) {
			this.spFindById = new StoreProcedureAbstracto<ResultSet>(nombreStoreProcedureFindById) {
				@Override
				protected ResultSet getResultadoEjecucion(CallableStatement sentencia) throws JdbcException {
					// The id input is registered first and the cursor output second, so the cursor
					// is read from position 2.
					return (ResultSet) JdbcUtils.getObject(sentencia, 2);
				}			
				@Override
				protected void registrarParametros() {
					addEntrada(sqlTypeForId);
					addSalida(cursorSqlType);
				}
			};
		}
	}

	/**
	 * Crea un nuevo Dao.
	 * @param nombreStoreProcedureFindById nombre del store procedure que busca un elemento por
	 * identificador. Debe recibir como parámetro el identificador por el cual se busca el
	 * elemento y devolver un cursor con el contenido del elemento de ser encontrado o vacío si
	 * no existiese.
	 * @param nombreStoreProcedureFindAll nombre del store procedure que obtiene todos los
	 * elementos administrados por el dao. El store procedure debe devolver un cursor con todos
	 * los elementos administrados por el dao.
	 * @param idSqlType tipo SQL del identificador de los elementos administrado por el dao.
	 * @param idClass tipo de los identificadores de los elementos administrados por el dao.*
	 * @param elemClass tipo del elemento administrado por el dao.
	 * @param cursorSqlType tipo SQL que sirva como coontenedor de los cursores que devuelven
	 * resultados
	 */
	@SuppressWarnings("unchecked")
	public DaoJdbcImpl(final String nombreStoreProcedureFindById,
			final String nombreStoreProcedureFindAll,
			final int idSqlType,
			final Class<ID> idClass,
			final Class<T> elemClass,
			final int cursorSqlType,
			boolean isFuncion) {
		
		// A null procedure name leaves the matching field null, and the find method using it then
		// cannot run.
		this.idClass = idClass;
		this.elemClass = elemClass;
		this.sqlTypeForId = idSqlType;
		this.cursorSqlType = cursorSqlType;
		if (nombreStoreProcedureFindAll != null) {
			// isFuncion is passed to the procedure. For find-all the cursor stays at index 1
			// either way, since there is no input.
			this.spFindAll = new StoreProcedureAbstracto<ResultSet>(nombreStoreProcedureFindAll, isFuncion) {
				@Override
				protected ResultSet getResultadoEjecucion(CallableStatement sentencia) {
					return (ResultSet) JdbcUtils.getObject(sentencia, 1);
				}
				@Override
				protected void registrarParametros() {
					addSalida(cursorSqlType);
				}
			};
		}
		if (nombreStoreProcedureFindById != null) {
			this.spFindById = new StoreProcedureAbstracto<ResultSet>(nombreStoreProcedureFindById, isFuncion) {
				@Override
				protected ResultSet getResultadoEjecucion(CallableStatement sentencia) throws JdbcException {
					// In the function form the output cursor takes position 1, before the id. The
					// procedure form binds the id at position 1 and the cursor at position 2. The
					// positions and this index must change together.
					return (ResultSet) JdbcUtils.getObject(sentencia, isFuncion() ? 1 : 2);
				}			
				@Override
				protected void registrarParametros() {
					addSalida(isFuncion() ? 1 : 2, cursorSqlType);
					addEntrada(isFuncion() ? 2 : 1, sqlTypeForId);
				}
			};
		}
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#findAll(java.sql.Connection)
	 */
	@Override
	public List<T> findAll(final Connection conexion) {
		// Assertions are active only when enabled in the JVM. Without them a null connection fails
		// later, inside ejecutar.
		assert conexion != null:"conexion can't be null";

		getLogger().debug("Obteniendo todos los elementos de "+
				this.elemClass.getSimpleName());

		// spFindAll is null when the constructor received a null find-all name and no setter
		// replaced it. In that case the assertion in ejecutar fails, or execution fails when
		// assertions are off.
		List<T> all=ejecutar(conexion, this.spFindAll);

		getLogger().debug(Long.toString(all.size())+
				" elementos obtenidos");

		return all;
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#findById(java.sql.Connection,
	 * 	java.lang.Object)
	 */
	@Override
	public T findById(final Connection conexion, final ID id) {
		assert conexion != null:"conexion can't be null";
		// The id is bound as the procedure's input and must not be null.
		assert id != null;
		
		getLogger().debug("Obteniendo "+this.elemClass.getSimpleName()+" con id="+id);

		// Requires a find-by-id procedure, either built from a non-null name in the constructor or
		// set with setSpFindById.
		List<T> elems=ejecutar(conexion, this.spFindById, id);
		// Only the first row is used. An empty cursor yields null, and any extra rows are ignored.
		if (elems.isEmpty()) {
			getLogger().debug("No se encontró "+this.elemClass.getSimpleName()+" con id="+id);
			return null;
		}else {
			getLogger().debug(this.elemClass.getSimpleName()+" con id="+id+" encontrado");
			return elems.get(0);
		}
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#insert(java.sql.Connection, java.lang.Object)
	 */
	@Override
	public T insert(Connection conexion, T o) {
		getLogger().debug("insertando un "+this.elemClass.getSimpleName());

		// Subclasses that support insertion must override doInsert, since the base version always
		// throws.
		T inserted=doInsert(conexion, o);

		getLogger().debug(this.elemClass.getSimpleName()+" insertado");

		return inserted;
	}

	/**
	 * Método que implementa la inserción de elementos. Esta implementación es vacía, lanzando
	 * una excepción. La utilización de una subclase no debería necesitar la utilización de este
	 * método de no ser necesario implementar inserción de elementos.
	 * @param conexion conexión a utilizar para realizar la operación
	 * @param elem elemento insertar
	 * @return el elemento insertado
	 * @throws IllegalStateException siempre.
	 */
	protected T doInsert(final Connection conexion, final T elem) {
		throw new IllegalStateException(this.getClass().getName()+
		" no tiene definido un metodo de inserción de elementos");
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#delete(java.sql.Connection, java.lang.Object)
	 */
	@Override
	public void delete(Connection conexion, T elem) {
		getLogger().debug("removiendo un "+this.elemClass.getSimpleName());

		// doDelete always throws unless a subclass overrides it.
		doDelete(conexion, elem);

		getLogger().debug(this.elemClass.getSimpleName()+" removido");
	}

	/**
	 * Método que implementa la eliminación de elementos. Esta implementación es vacía, lanzando
	 * una excepción. La utilización de una subclase no debería necesitar la utilización de este
	 * método de no ser necesario implementar eliminación de elementos.
	 * @param conexion conexión a utilizarse para realizar la operación.
	 * @param elem elemento a eliminar.
	 * @throws IllegalStateException siempre.
	 */
	public void doDelete(final Connection conexion, final T elem) {
		throw new IllegalStateException(this.getClass().getName()+
		" no tiene definido un metodo de eliminación de elementos");
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#update(java.sql.Connection, java.lang.Object)
	 */
	@Override
	public T update(Connection conexion, T elem) {
		getLogger().debug("actualizando un "+this.elemClass.getSimpleName());

		// doUpdate always throws unless a subclass overrides it.
		T updated=doUpdate(conexion, elem);

		getLogger().debug(this.elemClass.getSimpleName()+" actualizado");

		return updated;
	}

	/**
	 * Método que implementa la actualización de elementos. Esta implementación es vacía, lanzando
	 * una excepción. La utilización de una subclase no debería necesitar la utilización de este
	 * método de no ser necesario implementar actualización de elementos.
	 * @param conexion conexión a utilizar para realizar la operación
	 * @param elem elemento a actualizar
	 * @return el elemento actualizado
	 * @throws IllegalStateException siempre.
	 */
	protected T doUpdate(Connection conexion, T elem) {
		throw new IllegalStateException(this.getClass().getName()+
		" no tiene definido un metodo de actualización de elementos");
	}

	/**
	 * Método para situaciones ocasionales. Utiliza el mapeo obtenido por llamada a
	 * getMapeador().
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected List<T> ejecutar(final Connection conexion, final String nombreStoreProcedure) {
		return ejecutar(conexion, nombreStoreProcedure, getMapeador(conexion));
	}

	/**
	 * Método para situaciones ocasionales.
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @param mapear mecanismo utilizado para mapear a los objetos
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected <M> List<M> ejecutar(final Connection conexion, final String nombreStoreProcedure,
			final Mapeador<M> mapear) {
		// Null arrays mean the call has no input parameters, only the cursor output.
		return ejecutar(conexion, nombreStoreProcedure, (Object[])null, (int[])null, mapear);
	}
	
	/**
	 * Método para situaciones ocasionales.
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @param arg argumento para ejecutar el store procedure.
	 * @param sqlType tipo sql correspondiente al valor de args
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected List<T> ejecutar(final Connection conexion, final String nombreStoreProcedure,
			final Object arg, final int sqlType) {
		return ejecutar(conexion, nombreStoreProcedure, arg, sqlType, getMapeador(conexion));
	}

	/**
	 * Método para situaciones ocasionales.
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @param arg argumento para ejecutar el store procedure.
	 * @param sqlType tipo sql correspondiente al valor de args
	 * @param mapeador mecanismo utilizado para realizar el mapeo
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected <M> List<M>ejecutar(final Connection conexion, final String nombreStoreProcedure,
			final Object arg, final int sqlType, final Mapeador<M> mapeador) {
		// Always builds one-element arrays, so a null arg is still bound as a parameter of the
		// given sqlType.
		return ejecutar(conexion, nombreStoreProcedure, new Object[]{arg}, new int[]{sqlType}, mapeador);
	}

	/**
	 * Método para situaciones ocasionales.
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @param args argumentos del store procedure
	 * @param sqlTypes tipos sql de los argumentos de args
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected List<T> ejecutar(final Connection conexion, final String nombreStoreProcedure,
			final Object[] args, final int[] sqlTypes) {
		return ejecutar(conexion, nombreStoreProcedure, args, sqlTypes, getMapeador(conexion));
	}
	
	/**
	 * Método para situaciones ocasionales. Utiliza el mapeo obtenido por llamada a
	 * getMapeador().
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @param args argumentos del store procedure
	 * @param sqlTypes tipos sql de los argumentos de args
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected List<T> ejecutar(final Connection conexion, final String nombreStoreProcedure,
			final List<Object> args, final int[] sqlTypes) {
		return ejecutar(conexion, nombreStoreProcedure, args, sqlTypes, getMapeador(conexion));
	}

	/**
	 * Método para situaciones ocasionales.
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @param args argumentos del store procedure
	 * @param sqlTypes tipos sql de los argumentos de args
	 * @param mapeador mecanismo de mapeo utilizado
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected <M> List<M> ejecutar(final Connection conexion, final String nombreStoreProcedure,
			final List<Object> args, final int[] sqlTypes, final Mapeador<M> mapeador) {
		// Unlike the array overloads, the List variants require a non-null args list, since
		// toArray is called on it.
		return ejecutar(conexion, nombreStoreProcedure, args.toArray(), sqlTypes, mapeador);
	}

	/**
	 * Método para situaciones ocasionales.
	 * @param conexion conexión a ser utilizada.
	 * @param nombreStoreProcedure nombre del store procedure ejecutado.
	 * @param args argumentos del store procedure
	 * @param sqlTypes tipos sql de los argumentos de args
	 * @param mapeador mecanismo de mapeo utilizado
	 * @return la lista de elementos obtenidos por la ejecución de nombreStoreProcedure.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected <M> List<M> ejecutar(final Connection conexion, final String nombreStoreProcedure,
			final Object[] args, final int[] sqlTypes, final Mapeador<M> mapeador) {
		
		assert conexion != null;
		assert nombreStoreProcedure != null;
		assert mapeador != null;
		// args and sqlTypes must be both null or the same length, and sqlTypes[i] gives the SQL
		// type of args[i]. This check runs only when assertions are enabled.
		assert sqlTypes == null && args == null || sqlTypes.length == args.length;
		
		CallableStatement sql=null;
		
		getLogger().debug("ejecutando "+nombreStoreProcedure);
		
		try {
			sql=conexion.prepareCall(JdbcUtils.invocacionStoreProcedure(nombreStoreProcedure, true));
			// Position 1 is always registered as the cursor output, so the call string built above
			// must put the cursor placeholder first. getPojos later reads the result from index 1.
			sql.registerOutParameter(1, this.cursorSqlType);
			for (int i=0; args != null && i < args.length; i++) {
				// Input arguments start at position 2 because position 1 holds the cursor. For
				// example, args of length 2 bind positions 2 and 3.
				JdbcUtils.setParametro(sql, i+2, args[i], sqlTypes[i]);
			}
			sql.execute();

			return getPojos(conexion, sql, mapeador);
		}catch (SQLException e) {
			throw new JdbcException(e);
		} finally{
			try {
				if (sql != null) {
					sql.close();
				}
			}catch (SQLException excepcionCierre) {
				// An exception while closing is thrown in place of the method's result, and in
				// place of any exception already leaving the try block.
				throw new JdbcException(excepcionCierre);
			}
		}
	}

	/**
	 * Método para situaciones ocasionales. Utiliza el mapeo obtenido por llamada a
	 * getMapeador().
	 * @param conexion conexión a ser utilizada.
	 * @param sp store procedure ejecutado.
	 * @param args argumentos del store procedure.
	 * @return la lista de elementos obtenidos por la ejecución de sp.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected List<T> ejecutar(final Connection conexion, final StoreProcedure<ResultSet> sp,
			final Object... args) {		
		return ejecutar(conexion, sp, getMapeador(conexion), args);
	}
	
	/**
	 * Método para situaciones ocasionales.
	 * @param conexion conexión a ser utilizada.
	 * @param sp store procedure ejecutado.
	 * @param mapeador mecanismo utilizado para mapear
	 * @param args argumentos del store procedure.
	 * @return la lista de elementos obtenidos por la ejecución de sp.
	 * @throws JdbcException si ocurriese alguna
	 */
	protected <M> List<M> ejecutar(final Connection conexion, final StoreProcedure<ResultSet> sp,
			final Mapeador<M> mapeador, final Object... args) {
		
		assert conexion != null;
		assert sp != null;
		assert mapeador != null;
		
		getLogger().debug("ejecutando "+sp.getNombre());
		
		try {

			// The ResultSet returned by invocar is closed by getPojos once all rows are mapped.
			return getPojos(conexion, sp.invocar(conexion, args), mapeador);
			
		} catch (SQLException e) {
			
			throw new JdbcException(e);
		}
	}

	/**
	 * Método que recibe un callable statement que se supone que es la ejecución de un
	 * store procedure que devuelve los elementos como ResultSet en el primer argumento
	 * y procesa ese ResultSet, mapeando cada fila a un DTO mediante el Mapeador
	 * especificado.
	 */
	protected <M> List<M> getPojos(final Connection conexion, final CallableStatement sql,
			final Mapeador<M> mapear) throws SQLException {
		// The cursor must be output parameter 1 of the executed call.
		final ResultSet resultado=(ResultSet) sql.getObject(1);
		return getPojos(conexion, resultado, mapear);
	}
	
	/**
	 * Método que recibe un ResultSet y procesa ese ResultSet, mapeando cada fila a un
	 * DTO mediante el Mapeador obtenido ejecutando getMapeador(Connection)
	 */
	protected List<T> getPojos(final Connection conexion, final ResultSet resultado)
			throws SQLException {
		
		return getPojos(conexion, resultado, getMapeador(conexion));
	}

	/**
	 * Método que recibe un ResultSet y procesa ese ResultSet, mapeando cada fila a un
	 * DTO mediante el Mapeador especificado. El ResultSet se cierra al terminar.
	 */
	protected <M> List<M> getPojos(final Connection conexion, final ResultSet resultado,
			final Mapeador<M> mapear) throws SQLException {
		try {
			final List<M> pojos=new ArrayList<M>();
			
			while(resultado.next()) {
				pojos.add(mapear.mapear(resultado));
			}
			return pojos;
		} finally {
			// The ResultSet is closed even when mapping a row throws, and resultado must be
			// non-null. Rows are mapped in cursor order.
			resultado.close();
		}
	}	

	/**
	 * Método abstracto que debe devolver un mapeo de resultset a T
	 * @param conexion conexion abierta con la base de datos
	 * @return resultset a T
	 */
	protected abstract Mapeador<T> getMapeador(final Connection conexion);

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#getIdClass()
	 */
	@Override
	public Class<ID> getIdClass() {
		return this.idClass;
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#getElemClass()
	 */
	@Override
	public Class<T> getElemClass() {
		return this.elemClass;
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#getSqlTypeForId()
	 */
	@Override
	public int getSqlTypeForId() {
		return this.sqlTypeForId;
	}
	
	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#filtrarElementos(java.sql.Connection, 
	 * bsch.ar.persistence.jdbc.FiltroJdbc)
	 */
	@Override
	public List<T> filtrarElementos(final Connection conexion, final FiltroJdbc filtro) {
		return consultar(conexion, filtro.getConsultaFiltrado(),
				filtro.getValoresFitrado(), filtro.getTiposFiltrado());
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#iterarElementos(java.sql.Connection, 
	 * bsch.ar.persistence.jdbc.FiltroJdbc)
	 */
	@Override
	public ListIterator<T> iterarElementos(final Connection conexion, final FiltroJdbc filtro) {
		assert filtro != null;
		
		return filtrarElementos(conexion, filtro).listIterator();
	}

	/**
	 * @see bsch.ar.persistence.jdbc.DaoJdbc#iterarAll(java.sql.Connection)
	 */
	@Override
	public ListIterator<T> iterarAll(Connection conexion) {
		// Every row is loaded into memory before iteration starts, so the iterator does not read
		// lazily from the database.
		return findAll(conexion).listIterator();
	}

	protected List<T> consultar(final Connection conexion, final String query) {
		return consultar(conexion, query, getMapeador(conexion));
	}
	
	protected List<T> consultar(final Connection conexion, final String query,
			final List<Object> args, final int[] sqlTypes) {
		return consultar(conexion, query, args, sqlTypes, getMapeador(conexion));
	}
	
	protected <M> List<M> consultar(final Connection conexion, final String query, final List<Object> args,
			final int[] sqlTypes, final Mapeador<M>  mapeador) {
		// args must be non-null here, since toArray is called on it. Pass null arrays through the
		// array overload when there are no parameters.
		return consultar(conexion, query, args.toArray(), sqlTypes, mapeador);	
	}
	
	protected <M> List<M> consultar(final Connection conexion, final String query, final Mapeador<M>  mapeador) {
		// Null arrays mean the query has no parameters.
		return consultar(conexion, query, (Object[])null, (int[])null, mapeador);
	}
	
	protected List<T> consultar(final Connection conexion, final String query, final Object arg, final int sqlType) {
		return consultar(conexion, query, arg, sqlType, getMapeador(conexion));
	}

	protected <M> List<M> consultar(final Connection conexion, final String query, final Object arg, final int sqlType,
			final Mapeador<M>  mapeador) {
		return consultar(conexion, query, new Object[]{arg}, new int[]{sqlType}, mapeador);
	}
	
	protected List<T> consultar(final Connection conexion, final String query, final Object[] args, final int[] sqlTypes) {
		return consultar(conexion, query, args, sqlTypes, getMapeador(conexion));
	}
	
	protected <M> List<M> consultar(final Connection conexion, final String query, final Object[] args, final int[] sqlTypes,
			final Mapeador<M>  mapeador) {
		
		assert conexion != null;
		assert query != null;
		assert mapeador != null;
		assert sqlTypes == null && args == null || sqlTypes.length == args.length;
		
		PreparedStatement pquery=null;
		
		getLogger().debug("ejecutando consulta "+query);
		
		try {
			// No generated keys are requested; only the query's result set is read.
			pquery=conexion.prepareStatement(query, Statement.NO_GENERATED_KEYS);
			for (int i=0; args != null && i < args.length; i++) {
				// Plain queries have no output cursor, so parameters start at position 1 here
				// rather than 2.
				JdbcUtils.setParametro(pquery, i+1, args[i], sqlTypes[i]);
			}
			pquery.execute();

			// Per JDBC, getResultSet returns null when the statement produced an update count
			// instead of rows, so the query must be one that returns rows.
			return getPojos(conexion, pquery.getResultSet(), mapeador);
		}catch (SQLException e) {
			throw new JdbcException(e);
		} finally{
			try {
				if (pquery != null) {
					pquery.close();
				}
			}catch (SQLException excepcionCierre) {
				// An exception while closing replaces the returned list or any exception already
				// in flight.
				throw new JdbcException(excepcionCierre);
			}
		}		
	}
	
	/**
	 * @return the spFindAll
	 */
	public StoreProcedure<ResultSet> getSpFindAll() {
		return this.spFindAll;
	}

	/**
	 * @param spFindAll the spFindAll to set
	 */
	public void setSpFindAll(StoreProcedure<ResultSet> spFindAll) {
		// Replaces the procedure built in the constructor. Its cursor must be output parameter 1
		// to match the reading in findAll.
		this.spFindAll = spFindAll;
	}

	/**
	 * @return the spFindById
	 */
	public StoreProcedure<ResultSet> getSpFindById() {
		return this.spFindById;
	}

	/**
	 * @param spFindById the spFindById to set
	 */
	public void setSpFindById(StoreProcedure<ResultSet> spFindById) {
		// The replacement must return its cursor through invocar, since findById maps whatever
		// ResultSet it yields.
		this.spFindById = spFindById;
	}

	/**
	 * @return el tipo SQL para los cursores
	 */
	public final int getCursorSqlType() {
		return this.cursorSqlType;
	}

	/**
	 * Subclasses can override this to log under their own logger. Every debug message in this
	 * class goes through it.
	 */
	protected Logger getLogger() {
		return logger;
	}
}
