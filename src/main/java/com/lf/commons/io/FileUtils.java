package com.lf.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Static helpers for files and directories.
 */
public final class FileUtils
{
  private FileUtils()
  {
  }

  /**
   * Creates the directory and its missing parents unless it exists already.
   *
   * @param dir The directory.
   * @throws IOException If the directory cannot be created or a non-directory has its name.
   */
  public static void ensureDirectory(File dir)
    throws IOException
  {
    if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory())
      throw new IOException("Cannot create directory " + dir);
  }

  /**
   * Writes the stream's content into a new temporary file in the given directory. The stream is
   * read to its end and closed.
   *
   * @param dir Directory of the temporary file.
   * @param is Content of the file.
   * @param suffix Suffix of the file name; null gives ".tmp".
   * @return The new file.
   */
  public static File writeTempFile(File dir, InputStream is, String suffix)
    throws IOException
  {
    File file = File.createTempFile("tmp", suffix, dir);
    try
    {
      Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException ex)
    {
      file.delete();
      throw ex;
    }
    finally
    {
      try { is.close(); } catch (Exception ign) { }
    }
    return file;
  }
}
