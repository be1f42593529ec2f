package com.lf.commons.state;

import com.lf.commons.config.Configuration;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The library's unit registry (CoreHelper.register hands the units to it). A unit is configured
 * from the model's configuration when it is registered and stored into it when it is
 * unregistered. Several units may share a key.
 */
public class UnitModel implements UnitListener {

  private final Configuration configuration = new Configuration();

  private final File tempDirectory = new File(System.getProperty("java.io.tmpdir"), "com.lf.commons");

  private final Map<ConfigurableUnit, String> units = new IdentityHashMap<>();

  /**
   * Registers the unit under the key, tells it so and configures it from what is stored. A unit
   * that reads a key nothing is stored under yet (a data source registered for the first time)
   * keeps its state.
   */
  public void registerUnit(String key, ConfigurableUnit unit) {
    units.put(unit, key);
    unit.unitRegistered(this, key);
    try {
      unit.configureUnit(key, configuration);
    } catch (NoSuchElementException exc) {
      // nothing stored under the key yet
    }
  }

  @Override
  public void unregisterUnit(ConfigurableUnit unit) {
    String key = units.remove(unit);
    if (key == null) {
      return;
    }
    unit.storeUnit(key, configuration);
    unit.unitUnregistered(this, key);
  }

  @Override
  public Configuration getConfiguration() {
    return configuration;
  }

  @Override
  public File getTempDirectory() {
    return tempDirectory;
  }
}
