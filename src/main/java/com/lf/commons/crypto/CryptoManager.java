package com.lf.commons.crypto;

import java.util.Hashtable;

/**
 * Holds the stored passphrases of the PGP keys, by user ID.
 */
public class CryptoManager {

  private final Hashtable<String, String> passphrases = new Hashtable<>();

  /**
   * Stores the passphrase of a user ID, replacing one stored before.
   */
  public void setPassphrase(String userId, String passphrase) {
    passphrases.put(userId, passphrase);
  }

  /**
   * Returns the stored passphrase of a user ID, or null when none is stored.
   */
  public String getPassphrase(String userId) {
    return passphrases.get(userId);
  }
}
