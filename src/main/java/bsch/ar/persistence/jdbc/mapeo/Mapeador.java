package bsch.ar.persistence.jdbc.mapeo;

import java.sql.ResultSet;

/**
 * Representa la estrategia para mapear los resultados de una consulta a un
 * objeto de dominio.
 * 
 * @param <T>
 *            el tipo de dato que devuelve el mapeo.
 */
public interface Mapeador<T> {

	/**
	 * Realiza el mapeo de los resultado en una instancia de de un determinado
	 * tipo de dato.
	 * 
	 * @param resultSet
	 *            el conjunto de filas con los resultados obtenidos de la
	 *            consulta.
	 * @return la instancia del objeto con sus datos recuperados.
	 * @throws MapeoException
	 *             si se producen problemas al realizar el mapeo.
	 */
	T mapear(ResultSet resultSet) throws MapeoException;

}
