/*
 * Generic contract that turns one raw value of type T into a result of type V.
 */
package net.zenbebex.data.elt;

public interface ELTTransformer<T, V> {

    V transform(T raw) ;

}
