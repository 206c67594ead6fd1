package bsch.ar.persistence.jdbc;

import bsch.ar.persistence.Dao;

import java.sql.Connection;
import java.util.List;
import java.util.ListIterator;

/**
 * Adds filtered reads to the Dao contract. The query, JDBC types and values all come from the
 * FiltroJdbc passed in.
 */
public interface DaoJdbc<ID, T> extends Dao<ID, T> {
	
	/**
	 * Recibo un filtro jdbc
	 * 
	 * @param cnx a donde invocar
	 * @param filtroJdbc el filtro a aplicar
	 * @return una lista filtrada segun lo definido por el filtro
	 */
	List<T> filtrarElementos(Connection cnx, FiltroJdbc filtroJdbc);
	
	/**
	 * Devuelve un iterador aplicando el filtro jdbc reecibido como parametro
	 * 
	 * @param cnx a donde invocar
	 * @param filtroJdbc filtro a aplicar
	 * @return iterador filtrado
	 */
	ListIterator<T> iterarElementos(Connection cnx, FiltroJdbc filtroJdbc);

	/**
	 * Devuelve el tipo java de los identificadores de los elementos
	 * 
	 * @return tipo de los identificadores
	 */
	Class<ID> getIdClass();

	/**
	 * Devuelve el tipo java de los elementos administrados
	 * 
	 * @return tipo de los elementos
	 */
	Class<T> getElemClass();

	/**
	 * Devuelve el tipo SQL de los identificadores de los elementos
	 * 
	 * @return tipo SQL del identificador
	 */
	int getSqlTypeForId();
	
}
