package com.lf.commons.web;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A document that can be read from a stream and written to a stream or a servlet response.
 */
public interface DocumentHandler {

  boolean canProcess(InputStream is);

  boolean read(InputStream is);

  boolean write(OutputStream os, String enc);

  boolean write(HttpServletRequest req, HttpServletResponse res);

  boolean isArmed();

  boolean isValid();
}
