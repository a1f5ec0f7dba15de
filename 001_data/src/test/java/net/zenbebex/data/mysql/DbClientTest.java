/*
 * These tests run against a live MySQL server at localhost:3306, using database test and user root
 * with an empty password, so that server must be running. They cover a named pooled client that
 * the manager keeps and that is later closed, an unpooled client with autocommit off, a build that
 * fails on an unreachable port, and the builder's name checks. builder() returns a new builder
 * each time, so each test sets only what it changes.
 */
package net.zenbebex.data.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.zenbebex.data.DbClientBuilder;
import net.zenbebex.data.DbClientManager;
import net.zenbebex.data.DbType;
import net.zenbebex.data.InitializationException;
import org.junit.jupiter.api.Test;

class DbClientTest {
  private static DbClientBuilder builder() {
    return DbClientManager.newBuilder(DbType.MY_SQL).url("jdbc:mysql://localhost:3306/test").user("root").pwd(new char[0]);
  }

  @Test
  void pooledClientIsKeptByNameAndClosed() throws SQLException {
    final net.zenbebex.data.DbClient client = builder().name("pooled").build();
    // Building with a name registers that exact instance, and getByName returns it.
    assertSame(client, DbClientManager.getByName("pooled"));
    try (Connection connection = client.getConnection(); Statement st = connection.createStatement()) {
      st.execute("DROP TABLE IF EXISTS db_client_pooled");
      st.execute("CREATE TABLE db_client_pooled (id INT, name VARCHAR(20))");
      st.executeUpdate("INSERT INTO db_client_pooled VALUES (1, 'apple'), (2, 'pear')");
      final ResultSet rs = st.executeQuery("SELECT name FROM db_client_pooled ORDER BY id");
      assertTrue(rs.next());
      assertEquals("apple", rs.getString(1));
      assertTrue(rs.next());
      assertEquals("pear", rs.getString(1));
    }
    client.close();
    // Once the client is closed its pool is shut, so asking for a connection throws SQLException.
    assertThrows(SQLException.class, client::getConnection);
  }

  @Test
  void unpooledClientHonoursAutoCommitFalse() throws SQLException {
    // No name is given here, and the build still succeeds with isReused(false), while
    // builderRejectsMissingAndTakenNames shows that a plain builder without a name is rejected.
    final net.zenbebex.data.DbClient client = builder().enableConnectionsPool(false).autoCommit(false).isReused(false).build();
    try (Connection connection = client.getConnection(); Statement st = connection.createStatement()) {
      st.execute("DROP TABLE IF EXISTS db_client_unpooled");
      // InnoDB is needed for the rollback to take effect, because MyISAM tables are not
      // transactional and would keep the row.
      st.execute("CREATE TABLE db_client_unpooled (id INT) ENGINE=InnoDB");
      st.executeUpdate("INSERT INTO db_client_unpooled VALUES (1)");
      // The rollback undoes the insert only because autocommit is false, and the earlier DROP and
      // CREATE have already committed implicitly in MySQL.
      connection.rollback();
      assertFalse(st.executeQuery("SELECT id FROM db_client_unpooled").next());
    }
  }

  @Test
  void unreachableServerFailsToBuildAndRegistersNothing() {
    assertThrows(InitializationException.class,
        () -> builder().name("unreachable").url("jdbc:mysql://localhost:1/test").connectionTimeout(1000).build());
    // A failed build must leave no client registered under its name.
    assertNull(DbClientManager.getByName("unreachable"));
  }

  @Test
  void builderRejectsMissingAndTakenNames() {
    assertThrows(IllegalArgumentException.class, () -> builder().build());
    builder().name("taken").build();
    // The first "taken" client is still registered, so a second client with the same name is
    // refused.
    assertThrows(IllegalArgumentException.class, () -> builder().name("taken").build());
  }
}
