/*
 * Checks that each in-memory and file-backed data source gives back its content through
 * getInputStream, takes new content through getOutputStream followed by finish, and reports its
 * size, display name, display action, icon and format properties. The helpers read and replace are
 * the shared path. read drains the input stream. replace writes bytes and then passes the stream
 * to finish, and the tests expect the source to hold the new content after that call.
 */
package com.lf.commons.io.ds;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.config.Configuration;
import com.lf.commons.gui.ResourceCache;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.util.FormatProperties;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataSourcesTest {

  /**
   * Reads the whole content in one call; try-with-resources closes the stream even when reading
   * fails.
   */
  static byte[] read(AbstractDataSource ds) throws Exception {
    try (InputStream is = ds.getInputStream()) {
      return is.readAllBytes();
    }
  }

  /**
   * The stream is handed to ds.finish instead of being closed here, and every test checks the new
   * content only after that call.
   */
  static void replace(AbstractDataSource ds, byte[] content) throws Exception {
    OutputStream os = ds.getOutputStream();
    os.write(content);
    ds.finish(os);
  }

  @Test
  void binaryAndTextKeepWhatIsWritten() throws Exception {
    BinaryDataSource bin = new BinaryDataSource("a.bin", null, new Date(), "application/octet-stream",
        new byte[] { 1, 2, 3 }, AbstractDataSource.ACTION_FILE_HEXEDIT);
    assertArrayEquals(new byte[] { 1, 2, 3 }, read(bin));
    replace(bin, new byte[] { 9 });
    assertArrayEquals(new byte[] { 9 }, bin.getBinaryData());
    // The size follows the replaced content: one byte was written, so it is 1.
    assertEquals(1, bin.getSize());
    assertEquals("Binary Data Source", bin.getDisplayName());
    assertEquals("File Hexedit", bin.getDisplayAction("x"));

    TextDataSource text = new TextDataSource("app.log", null, new Date(), "text/plain",
        "Grüße", "UTF-16LE", AbstractDataSource.ACTION_FILE_OPEN);
    // The five characters take two bytes each in UTF-16LE, so the size is 10 bytes, not the
    // character count.
    assertEquals(10, text.getSize());
    assertArrayEquals("Grüße".getBytes(StandardCharsets.UTF_16LE), read(text));
    replace(text, "Maß".getBytes(StandardCharsets.UTF_16LE));
    // The written bytes are decoded with the encoding the source was built with. "Maß" is three
    // UTF-16LE characters, which makes the 6 bytes checked next.
    assertEquals("Maß", text.getText());
    assertEquals(6, text.getSize());
    assertEquals("Text Data Source", text.getDisplayName());
    assertEquals("File Open", text.getDisplayAction("x"));
    // With ACTION_UNKNOWN the display action falls back to the argument given, here "x".
    text.setAction(AbstractDataSource.ACTION_UNKNOWN);
    assertEquals("x", text.getDisplayAction("x"));
  }

  @Test
  void fileSourceWritesItsFileAndShowsIcons(@TempDir File dir) throws Exception {
    File file = new File(dir, "note.txt");
    Files.writeString(file.toPath(), "old");
    // Files.writeString wrote UTF-8, which matches the decoding in the next check.
    FileDataSource ds = new FileDataSource("text/plain", file, AbstractDataSource.ACTION_FILE_EDIT);
    assertEquals("old", new String(read(ds), StandardCharsets.UTF_8));
    replace(ds, "new".getBytes(StandardCharsets.UTF_8));
    // Replacing the content writes through to the file on disk, as the independent read with
    // Files.readString shows.
    assertEquals("new", Files.readString(file.toPath()));
    assertEquals("File Data Source", ds.getDisplayName());
    // The argument is only a fallback text, so null is fine while the action is known.
    assertEquals("File Edit", ds.getDisplayAction(null));
    assertNotNull(ds.getIcon());
    assertTrue(file.delete());
    // Once the file is deleted, getIcon must return the very icon cached under the ICON_ERROR key,
    // hence assertSame rather than assertEquals.
    assertSame(ResourceCache.getInstance().request(String.valueOf(FileDataSource.ICON_ERROR)), ds.getIcon());
  }

  @Test
  void imageSourceDecodesWrittenBytesAndDescribesItsImage() throws Exception {
    BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_ARGB);
    // No content type is given (null), and the source then reports application/octet-stream.
    ImageDataSource ds = new ImageDataSource("shot.png", null, new Date(), image, null, AbstractDataSource.ACTION_URL_OPEN);
    assertEquals("application/octet-stream", ds.getContentType());
    assertEquals("Network Open", ds.getDisplayAction(null));
    FormatProperties fp = ds.getFormatProperties();
    // The format properties describe the image: its size as "width x height pixel", its
    // BufferedImage type name, and TRANSLUCENT for an ARGB image.
    assertEquals("640 x 480 pixel", fp.get(ImageDataSource.PROP_RESOLUTION));
    assertEquals("TYPE_INT_ARGB", fp.get(ImageDataSource.PROP_TYPE));
    assertEquals("TRANSLUCENT", fp.get(ImageDataSource.PROP_TRANSPARENCY));
    // getInputStream yields encoded image bytes that ImageIO can decode back into the
    // 640-pixel-wide image.
    assertEquals(640, ImageIO.read(ds.getInputStream()).getWidth());

    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
    // Writing PNG bytes replaces the held image with the decoded 3 x 2 one.
    replace(ds, png.toByteArray());
    assertEquals(3, ds.getImage().getWidth());
    assertEquals(2, ds.getImage().getHeight());
    assertEquals("Image Data Source", ds.getDisplayName());
  }

  @Test
  void configurationSourceReadsWrittenBytesIntoItsConfiguration() throws Exception {
    Configuration cfg = new Configuration();
    cfg.setObject("greeting", "hello");
    ConfigurationDataSource ds = new ConfigurationDataSource("app.cfg", null, new Date(), "text/plain", cfg,
        AbstractDataSource.ACTION_FILE_OPEN);
    // The source serves its configuration in written form, so its bytes read into a new
    // Configuration give back the same greeting.
    Configuration copy = new Configuration();
    copy.read(ds.getInputStream());
    assertEquals("hello", copy.getObject("greeting", String.class));

    copy.setObject("greeting", "bye");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    copy.write(bytes);
    // Bytes written back through replace are parsed into the source's own configuration, so the
    // change to "bye" shows there.
    replace(ds, bytes.toByteArray());
    assertEquals("bye", ds.getConfiguration().getObject("greeting", String.class));
    FormatProperties fp = ds.getFormatProperties();
    assertEquals("List", fp.get(ConfigurationDataSource.PROP_FORMAT));
    // String.valueOf turns a null comment or a boolean into the same string form that the format
    // properties hold.
    assertEquals(String.valueOf(cfg.getComment()), fp.get(ConfigurationDataSource.PROP_COMMENT));
    assertEquals(String.valueOf(cfg.isSorting()), fp.get(ConfigurationDataSource.PROP_SORTING));
    // Exactly six format properties are expected, among them the format "List", the comment and
    // the sorting flag.
    assertEquals(6, fp.size());
    assertEquals("Configuration Data Source", ds.getDisplayName());
  }
}
