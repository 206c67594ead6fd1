package bsch.ar.persistence.jdbc.mapeo;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * <b>Estrategia de mapeo de resultados de consultas sobre un dominio compuesto.</b>   
 * <p>
 * Esta estrategia mapea los objeto como una composici&oacute;n: el objeto principal y los objetos asociados.  
 * En estos casos generalmente es necesario resolver consultas adicionales para obtener los objetos asociados, 
 * teniendo una referencia a la conexi&oacute;n jdbc se le facilita a las implementaciones concretas realizar 
 * las consultas asociadas para resolver la composici&oacute;n. <br/>
 * Es responsabilidad de cada implementaci&oacute;n concreta el liberar los recursos de la conexi&oacute;n y  
 * los datos utilizados. 
 * </p>
 *
 * @param <T> el tipo de instancia mapeada.
 */
public abstract class MapeadorCompuesto<T> implements Mapeador<T> {

	/**
	 * May be null after the no-argument constructor, and mapear refuses to run until setConexion
	 * supplies one. This class never closes it.
	 */
	private Connection conexion;
	 
	
	/**
	 * Crea una instancia de mapeador.
	 */
	public MapeadorCompuesto() {
		super();
		conexion = null;
	}
	
	/**
	 * Crea un mapeador.
	 * 
	 * @param conexion la conexi&oacute;n jdbc.
	 */
	public MapeadorCompuesto(Connection conexion) {
		super();
		this.conexion = conexion;
	}

	/**
	 * Devuelve la conexi&oacute;n.
	 * 
	 * @return la conexi&oacute;n.
	 */
	public final Connection getConexion() {
		return conexion;
	}
	
	/**
	 * Establece la conexi&oacute;n.
	 * 
	 * @param conexion la conexi&oacute;n a establecer.
	 */
	public final void setConexion(Connection conexion) {
		this.conexion = conexion;
	}

	/**
	 * 
	 * @see bsch.ar.persistence.jdbc.mapeo.Mapeador#mapear(java.sql.ResultSet)
	 * @throws MapeoException si no se ha establecido la conexi&oacute;n JDBC sobre la cual
	 * se debe resolver el mapeo de los objetos compuestos; Es responsabilidad de cada implementaci&oacute;n
	 * concreta el liberar los recursos de la conexi&oacute;n y los datos utilizados.
	 */
	public T mapear(ResultSet resultSet) throws MapeoException {
		// Checked on every call, so a connection cleared with setConexion(null) also makes mapear
		// fail.
		if (getConexion() == null) {
			throw new MapeoException("No se ha establecido la conexi\u00f3n jdbc.");
		}
		// The subclass receives the same connection that getConexion returns. MapeoException
		// extends JdbcException, which is unchecked, so realizarMapeo may throw it without
		// declaring it.
		return realizarMapeo(getConexion(), resultSet);
	}
	
	/**
	 * Realiza el mapeo.
	 * 
	 * @param conexion la conexi&oacute;n jdbc necesaria.
	 * @param resultSet el conjunto de filas con los resultados obtenidos.
	 * @return la instancia de dominio compuesta.
	 * @throws MapeoException si se producen problemas de mapeo.
	 */
	protected abstract T realizarMapeo(Connection conexion, ResultSet resultSet);

}
