package net.zenbebex.data;

/**
 * Implementations are created through Class.newInstance, so they need a public no-arg constructor.
 */
public interface DbClientFactory {
  DbClient get(DbClientBuilder info);
}
