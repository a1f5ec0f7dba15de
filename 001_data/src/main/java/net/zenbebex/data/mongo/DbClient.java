/*
 * Wraps a MongoDB driver client in the shared DbClient base, so a Mongo database is set up through
 * the same builder as the JDBC ones. The constructor turns the builder's URL, timeout, SSL flag
 * and optional user into driver settings. Callers reach the data through mongoClient(), because
 * getConnection() always throws, and close() shuts down the driver client.
 */
package net.zenbebex.data.mongo;

import java.sql.Connection;
import java.sql.SQLFeatureNotSupportedException;
import java.util.concurrent.TimeUnit;

import com.mongodb.ConnectionString;
import com.mongodb.MongoClientSettings;
import com.mongodb.MongoCredential;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import net.zenbebex.data.DbClientBuilder;

public class DbClient extends net.zenbebex.data.DbClient {
  private final MongoClient mongoClient;

  DbClient(final DbClientBuilder builder) {
    super(builder);
    final MongoClientSettings.Builder settings = MongoClientSettings.builder()
        .applyConnectionString(new ConnectionString(builder.url()))
        .applyToSocketSettings(s -> s.connectTimeout(builder.connectionTimeout(), TimeUnit.MILLISECONDS))
        .applyToSslSettings(s -> s.enabled(builder.useSSL()));
    // Credentials are added only when a user is set, and they are checked against the database
    // named by authDbName().
    if (null != builder.user()) {
      settings.credential(MongoCredential.createCredential(builder.user(), builder.authDbName(), builder.pwd()));
    }
    mongoClient = MongoClients.create(settings.build());
  }

  public MongoClient mongoClient() {
    return mongoClient;
  }

  @Override
  public Connection getConnection() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("MongoDB gives no java.sql.Connection: use mongoClient()");
  }

  @Override
  public void close() {
    mongoClient.close();
  }
}
