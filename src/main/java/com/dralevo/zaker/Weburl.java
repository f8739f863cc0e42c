/*
 * Fetches the body of a URL over a URLConnection with 2-second connect and read timeouts and
 * returns it as UTF-8 text, raw bytes or text in a named charset. All four methods copy the stream
 * into a ByteArrayOutputStream in reads of up to 2048 bytes until read returns -1. If reading
 * fails partway, whatever bytes arrived are still returned; any other failure is swallowed and the
 * result is null.
 */
package com.dralevo.zaker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Weburl {
	public String getData51(String url) {
		String page = null;

		try {
			URL pageUrl = new URL(url);

			URLConnection uc = pageUrl.openConnection();
			if(uc != null) {
				uc.setConnectTimeout(2000);
				uc.setReadTimeout(2000);
				byte[] buf = new byte[2 * 1024];
				InputStream inputStream = null;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					inputStream = uc.getInputStream();

					int readSize = 0;
					// read returns -1 at end of stream, which stops the loop; a 5000-byte body
					// might arrive as 2048, 2048 and 904.
					while((readSize = inputStream.read(buf)) >= 0)
						baos.write(buf, 0, readSize);
					page = new String(baos.toByteArray(), "utf-8");
				} catch (Exception e) {
					// Partial data is kept: a body cut off by the read timeout after 3000 bytes
					// still yields those 3000 bytes as text.
					if(baos.size() != 0)
						page = new String(baos.toByteArray(), "utf-8");
				} finally {
					try {
						inputStream.close();

						baos.close();
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
		}

		return page;
	}
	/**
	 * Same transfer as getData51 but returns the bytes undecoded, so the caller picks the charset.
	 */
	public byte[] fetchDataDetail(String url) {
		byte[] page = null;

		try {
			URL pageUrl = new URL(url);
			URLConnection uc = pageUrl.openConnection();
			if(uc != null) {
				uc.setConnectTimeout(2000);
				uc.setReadTimeout(2000);


				byte[] buf = new byte[2 * 1024];
				InputStream inputStream = null;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					inputStream = uc.getInputStream();

					int readSize = 0;
					while((readSize = inputStream.read(buf)) >= 0)
						baos.write(buf, 0, readSize);
					page = baos.toByteArray();
				} catch (Exception e) {
					if(baos.size() != 0) {
						page = baos.toByteArray();
					}
				} finally {
					try {
						inputStream.close();
						baos.close();
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
		}

		return page;
	}
	/**
	 * Same steps and result as getData51.
	 */
	public String getDataDetail(String url) {
		String page = null;

		try {
			URL pageUrl = new URL(url);
			URLConnection uc = pageUrl.openConnection();
			if(uc != null) {
				uc.setConnectTimeout(2000);
				uc.setReadTimeout(2000);

				byte[] buf = new byte[2 * 1024];
				InputStream inputStream = null;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					inputStream = uc.getInputStream();

					int readSize = 0;
					while((readSize = inputStream.read(buf)) >= 0)
						baos.write(buf, 0, readSize);
					page = new String(baos.toByteArray(), "utf-8");
				} catch (Exception e) {
					if(baos.size() != 0){
						page = new String(baos.toByteArray(), "utf-8");	}
				} finally {
					try {
						inputStream.close();
						baos.close();
					} catch (Exception e1) {
					}
				}

			}
		} catch (Exception e) {
		}

		return page;
	}
	/**
	 * An unknown charset name makes the decode throw in both the try and the catch, so the outer
	 * catch returns null even when bytes were read.
	 */
	public String getDataDetail(String url,String encode) {
		String page = null;

		try {
			URL pageUrl = new URL(url);
			URLConnection uc = pageUrl.openConnection();
			if(uc != null) {
				uc.setConnectTimeout(2000);
				uc.setReadTimeout(2000);

				byte[] buf = new byte[2 * 1024];
				InputStream inputStream = null;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					inputStream = uc.getInputStream();

					int readSize = 0;
					while((readSize = inputStream.read(buf)) >= 0)
						baos.write(buf, 0, readSize);
					page = new String(baos.toByteArray(), encode);
				} catch (Exception e) {
					if(baos.size() != 0){
						page = new String(baos.toByteArray(), encode);	}
				} finally {
					try {
						inputStream.close();
						baos.close();
					} catch (Exception e1) {
					}
				}

			}
		} catch (Exception e) {
		}

		return page;
	}
}
