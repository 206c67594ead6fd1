package bsch.ar.persistence.jdbc.filtro;

import bsch.ar.persistence.jdbc.FiltroJdbc;
import bsch.ar.persistence.jdbc.JdbcException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <b>Representa una condici&oacute;n de filtrado para JDBC.</b><br />
 * Las condiciones de filtrado contienen los datos necesarios y suficientes para
 * construir una sentencia SQL (el string SQL con los parametros de
 * binding, el array con los tipos de datos de binding y sus valores
 * correspondientes) para filtrar resultados en un select de fetching.
 * 
 *
 */
public abstract class FiltroJdbcAbstracto implements FiltroJdbc {

	/**
	 * Keys are filter names as given to set. A HashMap allows a null key and keeps no order, so
	 * compilation cannot rely on the order filters were added.
	 */
	protected Map<String, Object> filtros = new HashMap<String, Object>();

	protected List<Object> valores;

	protected int[] tipos;

	protected StringBuffer select = null;

	protected StringBuffer from = null;

	protected StringBuffer where = null;

	protected StringBuffer groupExpr = null;

	/**
	 * False after construction, after clear and while realizarCompiladoFiltro runs. The three
	 * getters throw JdbcException unless it is true.
	 */
	private boolean compilado;

	
	/**
	 * crea una nueva condici&oacute;n de filtrado para jdbc.
	 */
	public FiltroJdbcAbstracto() {
		super();
		valores = null;
		tipos = null;
		compilado = false;
	}

	

	/**
	 * compila la consulta que represente la condici&oacute;n de filtrado.
	 * <p> 
	 * Un filtro es compilado cuando se determina el SQL, 
	 * con los par&aacute;metros variable de binding Jdbc, su array de tipos 
	 * correspondiente y sus valores en orden asociados para cada variable de Binding.
	 * </p>
	 * <p>
	 * Una vez compilado el filtro se reutiliza la compilaci&oacute;n 
	 * en cada invocaci&oacute;n la m&eacute;todos que aportan datos a 
	 * la construcci&oacute;n de la sentencia SQL, de acuerdo a lo 
	 * que define la interfaz {@link FiltroJdbc}. 
	 * </p>
	 * <p>
	 * Cada vez que se modifica o agrega un filtro es necesario volver a 
	 * compilar la consulta, lo cual se realiza invocando al m&eacute;todo 
	 * <code>compilarFiltro</code>. 
	 * </p>
	 * @see #getValoresFitrado()
	 * @see #getTiposFiltrado()
	 * @see #getConsultaFiltrado()
	 */
	public void compilarFiltro() {
		// There is one binding slot per stored filter. With three filters set, tipos has length 3
		// and valores starts with capacity 3 but size 0.
		int n = filtros.size();
		select = new StringBuffer();
		from = new StringBuffer();
		where = new StringBuffer();
		groupExpr = new StringBuffer();
		valores = new ArrayList<Object>(n);
		tipos = new int[n];
		// Kept false during the subclass step, so a getter called from inside it fails. An
		// exception thrown there also leaves the filter uncompiled.
		compilado = false;
		realizarCompiladoFiltro();
		compilado = true;
	}

	/**
	 * Implementaci&oacute;n de la estrategia para preparar la consulta antes de
	 * ejecutarla.
	 */
	protected abstract void realizarCompiladoFiltro();

	/**
	 * 
	 * @see bsch.ar.persistence.jdbc.FiltroJdbc#getTiposFiltrado()
     * @throws JdbcException si todav&iacute;a no se ha compilado el filtro  
	 */
	public int[] getTiposFiltrado() {
		if (!compilado) {
			throw new JdbcException("debe compilar el filtro primero");
		}
		// Returns the internal array itself, so writes by the caller show in later calls until the
		// next compilation.
		return tipos;
	}

	/**
	 * 
	 * @see bsch.ar.persistence.jdbc.FiltroJdbc#getConsultaFiltrado()
     * @throws JdbcException si todav&iacute;a no se ha compilado el filtro  
	 */
	public String getConsultaFiltrado() {
		if (!compilado) {
			throw new JdbcException("debe compilar el filtro primero");
		}
		// Parts are joined in the fixed order select, from, where, groupExpr with no separator
		// added. Each part must carry its own spacing and keywords.
		StringBuffer consulta = new StringBuffer(select.length() + from.length() + where.length() + groupExpr.length());
		return consulta.append(select).append(from).append(where).append(groupExpr).toString();
	}

	/**
	 * 
	 * @see bsch.ar.persistence.jdbc.FiltroJdbc#getValoresFitrado()
     * @throws JdbcException si todav&iacute;a no se ha compilado el filtro  
	 */
	public List<Object> getValoresFitrado() {
		if (!compilado) {
			throw new JdbcException("debe compilar el filtro primero");
		}
		return valores;
	}

	/**
	 * borra la informaci&oacute;n de filtrado.
	 * 
	 * @see bsch.ar.persistence.jdbc.FiltroJdbc#clear()
	 */
	public void clear() {
		filtros.clear();
		select = null;
		from = null;
		where = null;
		groupExpr = null;
		valores = null;
		tipos = null;
		compilado = false;
	}

	/**
	 * Se asocia el valor del parametro a la clave asociada con fin de ser
	 * usados en la compilaci&oacute;n de la consulta. Si ya existe una asociaci&oacute;n
	 * sobre la misma se remplaza por el nuevo valor; esto los datos de la
	 * asociaci&oacute;n se tomar&acute;n de <code>valor</code> de modo que
	 * invocaciones sucesivas de este m&eacute;todo, resultar&aacute;n en un
	 * cambio de valor, no en una acumulaci&oacute;n de los mismos.
	 * 
	 * @param filtro
	 *            el nombre del filtro.
	 * @param valor
	 *            el valor del filtro.
	 */
	public void set(String filtro, Object valor) {
		// Does not reset the compiled state. The getters keep returning the previous compilation
		// until compilarFiltro runs again.
		filtros.put(filtro, valor);
	}

	/**
	 * 
	 * @see bsch.ar.persistence.jdbc.FiltroJdbc#tiene(java.lang.String)
	 */
	public boolean tiene(String filtro) {
		return filtros.containsKey(filtro);
	}

}
