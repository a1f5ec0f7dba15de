/*
 * Builds a MongoDB DbClient from a builder by calling its package-private constructor.
 */
package net.zenbebex.data.mongo;

import net.zenbebex.data.DbClientBuilder;

public class DbClientFactory implements net.zenbebex.data.DbClientFactory {
  @Override
  public DbClient get(final DbClientBuilder info) {
    return new DbClient(info);
  }
}
