package net.zenbebex.data.elt;

/**
 * ELT process.
 */
public interface ELTProcess {

    /**
     * Run ELT process.
     */
    void process();

    /**
     * Cancel running ELT process.
     */
    void cancel();

}
