/*
 * Checks how data sources are stored and restored: through the unit model by registering,
 * unregistering and registering again under one key, and through direct storeUnit and
 * configureUnit calls on a Configuration. Content that cannot come back from its path travels
 * through a temporary file. Its path is kept under the key plus ".tempfile". Unregistering creates
 * the file, and registering a fresh source consumes it. A file source instead reloads from its
 * path. The last test pins down edge cases of configureUnit.
 */
package com.lf.commons.io.ds;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {

  /**
   * Registers ds with the library's unit model, unregisters it (which stores it) and registers a
   * fresh instance under the same key; checks that the temporary file is made and consumed.
   */
  static <T extends AbstractDataSource & ConfigurableUnit> T persist(String key, T ds, T fresh) {
    // The prefix keeps these keys apart from other keys in the model's configuration.
    key = "PersistenceTest." + key;
    CoreHelper.register(key, ds);
    // Reads the listener field that each concrete type holds after registration; any type not
    // matched earlier is cast to ConfigurationDataSource.
    UnitListener model = ds instanceof BinaryDataSource ? ((BinaryDataSource)ds).model
        : ds instanceof TextDataSource ? ((TextDataSource)ds).model
        : ds instanceof ImageDataSource ? ((ImageDataSource)ds).model : ((ConfigurationDataSource)ds).model;
    model.unregisterUnit(ds);
    // Unregistering stored the unit, and the stored configuration holds the temporary file's path
    // under key + ".tempfile".
    File tmp = new File((String)model.getConfiguration().getObject(key + ".tempfile", String.class));
    assertTrue(tmp.isFile());
    // The file must lie directly in the model's temp directory. Both sides are absolute, so
    // relative and absolute forms of the same path cannot differ.
    assertEquals(model.getTempDirectory().getAbsoluteFile(), tmp.getParentFile());
    CoreHelper.register(key, fresh);
    // Registering the fresh instance configures it from the stored entries, which loads the
    // temporary file's content and removes the file.
    assertFalse(tmp.exists());
    assertEquals(ds.getName(), fresh.getName());
    assertEquals(ds.getPath(), fresh.getPath());
    return fresh;
  }

  @Test
  void registeredSourcesWhoseFileIsGoneGetTheirContentBack(@TempDir File dir) {
    // The path names a file that does not exist, so the content cannot be read back from disk and
    // has to come from the temporary file.
    String gone = new File(dir, "gone").getPath();
    BinaryDataSource bin = persist("bin",
        new BinaryDataSource("b", gone, new Date(), "x/y", new byte[] { 4, 5 }, AbstractDataSource.ACTION_FILE_OPEN), new BinaryDataSource());
    assertArrayEquals(new byte[] { 4, 5 }, bin.getBinaryData());

    // ISO-8859-1 can encode the umlaut and ß, so the text survives a round trip in that charset.
    TextDataSource text = persist("text",
        new TextDataSource("t", gone, new Date(), "text/plain", "Grüße", "ISO-8859-1", AbstractDataSource.ACTION_FILE_OPEN), new TextDataSource());
    assertEquals("Grüße", text.getText());

    BufferedImage img = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
    // One set pixel checks that the image data itself survives, not just the image size.
    img.setRGB(1, 2, 0xff336699);
    ImageDataSource image = persist("image",
        new ImageDataSource("i", gone, new Date(), img, "image/png", AbstractDataSource.ACTION_FILE_OPEN), new ImageDataSource());
    assertEquals(4, image.getImage().getWidth());
    assertEquals(0xff336699, image.getImage().getRGB(1, 2));

    Configuration cfg = new Configuration();
    cfg.setObject("k", "v");
    ConfigurationDataSource conf = persist("cfg",
        new ConfigurationDataSource("c", gone, new Date(), "text/plain", cfg, AbstractDataSource.ACTION_FILE_OPEN), new ConfigurationDataSource());
    assertEquals("v", conf.getConfiguration().getObject("k", String.class));
  }

  @Test
  void storedSourceConfiguresAnEqualOne() throws Exception {
    ImageDataSource ds = new ImageDataSource("shot", "/p/shot.png", new Date(5000),
        new BufferedImage(2, 2, BufferedImage.TYPE_BYTE_GRAY), "image/png", AbstractDataSource.ACTION_FILE_EDIT);
    ds.setEncoding("none");
    // The format properties are requested before storeUnit. The comparison at the end expects the
    // restored source to carry the same keys, in the same order, with the same values.
    ds.getFormatProperties();
    Configuration cfg = new Configuration();
    ds.storeUnit("k", cfg);
    Configuration copy = new Configuration();
    // The configuration is written to bytes and parsed again, so the check covers the serialized
    // form and not just the object in memory.
    copy.read(new ByteArrayInputStream(ConfigUtils.getBytes(cfg)));
    ImageDataSource back = new ImageDataSource();
    back.configureUnit("k", copy);
    assertEquals(ds.getName(), back.getName());
    assertEquals(ds.getPath(), back.getPath());
    assertEquals(ds.getSize(), back.getSize());
    // Date(5000) is 5000 ms after the epoch, and the restored date must match it exactly.
    assertEquals(ds.getDate(), back.getDate());
    assertEquals(ds.getContentType(), back.getContentType());
    assertEquals(ds.getEncoding(), back.getEncoding());
    assertEquals(ds.getAction(), back.getAction());
    assertEquals(ds.getFormatProperties().keyList(), back.getFormatProperties().keyList());
    for (Object key : ds.getFormatProperties().keyList())
      assertEquals(ds.getFormatProperties().get(key), back.getFormatProperties().get(key));
  }

  @Test
  void fileSourceReloadsFromItsPath(@TempDir File dir) throws Exception {
    File file = new File(dir, "a.txt");
    Files.writeString(file.toPath(), "abc");
    FileDataSource ds = new FileDataSource("text/plain", file, AbstractDataSource.ACTION_FILE_OPEN);
    // The file grows to six bytes after the source is built. Size 6 and the text "abcdef"
    // therefore show that configureUnit reloads from the path instead of reusing the stored size.
    Files.writeString(file.toPath(), "abcdef");
    Configuration cfg = new Configuration();
    ds.storeUnit("f", cfg);
    FileDataSource back = new FileDataSource();
    back.configureUnit("f", cfg);
    assertEquals(file.getAbsoluteFile(), back.getFile());
    assertEquals(6, back.getSize());
    assertEquals("abcdef", new String(DataSourcesTest.read(back), "UTF-8"));
  }

  @Test
  void configureRules(@TempDir File dir) throws Exception {
    // A null format property is stored and read back as "null".
    Configuration cfg = new Configuration();
    // A new Configuration has a null comment, which becomes the "null" format property checked
    // below.
    ConfigurationDataSource conf = new ConfigurationDataSource("c", null, null, "text/plain", new Configuration(), AbstractDataSource.ACTION_FILE_OPEN);
    assertNull(conf.getConfiguration().getComment());
    conf.getFormatProperties();
    conf.storeUnit("c", cfg);
    BinaryDataSource bin = new BinaryDataSource();
    // A BinaryDataSource takes on the format properties that a ConfigurationDataSource stored
    // under the same key.
    bin.configureUnit("c", cfg);
    assertEquals("null", bin.getFormatProperties().get(ConfigurationDataSource.PROP_COMMENT));
    assertEquals(6, bin.getFormatProperties().size());
    // Zero stored format properties drop the ones configured before.
    new BinaryDataSource("b", null, null, "x/y", new byte[0], AbstractDataSource.ACTION_FILE_OPEN).storeUnit("c", cfg);
    bin.configureUnit("c", cfg);
    assertEquals(0, bin.getFormatProperties().size());
    // Without a registered model a stored temporary file is neither loaded nor consumed.
    File tmp = new File(dir, "content");
    Files.write(tmp.toPath(), new byte[] { 7 });
    cfg.setObject("c.tempfile", tmp.getAbsolutePath());
    bin.configureUnit("c", cfg);
    assertNull(bin.getBinaryData());
    assertTrue(tmp.exists());
  }
}
