/*
 * Base for database clients, keeping the builder settings each was created from.
 */
package net.zenbebex.data;

public abstract class DbClient implements DataSource {
  final protected DbClientBuilder info;

  protected DbClient(final DbClientBuilder builder) {
    info = builder;
  }
}
