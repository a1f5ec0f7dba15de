/*
 * Hands out JDBC connections to MySQL, either from a Hikari pool or, when pooling is off, as a new
 * DriverManager connection on each call. The constructor picks the mode by building the pool or
 * leaving it null, and getConnection() and close() both branch on that null. A pool that cannot
 * start turns into InitializationException.
 */
package net.zenbebex.data.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.pool.HikariPool.PoolInitializationException;
import net.zenbebex.data.DbClientBuilder;
import net.zenbebex.data.InitializationException;

public class DbClient extends net.zenbebex.data.DbClient {
  private final HikariDataSource pool;

  DbClient(final DbClientBuilder builder) {
    super(builder);
    if (!builder.enableConnectionsPool()) {
      pool = null;
      return;
    }
    final HikariConfig config = new HikariConfig();
    config.setJdbcUrl(builder.url());
    config.setUsername(builder.user());
    // Hikari takes the password as a String, so the char array is copied into one, and a null
    // password stays null.
    config.setPassword(null == builder.pwd() ? null : new String(builder.pwd()));
    config.setConnectionTimeout(builder.connectionTimeout());
    config.setAutoCommit(builder.autoCommit());
    try {
      pool = new HikariDataSource(config);
    } catch (final PoolInitializationException e) {
      // Only the message of the pool failure is kept.
      throw new InitializationException(e.getMessage());
    }
  }

  @Override
  public Connection getConnection() throws SQLException {
    if (null != pool) {
      return pool.getConnection();
    }
    // Without a pool, driver properties are built from the builder info on each call, and the
    // caller owns the returned connection and must close it.
    final Properties props = new Properties();
    if (null != info.user()) {
      props.setProperty("user", info.user());
    }
    if (null != info.pwd()) {
      props.setProperty("password", new String(info.pwd()));
    }
    props.setProperty("connectTimeout", String.valueOf(info.connectionTimeout()));
    final Connection connection = DriverManager.getConnection(info.url(), props);
    // Autocommit is set after the connection opens, which matches what the pool applies through
    // its config.
    connection.setAutoCommit(info.autoCommit());
    return connection;
  }

  @Override
  public void close() {
    // In unpooled mode there is nothing to close, and connections already handed out stay the
    // caller's to close.
    if (null != pool) {
      pool.close();
    }
  }
}
