package bsch.ar.persistence.jdbc;

import java.util.List;

/**
 * compilarFiltro applies the filter to the query. The resulting query, JDBC type codes and values
 * then feed a PreparedStatement.
 */
public interface FiltroJdbc {
	
	/**
	 * Invocar este metodo para devolver la sentencia con los filtros de informacion aplicados
	 * 
	 * @return la consulta mas los filtros aplicados
	 */
	String getConsultaFiltrado();
	
	/**
	 * Invocando este metodo devuelvo los tipos JDBC que se aplicaran a la invocacion del PreparedStatement
	 * 
	 * @return arrays con los valores JDBC de tipo de datos que se aplicara al filtro
	 */
	int[] getTiposFiltrado();
	
	/**
	 * Recupera los valores del filtro con sus tipos ya aplicados
	 * 
	 * @return los valores con los tipos definidos
	 */
	List<Object> getValoresFitrado();

	/**
	 * Aplica el filtro sobre la una consulta
	 * 
	 */
	void compilarFiltro();
}
