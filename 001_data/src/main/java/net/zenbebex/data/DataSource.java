/*
 * Hands out JDBC connections and releases held resources when closed.
 */
package net.zenbebex.data;

import java.sql.Connection;
import java.sql.SQLException;

public interface DataSource {
  Connection getConnection() throws SQLException;
  void close();
}
