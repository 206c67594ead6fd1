package bsch.ar.persistence.jdbc.storeprocedure;

import bsch.ar.persistence.jdbc.JdbcException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementaci&oacute;n abstracta de un procedimiento alamacenado a traves de JDBC.<br/>
 * En esta implementaci&oacute;n se ha dejado la tarea de preparar el resultado a la implementaci&oacute;n concreta
 *
 * @param <T> el tipo devuelto por el store procedure.
 *
 */
public abstract class StoreProcedureAbstracto<T> implements StoreProcedure<T> {

	private final String nombre;

	/**
	 * The order of addition is the order of binding. Each parameter's position defaults to its
	 * index plus one.
	 */
	private List<ParametroJdbc> parametrosFormales;

	/**
	 * Same length as parametrosFormales and rebuilt on each invocar. Calls on one instance share
	 * this array.
	 */
	private Object[] parametrosReales;

	private final boolean funcion;

	/**
	 * Crea un procedimiento alamacenado.
	 *
	 * @param nombreStoreProcedure
	 *            nombre del procedimiento alamacenado.
	 */
	public StoreProcedureAbstracto(String nombreStoreProcedure) {
		this(nombreStoreProcedure, false);
	}

	/**
	 * Crea un procedimiento alamacenado.
	 *
	 * @param nombreStoreProcedure
	 *            nombre del procedimiento alamacenado.
	 * @param esFuncion
	 * 		si este StoreProcedure es una funci&oacute;n.
	 *
	 */
	public StoreProcedureAbstracto(String nombreStoreProcedure, boolean esFuncion) {
		super();
		nombre = nombreStoreProcedure;
		parametrosReales = null;
		parametrosFormales = new ArrayList<ParametroJdbc>();
		funcion = esFuncion;
		// Runs inside this constructor, before any subclass constructor body or field initializer,
		// so registrarParametros must not depend on subclass fields.
		registrarParametros();
	}

	/**
	 * implementaci&oacute;n de la estrategia para crear los par&aacute;metros formales.
	 */
	protected abstract void registrarParametros();

	/**
	 * Obtiene <code>CallableStatement</code> para invocar al procedimiento alamacenado
	 * referenciado con el nombre.
	 *
	 * @param conexion
	 *            la conexi&oacute;n JDBC.
	 * @return el <code>CallableStatement</code> que invoca al procedimiento alamacenado.
	 * @throws JdbcException
	 *             si no se pudo obtener el <code>CallableStatement</code> para ejecutaral
	 *             procedimiento alamacenado.
	 */
	public CallableStatement getCallableStatement(Connection conexion) throws JdbcException {
		try {
			return conexion.prepareCall(invocacion());
		} catch (SQLException e) {
			// The message names the procedure; the SQLException is not attached as the cause.
			throw new EjecucionProcedimientoAlmacenadoException(new StringBuilder(
					"No se pudo preparar el Store Procedure ").append(getNombre()).append(".")
					.toString());
		}
	}

	@Override
	public String invocacion() {

		StringBuffer invocacion = new StringBuffer();
		int argumentos = parametrosFormales.size() - 1;
		int indice = 0;

		invocacion.append("{");
		// For a function, the first formal parameter is the return slot written as "?=", so it is
		// left out of the argument list.
		if (isFuncion()) {
			invocacion.append("?=");
			indice = 1;
		}
		invocacion.append("call ");
		invocacion.append(getNombre());
		// Two formals on a procedure give "{call name(?,?)}" and three on a function give "{?=call
		// name(?,?)}". A function with only its return slot, or a procedure with none, gets no
		// parentheses.
		if (indice < parametrosFormales.size()) {
			invocacion.append('(');
			for (; indice < argumentos; indice++) {
				invocacion.append("?,");
			}
			invocacion.append("?)");
		}

		invocacion.append("}");

		return invocacion.toString();

	}

	@Override
	public T invocar(Connection conexion, Object... argumentos) throws JdbcException {

		// Checked only with assertions enabled. The count includes input and input-output
		// parameters but not output-only ones.
		assert argumentos.length == getParametrosEntrada() : "invalid arguments count";
		assert conexion != null : "conexion can't be null";
		
		// Fills parametrosReales before any statement is opened, so a short argument array fails
		// here without one.
		prepararEntradas(argumentos);

		// obtengo la sentencia que invoca al SP
		CallableStatement sentencia = getCallableStatement(conexion);
		try {
			// preparo los parametros
			prepararSentencia(sentencia);

			// ejecuto el procedimiento
			sentencia.execute();

			// Recupero el resultado y lo devuelvo
			return getResultadoEjecucion(sentencia);
		} catch (Exception excepcionEjecucion) {
			// On failure the statement is closed here and again in finally. The thrown
			// JdbcException wraps the original failure unless a close fails, in which case
			// EjecucionProcedimientoAlmacenadoException with the close error propagates instead.
			excepcionEjecucion.printStackTrace();
			// Cerramos el callableStatement para evitar los posibles leaks
			if (sentencia != null) {
				try {
					sentencia.close();
				} catch (SQLException excepcionCierre) {
					excepcionCierre.printStackTrace();
					throw new EjecucionProcedimientoAlmacenadoException(excepcionCierre);
				}
			}
			throw new JdbcException(excepcionEjecucion);
		} finally {
			// Also runs after success, so getResultadoEjecucion must read everything it needs
			// before this close. An exception thrown here replaces any exception already
			// propagating.
			try {
				if (sentencia != null) {
					sentencia.close();
				}
			} catch (SQLException excepcionCierre) {
				throw new EjecucionProcedimientoAlmacenadoException(excepcionCierre);
			}
		}
	}

	/**
	 * Prepara los parametros internos del StoreProcedure correspondientes a los argumentos.
	 *
	 * @param argumentos
	 *            los argumentos del StoreProcedure.
	 */
	protected void prepararEntradas(Object[] argumentos) {
		int i = 0;
		int j = 0;
		parametrosReales = new Object[parametrosFormales.size()];
		for (ParametroJdbc p : parametrosFormales) {
			if (p.isEntrada()) {
				// Arguments are consumed in order only by input parameters, and output-only slots
				// stay null. Formals [Salida, Entrada, EntradaSalida] with arguments [a, b] give
				// [null, a, b].
				parametrosReales[j] = argumentos[i++];
			}
			j++;
		}
	}

	/**
	 * la cantidad de par&aacute;mtros de entrada con los que se debe invocar el StoreProcedure.
	 *
	 * @return la cantidad de par&aacute;metros de entrada.
	 */
	protected int getParametrosEntrada() {
		int entradas = 0;
		for (ParametroJdbc p : parametrosFormales) {
			// Counts both ParametroEntrada and ParametroEntradaSalida, since both report
			// isEntrada.
			if (p.isEntrada()) {
				entradas++;
			}
		}
		return entradas;
	}

	/**
	 * prepara la sentencia especializada del StoreProcedure.
	 *
	 * @param sentencia
	 *            la sentencia sin parametros.
	 * @throws JdbcException
	 *             si se produce un error al preparar la sentencia.
	 */
	protected void prepararSentencia(CallableStatement sentencia) throws JdbcException {
		// Binds every formal parameter, including output-only ones, which only register their
		// slot.
		for (int i = 0; i < parametrosReales.length; i++) {
			parametrosFormales.get(i).prepararSentencia(sentencia, parametrosReales[i]);
		}
	}

	/**
	 * Preparaci&oacute;n del resultado del StoreProcedure.
	 *
	 * @param sentencia
	 *            la sentencia.
	 * @return <code>null</code>.
	 * @throws JdbcException
	 *             si se produce un error al obtener el resultado.
	 */
	protected T getResultadoEjecucion(CallableStatement sentencia) throws JdbcException {
		// Yields null by default; subclasses override it to read output parameters or results.
		return null;
	}
	
	/**
	 * indica si este StoreProcedure es una funci&oacute;n.
	 * 
	 * @return <code>true</code>; si y s&oacute;lo si este StoreProcedure es una funci&oacute;n.
	 */
	public boolean isFuncion() {
		return funcion;
	}

	/**
	 * Devuelve el nombre del StoreProcedure.
	 *
	 * @return el nombre.
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * agrega un par&aacute;metro de tipo entrada.
	 *
	 * @param posicion
	 *            posici&oacute;n en el statement.
	 * @param tipo
	 *            el tipo jdbc del parametro.
	 */
	public void addEntrada(int posicion, int tipo) {
	
		parametrosFormales.add(new ParametroEntrada(posicion, tipo));
	
	}

	/**
	 * agrega un par&aacute;metro de entrada.
	 *
	 * @param tipo
	 *            el tipo jdbc del parametro.
	 */
	public void addEntrada(int tipo) {
		// The position is the count before adding plus one. Mixing explicit positions with these
		// overloads can leave gaps or duplicate positions.
		addEntrada(parametrosFormales.size() + 1, tipo);
	}

	/**
	 * agrega un par&aacute;metro de tipo entrada y salida.
	 *
	 * @param posicion
	 *            posici&oacute;n en el statement.
	 * @param tipo
	 *            el tipo jdbc del parametro.
	 */
	public void addEntradaSalida(int posicion, int tipo) {
	
		parametrosFormales.add(new ParametroEntradaSalida(posicion, tipo));
	
	}

	/**
	 * agrega un par&aacute;metro de entrada y salida.
	 *
	 * @param tipo
	 *            el tipo jdbc del parametro.
	 */
	public void addEntradaSalida(int tipo) {
		addEntradaSalida(parametrosFormales.size() + 1, tipo);
	}

	/**
	 * agrega un par&aacute;metro de tipo salida.
	 *
	 * @param posicion
	 *            posici&oacute;n en el statement.
	 * @param tipo
	 *            el tipo jdbc del parametro.
	 */
	public void addSalida(int posicion, int tipo) {
	
		parametrosFormales.add(new ParametroSalida(posicion, tipo));
	
	}

	/**
	 * agrega un par&aacute;metro de salida.
	 *
	 * @param tipo
	 *            el tipo jdbc del parametro.
	 */
	public void addSalida(int tipo) {
		addSalida(parametrosFormales.size() + 1, tipo);
	}

}
