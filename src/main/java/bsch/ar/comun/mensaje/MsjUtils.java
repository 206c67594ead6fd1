package bsch.ar.comun.mensaje;

import bsch.ar.comun.utils.PropertyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Metodos utiles para poder mostrar mensajes.
 * 
 * Los mensajes pueden ser parametrizables.
 * Para identificar un parametro dentro de los mensajes se define la siguiente constante:
 * MsjUtils.PARAMETRO_REEMPLAZO = '__%__' y se lo utilizara de la siguiente forma
 * definiendo la propiedad:
 * 
 *              error.parametro.prueba=Este mensaje es con un __%__ parmetro.
 * 
 * Y para ser utilizado como parametro cualquier objeto que sera convertido para ser mostrado
 * utilizando el metodo toString() del objeto.
*/
public final class MsjUtils {


    /** Token para hacer los replace de parametros dentro de los msjs */
	public static String PARAMETRO_REEMPLAZO = "__%__";

    /** Archivo de configuracion de mensajes con key y descripcion de la logica de negocio del sistema */
    public static String CFG_MENSAJES = "resources/mensajes-logica.properties";


    /**
     * Cache de mensajes
     */
	private static Properties mensajes = null;

	/**
	 * Constructor por defecto
	 */
    protected MsjUtils() {
    }

    /**
     * Obtiene una referencia a las propiedades que representan los mensajes que utiliza el sistema
     * <p/>
     * La primera vez que se la invoca lee el archivo y guarda la referencia en
     * una variable estatica.
     * <p/>
     * Las posteriores invocaciones se obtiene la referencia de la misma.
     * <p/>
     * Las propiedades se cargan desde el archivo <i>CFG_MENSAJES</i>.
     * @return las propiedades que representan los mensajes del sistema
     */
    public static Properties getMensajes() {
        // Fallback set: when the file is missing or fails to load, this empty Properties is
        // cached, so get() answers with the "mensaje no encontrado" text instead of retrying or
        // throwing.
        Properties prop = new Properties();

        try {
            // Loads only once: every branch below assigns mensajes, so after the first call it is
            // never null.
            if (mensajes == null) {

                // First tries the PropertyUtils cache, which returns null when the resource cannot
                // be found.
                mensajes = PropertyUtils.find(CFG_MENSAJES);

                if (mensajes == null) {
                    // Second lookup of the same path; a null stream means the file is absent and
                    // the empty set is kept.
                    InputStream is = PropertyUtils.getResource(CFG_MENSAJES);

                    try {
                        if (is == null) {
                            mensajes = prop;
                        } else {
                            prop.load(is);
                            mensajes = prop;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mensajes = prop;
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure also leaves the empty set cached; the trace only goes to standard
            // error.
            e.printStackTrace();
            mensajes = prop;
        }
        return mensajes;
    }

    /**
     * Devuelve un mensaje a partir de un identificador dando como resultado message
     * @param msg codigo de identificacion del mensaje en el archivo de resources.
     * @return un mensaje a partir de un identificador dando como resultado message
     */
	public static String get (String msg) {
		String mensaje = getMensajes().getProperty(msg);
		// Unknown keys never yield null: key "x.y" returns "mensaje no encontrado -> x.y".
		if (mensaje == null) {
            return new StringBuilder("mensaje no encontrado -> ").append(msg).toString();
		}
		return mensaje;
	}

	/**
	 * Devuelve un mensaje con un parametro a partir de un msj identificador dado y reemplazando en el mensaje
     * el token PARAMETRO_REEMPLAZO compilado por el primer parametro
	 * @param msj codigo de identificacion del mensaje en el archivo de resources
	 * @param parametro primera instancia a ser colocada en el lugar del token PARAMETRO_REEMPLAZO
	 * @return un mensaje con un parametro a partir de un msj identificador dado y reemplazando en el mensaje
     * el token PARAMETRO_REEMPLAZO compilado por el primer parametro
	 */
	public static String get (String msj, Object parametro) {
		// si me pasaron null devuelve directamente el msj
		if (parametro == null)
			return get (msj);
		else
			return reemplazar (get(msj), parametro);
	}

	/**
	 * Reemplaza un string compilado como parametro" con el PARAMETRO_REEMPLAZO que se encuentra en el
	 * mensaje. Si no se encuentra ninguna instancia del token PARAMETRO_REEMPLAZO no se realiza ningun
	 * tipo de operacion devolviendo el mismo string.
	 * @param mensaje en donde se quiere reemplazar
	 * @param parametro string que se utilizara para colocar en donde se encuentre el token
	 * @return  string con el PARAMETRO_REEMPLAZO encontrado en el string
	 */
	private static String reemplazar(String mensaje, Object parametro) {
		// Only the first token is replaced: "a __%__ b __%__" with 5 gives "a 5 b __%__". With no
		// token the message is returned unchanged.
		int i = mensaje.indexOf (PARAMETRO_REEMPLAZO);
		if (i >= 0) {
			String strParametro = parametro.toString();
			// Exact final size: message length plus parameter length minus the 5 characters of the
			// token.
			int longitudFinal = mensaje.length() + strParametro.length() - PARAMETRO_REEMPLAZO.length();
			StringBuffer mensajeCompletado = new StringBuffer (longitudFinal);
			// izq
			mensajeCompletado.append (mensaje.substring (0, i));
			// centro
			mensajeCompletado.append (strParametro);
			// der
			mensajeCompletado.append (mensaje.substring (i + PARAMETRO_REEMPLAZO.length()));
			return mensajeCompletado.toString();
		}
		else
			return mensaje;
	}

	/**
	 * Se aplican los parametros al mensaje
	 * @param msj identificador del mensaje
	 * @param parametros array de objetos para reemplazar en los tokens del mensaje
	 * @return el mensaje formado por el mensaje identificado y reemplazando de a uno cada instancia
     * del PARAMETRO_REEMPLAZO que se pueda encontrar
	 */
	public static String get (String msj, Object[] parametros) {
		if (parametros == null || parametros.length == 0)
			return get (msj);

		String mensaje = get (msj);

		// Each pass fills the leftmost remaining token, so parameters fill tokens in order. A null
		// entry is skipped and its token goes to the next non-null parameter; parameters beyond
		// the token count change nothing.
		for (int i=0; i < parametros.length; i++) {
			if (parametros[i] != null)
				mensaje = reemplazar (mensaje, parametros[i]);
		}
		return mensaje;
	}

	/**
	 * Se aplican los parametros al mensaje
	 * @param msj identificador del mensaje
	 * @param parametros lista de objetos para reemplazar en los tokens del mensaje
	 * @return el mensaje formado por el mensaje identificado y reemplazando de a uno cada instancia
     * del PARAMETRO_REEMPLAZO que se pueda encontrar
	 */
	public static String get (String msj, List<Object> parametros) {
		if (parametros == null || parametros.isEmpty())
			return get (msj);

		String mensaje = get (msj);

		// Same ordering and null rules as the array version.
		for (Object parametro : parametros){
			if (parametro != null)
				mensaje = reemplazar (mensaje, parametro);
		}
		return mensaje;
	}

}
