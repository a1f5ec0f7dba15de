/*
 * Holds the process-wide registry of named database clients and the factory used for each database
 * type, as a single enum instance. Its constructor loads the MySQL and MongoDB factories by class
 * name, logging a warning and leaving the type without a factory when loading or instantiation
 * fails. It also adds a shutdown hook that closes every registered client. DbClientBuilder.build()
 * reads the factory and name maps here and registers reusable clients.
 */
package net.zenbebex.data;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum DbClientManager {
  INSTANCE;

  private final Logger logger = LoggerFactory.getLogger(DbClientManager.class);

  /**
   * Named clients, filled only through register(String, DbClient).
   */
  private final Map<String, DbClient> dbClients = new HashMap<>();
  private final Map<DbType, DbClientFactory> factories = new HashMap<>();

  DbClientManager() {
    try {
      // Loaded reflectively, so a class that can't be loaded only logs a warning and leaves MY_SQL
      // with no factory.
      factories.put(DbType.MY_SQL, (DbClientFactory) Class.forName("net.zenbebex.data.mysql.DbClientFactory").newInstance());
      logger.info("Registered factory class 'net.zenbebex.data.mysql.DbClientFactory' for DbType 'MY_SQL' successfully");
    } catch (ReflectiveOperationException e) {
      logger.warn("Init net.zenbebex.data.mysql.DbClientFactory failed.", e);
    }

    try {
      factories.put(DbType.MONGO_DB, (DbClientFactory) Class.forName("net.zenbebex.data.mongo.DbClientFactory").newInstance());
      logger.info("Registered factory class 'net.zenbebex.data.mongo.DbClientFactory' for DbType 'MONGO_DB' successfully");
    } catch (ReflectiveOperationException e) {
      logger.warn("Init net.zenbebex.data.mongo.DbClientFactory failed.", e);
    }

    // On JVM exit each registered client is closed; clients built with reuse off are not in the
    // map and are not closed here.
    Runtime.getRuntime().addShutdownHook(new Thread(() -> dbClients.forEach((n, c) -> {
      c.close();
      logger.info("Closed dbClient '" + c.info.name() + "' successfully");
    })));
  }

  //==========================
  //    STATIC METHODS
  //==========================

  /**
   * Shortcut for INSTANCE.get(String dataSourceName)
   *
   * @param name given dbClient name
   * @return associated with the dbClient name dbClient instance
   * or null (in case if not found)
   */
  public static DbClient getByName(String name) {
    return INSTANCE.get(name);
  }

  public static DbClientBuilder newBuilder(DbType dbType) {
    return new DbClientBuilder(dbType);
  }

  /**
   * Returns null for an unknown name.
   */
  DbClient get(String dataSourceName) {
    return dbClients.get(dataSourceName);
  }

  /**
   * Returns null when no factory was loaded or registered for the type.
   */
  DbClientFactory getFactory(DbType databaseType) {
    return factories.get(databaseType);
  }

  /**
   * Synchronized so the check and the put happen together; a duplicate name throws and keeps the
   * first client.
   */
  synchronized void register(String name, DbClient source) {
    if (dbClients.containsKey(name)) {
      String msg = "DbClient name '" + name + "' already registered";
      logger.error(msg);
      throw new IllegalArgumentException(msg);
    }

    dbClients.put(name, source);
    logger.info("Registered DbClient '" + name + "' (" + source.getClass().getCanonicalName() + ") successfully");
  }

  /**
   * Replaces any factory already held for the type, including one loaded in the constructor; the
   * class needs an accessible no-argument constructor.
   */
  synchronized void register(DbType dbType,
                             Class<? extends DbClientFactory> clazz) throws ReflectiveOperationException {
    factories.put(dbType, clazz.newInstance());
    logger.info("Registered factory class " + clazz.getCanonicalName() + " for DbType '" + dbType + "' successfully");
  }
}
