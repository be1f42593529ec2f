package com.lf.commons.state;

import com.lf.commons.config.Configuration;

/**
 * A part of the program whose state is kept in a Configuration under the key it is registered
 * with (see CoreHelper.register).
 */
public interface ConfigurableUnit {

  /**
   * Restores the unit's state from the entries stored under the key.
   */
  void configureUnit(String key, Configuration configuration);

  /**
   * Writes the unit's state under the key.
   */
  void storeUnit(String key, Configuration configuration);

  /**
   * Called when the unit has been registered with the listener, before configureUnit.
   */
  void unitRegistered(UnitListener listener, String key);

  /**
   * Called when the unit has been unregistered from the listener, after storeUnit.
   */
  void unitUnregistered(UnitListener listener, String key);
}
