package bsch.ar.persistence;

import java.sql.Connection;
import java.util.List;
import java.util.ListIterator;

/**
 * Generico del objeto de acceso a datos.
 * 
 * Deja la definicion de como los datos son convertidos de un objeto a otro pero solamente se
 * indica lo que se deberia realizar ya que cada modulo puede realizar la implementacion
 * especifica mas adelante.
 * 
 * Los T son los tipos de datos del dto que se almacena
 * Los ID son los tipos de datos de la clave primaria del Dto 
 *
 */
public interface Dao<ID, T> {


		/**
	     * Recuperar una instancia de T tal que la clave primaria tenga el valor
	     * indicado en ID
	     * A traves de la conexion provista se obtienen los datos, si existe alguna 
	     * transaccion pendiente afectara a la consulta realizada ya que sera sobre
	     * la misma base de datos, en cambio si es otra base de datos esta logica
	     * se ignorara
	     * Pero existira un solo punto hasta que lleguen a disco rigido. 
	     * 
	     * @param id
	     *            de T 
	     * @param cnx conexion para realizar la consulta dentro de una misma transaccion
	     * @return instancia de T, o null si no se la enconto
	     */
	    T findById(Connection cnx, ID id);
	    
	    /**
	     * Persistir y devolver la instancia de T pasada. Si la clave de la instancia no es null se tiene que considerar como un UpdateBasico.
	     * 
	     * A traves de la conexion provista se almacena o se modifica los datos, 
	     * en caso de que exista alguna transaccion pendiente afectara a la consulta 
	     * realizada ya que sera sobre la misma base de datos, en cambio si es otra 
	     * base de datos esta logica se ignorara.
	     * Pero existira un solo punto en donde los datos se almacenaran. 
	     * @param cnx conexion para realizar la consulta dentro de una misma transaccion
	     * @param obj a ser almacenado o actualizado
	     * @return el objeto insertado o modificado
	     */
	    T insert(Connection cnx, T obj);
	    
	    /**
	     * Actualizar y devolver la instancia de T pasada. Si la instancia pasada no contiene una clave se creara un nuevo registro.
	     * A traves de la conexion provista se actualizan los datos sobre el objeto provisto, 
	     * en caso de que exista alguna transaccion pendiente afectara a la consulta
	     * realizada ya que sera sobre la misma base de datos, en cambio si es otra
	     * base de datos esta logica se ignorara
	     * Pero existira un solo punto en donde se actualice el objeto hasta que llegen a disco rigido. 
	     * @param obj a ser actualizado
	     * @param cnx conexion para realizar la consulta dentro de una misma transaccion
	     */
	    T update(Connection cnx, T obj);
	    
	    
	    /**
	     * Eliminar en la tabla la instancia de T pasada
	     * A traves de la conexion provista se obtienen los datos, si existe alguna 
	     * transaccion pendiente afectara a la consulta realizada ya que sera sobre
	     * la misma base de datos, en cambio si es otra base de datos esta logica
	     * se ignorara
	     * Pero existira un solo punto hasta que lleguen a disco rigido. 
	     * 
	     * @param objeto a ser eliminado
	     * @param cnx conexion para realizar la consulta dentro de una misma transaccion
	     */
	    void delete(Connection cnx, T objeto);

	    
	    /**
	     * Recuperar todas las entidades de T.
	     * A traves de la conexion provista se obtienen los datos, si existe alguna 
	     * transaccion pendiente afectara a la consulta realizada ya que sera sobre
	     * la misma base de datos, en cambio si es otra base de datos esta logica
	     * se ignorara
	     * Pero existira un solo punto hasta que lleguen a disco rigido. 
	     * @param cnx conexion para realizar la consulta dentro de una misma transaccion
	     * @return Coleccion de T
	     */
	    List<T> findAll(Connection cnx);
	    /**
	     * Devuelve un iterador de todos los objetos del DAO, caso que exista alguna transaccion
	     * pendiente sera ejecutada sobre la misma base de datos para que la consulta
	     * concuerde con los posibles cambios hasta que se salven fisicamente sobre
	     * el sistema de archivos.
	     * Pero si existira en caso de que exista algun dato guardado sin aceptar
	     * @param cnx conexion para realizar la consulta sobre los datos
	     * @return iterador de la coleccion de daos para recuperar los datos de a uno por vez
	     */
	    ListIterator<T> iterarAll (Connection cnx);

}
