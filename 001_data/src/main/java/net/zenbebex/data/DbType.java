/*
 * Kinds of database for which client factories are looked up.
 */
package net.zenbebex.data;

public enum DbType {
  MY_SQL,
  MONGO_DB
}
