package bsch.ar.persistence.jdbc;

import bsch.ar.comun.excepcion.BschException;
import bsch.ar.comun.mensaje.MsjUtils;

/**
 * Excepcion generica de jdbc para mostrar o relanzar problemas 
 *
 */
public class JdbcException extends BschException {
	
	private static final long serialVersionUID = 1L;


	/** Mensaje generico */
	public static final String MENSAJE = "jdbc.jdbcException.mensaje";
	
	/**
	 * Constructor por defecto a partir del cual se crea una excepcion con el 
	 * mensaje generico
	 */
	public JdbcException() {
		// Text comes from the messages file. A missing key yields the "mensaje no encontrado"
		// text, never null.
		this (MsjUtils.get (MENSAJE));
	}
	
	/**
	 * Constructor que recibe una descripcion del problema pero
	 * sin ninguna causa al no existir ninguna excepcion
	 * abajo del JdbcException.<br>
	 * Utilizar cuando se forza la invocacion a algo por parte del programador
	 * y se quiere relanzar un problema de JdbcException coherente.
	 * @param mensaje descripcion del problema
	 */
	public JdbcException(String mensaje) {
		// Unchecked through BschException, with no cause.
		super(mensaje);
	}
	
	/**
	 * Constructor que dado un problema se lo 
	 * relanza de forma tal que el mismo sea la causa de la excepcion y se lo maneje
	 * desde aca, con el mensaje generico.
	 * @param causa
	 */
	public JdbcException(Throwable causa) {
		// Same generic message as the no-argument constructor, with the given cause kept as
		// getCause().
		this(MsjUtils.get(MENSAJE), causa);
	}
	
	
	/**
	 * Constructor que dado un problema se lo 
	 * relanza de forma tal que el mismo sea la causa de la excepcion y se lo maneje
	 * desde aca.
	 * @param mensaje descripcion del problema
	 * @param causa
	 */
	public JdbcException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}	

}
