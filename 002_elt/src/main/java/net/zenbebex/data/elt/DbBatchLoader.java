/*
 * Abstract BatchMessageProcessor base that keeps the DbClient passed to its constructor so
 * subclasses can use it.
 */
package net.zenbebex.data.elt;

import net.zenbebex.data.DbClient;
import net.zenbebex.messaging.BatchMessageProcessor;

/**
 * Implements batch loading for database.
 */
public abstract class DbBatchLoader implements BatchMessageProcessor {

    /**
     * Final, so subclasses cannot replace the client after construction.
     */
    protected final DbClient dbClient;


    public DbBatchLoader(DbClient dbClient) {
        this.dbClient = dbClient;
    }

}
