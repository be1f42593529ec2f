/*
 * Checks the life cycle of a configurable unit in the model reached through CoreHelper.register. A
 * unit is registered and then configured, and stored and then unregistered. A later unit under the
 * same key gets the same model and the stored value.
 */
package com.lf.commons.state;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class UnitModelTest {

  /**
   * Records every callback in order and keeps the listener it was registered with, so the test can
   * check the call sequence and reach the model.
   */
  static class Unit implements ConfigurableUnit {
    final List<String> calls = new ArrayList<>();
    UnitListener model;
    String value = "none";

    public void configureUnit(String key, Configuration cfg) {
      calls.add("configure " + key);
      // The current value serves as the default, so a missing entry leaves it unchanged.
      value = (String)cfg.getObject(key + ".value", String.class, value);
    }

    public void storeUnit(String key, Configuration cfg) {
      calls.add("store " + key);
      cfg.setObject(key + ".value", value);
    }

    public void unitRegistered(UnitListener listener, String key) {
      calls.add("registered " + key);
      model = listener;
    }

    public void unitUnregistered(UnitListener listener, String key) {
      calls.add("unregistered " + key);
    }
  }

  @Test
  void registeredUnitsAreConfiguredAndStoredUnderTheirKey() {
    Unit first = new Unit();
    CoreHelper.register("UnitModelTest", first);
    assertEquals(List.of("registered UnitModelTest", "configure UnitModelTest"), first.calls);
    assertEquals("none", first.value);

    first.value = "kept";
    first.model.unregisterUnit(first);
    assertEquals("unregistered UnitModelTest", first.calls.get(3));
    // Storing comes before the unregistered callback, at index 2 and 3 of the recorded calls.
    assertEquals("store UnitModelTest", first.calls.get(2));
    assertEquals("kept", first.model.getConfiguration().getObject("UnitModelTest.value", String.class));
    // A unit no longer registered is left alone.
    first.model.unregisterUnit(first);
    assertEquals(4, first.calls.size());

    Unit second = new Unit();
    CoreHelper.register("UnitModelTest", second);
    // Both registrations reach the same model, and that model still holds the value stored for the
    // key.
    assertSame(first.model, second.model);
    assertEquals("kept", second.value);
  }
}
