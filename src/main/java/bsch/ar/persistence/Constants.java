package bsch.ar.persistence;

/**
 * Constantes generales utilizadas dentro del Sistema 
 */
public interface Constants {
	
	/** Valor de resultado correcto */
	static int OK = 0;
	/** Valor verdadero para 1 */
	static int TRUE = 1;

}
