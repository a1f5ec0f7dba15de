/*
 * Starts an in-memory Mongo server and builds a Mongo client through the manager that points at
 * it. The test then checks that a document written through mongoClient() can be read back and that
 * getConnection() is refused. The server is shut down in finally, so the port is released even
 * when an assertion fails.
 */
package net.zenbebex.data.mongo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLFeatureNotSupportedException;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import net.zenbebex.data.DbClientManager;
import net.zenbebex.data.DbType;
import org.bson.Document;
import org.junit.jupiter.api.Test;

class DbClientTest {
  @Test
  void documentInsertedIsFoundAgain() {
    final MongoServer server = new MongoServer(new MemoryBackend());
    // The port is read back after binding so the client URL can target it.
    final int port = server.bind().getPort();
    try {
      // The client is cast to the Mongo subclass so mongoClient() can be called.
      final DbClient client = (DbClient) DbClientManager.newBuilder(DbType.MONGO_DB).name("docs")
          .url("mongodb://localhost:" + port + "/shop").build();
      final MongoCollection<Document> items = client.mongoClient().getDatabase("shop").getCollection("items");
      items.insertOne(new Document("name", "apple"));
      assertEquals("apple", items.find(Filters.eq("name", "apple")).first().getString("name"));
      assertThrows(SQLFeatureNotSupportedException.class, client::getConnection);
      client.close();
    } finally {
      server.shutdownNow();
    }
  }
}
