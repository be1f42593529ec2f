package com.didisoft.pgp;

/**
 * Stand-in for the key pair information of the commercial PGP library, which is not served on
 * Maven Central: holds a key's ID and user IDs, the parts that the project reads of a key.
 */
public class KeyPairInformation {

  private final String keyIDHex;
  private final String[] userIDs;

  public KeyPairInformation(String keyIDHex, String[] userIDs) {
    this.keyIDHex = keyIDHex;
    this.userIDs = userIDs;
  }

  public String getKeyIDHex() {
    return keyIDHex;
  }

  public String[] getUserIDs() {
    return userIDs;
  }
}
