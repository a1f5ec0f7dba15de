/*
 * Runs the whole flow once. It registers a MySQL client named "example", fetches it by name, and
 * turns each command-line argument into an id and name pair with an ELTTransformer lambda. It then
 * empties the table, batch-inserts the pairs through a DbBatchLoader subclass and prints the rows
 * ordered by id. The loader and the final query each use their own connection from the same
 * client.
 */
package net.zenbebex.data.elt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.zenbebex.data.DbClient;
import net.zenbebex.data.DbClientManager;
import net.zenbebex.data.DbType;

public class Example {

    static class FruitLoader extends DbBatchLoader {

        FruitLoader(DbClient dbClient) {
            super(dbClient);
        }

        void load(List<String[]> rows) throws SQLException {
            // The loader opens its own connection rather than sharing the caller's.
            try (Connection connection = dbClient.getConnection();
                 PreparedStatement insert = connection.prepareStatement("INSERT INTO example_fruit VALUES (?, ?)")) {
                for (String[] row : rows) {
                    // row[0] must parse as an integer, otherwise NumberFormatException is thrown,
                    // and a row without a second field throws ArrayIndexOutOfBoundsException on
                    // the next line.
                    insert.setInt(1, Integer.parseInt(row[0]));
                    insert.setString(2, row[1]);
                    insert.addBatch();
                }
                // All rows go in a single batch, so a repeated id breaks the primary key and makes
                // executeBatch throw.
                insert.executeBatch();
            }
        }
    }

    public static void main(String[] args) throws SQLException {
        DbClientManager.newBuilder(DbType.MY_SQL).name("example")
                .url("jdbc:mysql://localhost:3306/test").user("root").pwd(new char[0]).build();
        // This returns the client that build() registered under "example" just above.
        DbClient dbClient = DbClientManager.getByName("example");

        // With a limit of 2 the split happens only at the first comma, so "3,red, ripe" gives
        // ["3", "red, ripe"], and an argument with no comma gives a one-element array.
        ELTTransformer<String, String[]> transformer = raw -> raw.split(",", 2);
        List<String[]> rows = new ArrayList<>();
        for (String arg : args) {
            rows.add(transformer.transform(arg));
        }

        try (Connection connection = dbClient.getConnection(); Statement st = connection.createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS example_fruit (id INT PRIMARY KEY, name VARCHAR(50))");
            // Emptying the table first keeps a rerun with the same ids from hitting the primary
            // key.
            st.execute("DELETE FROM example_fruit");
            new FruitLoader(dbClient).load(rows);
            ResultSet rs = st.executeQuery("SELECT id, name FROM example_fruit ORDER BY id");
            while (rs.next()) {
                System.out.println(rs.getInt("id") + "," + rs.getString("name"));
            }
        }
    }
}
