/*
 * Collects connection settings through chained setters, then build() checks the name against the
 * shared DbClientManager registry. It asks the factory held for the chosen database type to create
 * the client, passing this builder itself. When reuse is on, it registers the result under its
 * name. The factory reads the settings through the getters, so values set after build() are still
 * visible to anything that holds this same builder.
 */
package net.zenbebex.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbClientBuilder {
  private static final Logger LOGGER = LoggerFactory.getLogger(DbClientBuilder.class);

  private final DbType dbType;

  private String name;
  private String url;
  private String user;
  private char[] pwd;
  /**
   * Defaults apply unless a setter is called: a timeout of 5000, auto-commit, reuse and pooling
   * on, and SSL off.
   */
  private int connectionTimeout = 5000;
  private boolean autoCommit = true;
  /**
   * Reuse defaults to on, so build() demands a name unless isReused(false) is called first.
   */
  private boolean isReused = true;
  private boolean enableConnectionsPool = true;
  private String authDbName;
  private boolean useSSL = false;

  /**
   * Package-private; callers get instances through DbClientManager.newBuilder.
   */
  DbClientBuilder(final DbType dbType) {
    this.dbType = dbType;
  }

  public String url() {
    return url;
  }

  public DbClientBuilder url(final String url) {
    this.url = url;
    return this;
  }

  public String user() {
    return user;
  }

  public DbClientBuilder user(String user) {
    this.user = user;
    return this;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public char[] pwd() {
    return pwd;
  }

  /**
   * Keeps the caller's array reference, so later changes to that array show through here.
   */
  public DbClientBuilder pwd(char[] pwd) {
    this.pwd = pwd;
    return this;
  }

  public int connectionTimeout() {
    return connectionTimeout;
  }

  public DbClientBuilder connectionTimeout(int connectionTimeout) {
    this.connectionTimeout = connectionTimeout;
    return this;
  }

  public boolean autoCommit() {
    return autoCommit;
  }

  public DbClientBuilder autoCommit(boolean autoCommit) {
    this.autoCommit = autoCommit;
    return this;
  }

  public String name() {
    return name;
  }

  public DbClientBuilder name(final String name) {
    this.name = name;
    return this;
  }

  public boolean enableConnectionsPool() {
    return enableConnectionsPool;
  }

  public DbClientBuilder enableConnectionsPool(final boolean enableConnectionsPool) {
    this.enableConnectionsPool = enableConnectionsPool;
    return this;
  }

  public boolean isReused() {
    return isReused;
  }

  public DbClientBuilder isReused(final boolean isReused) {
    this.isReused = isReused;
    return this;
  }

  public String authDbName() {
    return authDbName;
  }

  public DbClientBuilder authDbName(String value) {
    this.authDbName = value;
    return this;
  }

  public boolean useSSL() {
    return useSSL;
  }

  public DbClientBuilder useSSL(boolean value) {
    this.useSSL = value;
    return this;
  }

  /**
   * Both name checks run before the factory is asked, so a rejected name creates no client. For
   * example, a name "main" that is already registered fails here, while reuse off with a null name
   * skips both checks and leaves the client unregistered.
   */
  public DbClient build() throws InitializationException {
    if (isReused && null == name) {
      String msg = "DbClient name is required in case of isReused is equals true";
      LOGGER.error(msg);
      throw new IllegalArgumentException(msg);
    }

    // A name is checked for clashes even when reuse is off, though such a client is not registered
    // below.
    if (null != name) {
      if (null != DbClientManager.INSTANCE.get(name)) {
        String msg = "DbClient name '" + name + " already exists";
        LOGGER.error(msg);
        throw new IllegalArgumentException(msg);
      }
    }

    // The factory receives this builder and reads every setting from it.
    final DbClient ds = DbClientManager.INSTANCE.getFactory(dbType).get(this);
    LOGGER.info("Built DbClient " + toString() + " successfully");
    // register() repeats the duplicate check under its lock before storing the client.
    if (isReused) {
      DbClientManager.INSTANCE.register(name, ds);
    }

    return ds;
  }

  @Override
  public String toString() {
    // Masks the password as *** when one is set, since build() logs this text.
    return '{' +
        "name=" + name +
        ",url=" + url +
        ",user=" + (null == user ? "null" : user) +
        ",pwd=" + (null == pwd ? "null" : "***") +
        ",connectionTimeout=" + connectionTimeout +
        ",autoCommit=" + autoCommit +
        ",isReused=" + isReused +
        ",enableConnectionsPool=" + enableConnectionsPool +
        ",authDbName=" + authDbName +
        ",useSSL=" + useSSL +
        '}';
  }
}
