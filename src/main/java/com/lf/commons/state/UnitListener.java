package com.lf.commons.state;

import com.lf.commons.config.Configuration;

import java.io.File;

/**
 * The registry that holds the configurable units and the configuration they are kept in.
 */
public interface UnitListener {

  /**
   * The configuration that the registered units are configured from and stored into.
   */
  Configuration getConfiguration();

  /**
   * The directory where units keep files that must outlive their source.
   */
  File getTempDirectory();

  /**
   * Stores the unit's state and unregisters it; a unit that is not registered is left alone.
   */
  void unregisterUnit(ConfigurableUnit unit);
}
