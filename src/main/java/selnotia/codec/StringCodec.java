package selnotia.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

/**
 * GZIP压缩（字符串和ByteArray）: the text codec of the IM socket and datagrams. decode ignores bytes after the gzip data.
 */
public final class StringCodec {
	/**
	 * Used both by encode and by decode. Data must be
	 * decompressed with the same charset it was compressed with.
	 */
	public static String charset = "utf-8";
	
	/**
	 * GZIP解压并返回字符串，将Gzip压缩的ByteArray解压得到原文并返回
	 */
	public static String decode(byte[] compressedData) {
		if (compressedData == null) {
			return null;
		}
		String deCompressedStr = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = null;
		GZIPInputStream gis = null;
		try {
			bais = new ByteArrayInputStream(compressedData);
			gis = new GZIPInputStream(bais);
			byte[] buffer = new byte[1024];
			int offset = -1;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((offset = gis.read(buffer)) > 0) {
				baos.write(buffer, 0, offset);
			}
			deCompressedStr = baos.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gis != null) {
				try {
					gis.close();
				} catch (IOException e) {
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
				}
			}
			try {
				baos.close();
			} catch (IOException e) {	
			}
		}
		return deCompressedStr;
	}
	/**
	 * Length of the first whole packet at the start of data (the 10-byte header that encode
	 * writes, the deflate data and the 8-byte trailer), or -1 while it has not all arrived. Data
	 * that does not inflate counts whole, so decode drops it.
	 */
	public static int packetLength(byte[] data) {
		if (data.length < 10) {
			return -1;
		}
		Inflater inflater = new Inflater(true);
		try {
			inflater.setInput(data, 10, data.length - 10);
			byte[] buffer = new byte[1024];
			while (!inflater.finished() && !inflater.needsInput()) {
				inflater.inflate(buffer);
			}
			int length = data.length - inflater.getRemaining() + 8;
			return inflater.finished() && length <= data.length ? length : -1;
		} catch (DataFormatException e) {
			return data.length;
		} finally {
			inflater.end();
		}
	}
	/**
	 * GZIP压缩字符串并返回ByteArray压缩结果，将字符串压缩后以ByteArray形式返回
	 */
	public static byte[] encode(String originalText) {
		// Null or empty text gives null, not an empty gzip stream.
		if (originalText == null || originalText.length() == 0) {
			return null;
		}
		GZIPOutputStream gzip = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			gzip = new GZIPOutputStream(baos);
			gzip.write(originalText.getBytes(charset));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing writes the gzip trailer, so baos holds complete data only after this close.
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return baos.toByteArray();
	}
}
