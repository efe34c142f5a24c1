/*
 * Obscures bytes by moving each of their eight bits to a new position, using a fixed table to
 * encode and its inverse table to decode. The text methods run UTF-8 bytes through this
 * permutation and carry each result byte in one char, so decodeText only restores strings produced
 * by encodeText.
 */
package com.app.http;

import java.io.UnsupportedEncodingException;

/**
 * 字节加密解密类
 * */
public class ByteScrambler {

	public static int[] encodeOrder = new int[] { 7, 2, 5, 4, 0, 1, 3, 6 }, //加密顺序
		decodeOrder = new int[] { 4, 5, 1, 6, 3, 2, 7, 0 };	//解密顺序

	/**解密字节*/
	public static byte decodeByte(byte b) {
		return rescramble(decodeOrder, b);
	}

	/**加密字节*/
	public static byte encodeByte(byte b) {
		return rescramble(encodeOrder, b);
	}

	/**加密字符串,每个加密后的字节按char拼接*/
	public static String encodeText(String text) throws UnsupportedEncodingException {
		String ret = "";
		if (!text.trim().equals("")) {
			byte[] temp = text.getBytes("UTF-8");
			temp = new String(temp, "UTF-8").getBytes("UTF-8");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < temp.length; ++i) {
				temp[i] = encodeByte(temp[i]);
				// A negative byte sign-extends here, so 0x80 becomes char 0xFF80; decodeText's
				// (byte) cast keeps only the low eight bits, which restores it.
				builder.append((char) temp[i]);
			}
			ret = builder.toString();
		}
		return ret;
	}

	/**解密字符串*/
	public static String decodeText(String text) throws UnsupportedEncodingException {
		String ret = "";
		if (!text.trim().equals("")) {
			byte[] temp = new byte[text.length()];
			for (int i = 0; i < temp.length; ++i) {
				temp[i] = decodeByte(Byte.valueOf((byte) text.charAt(i)).byteValue());
			}
			ret = new String(temp, "UTF-8");
		}
		return ret;
	}

	/**加解密变换: 按顺序表重新排列各个位*/
	private static byte rescramble(int[] order, byte b) {
		byte ret = 0;
		for (int i = 0; i < 8; ++i) {
			// Copies source bit order[i] to bit i. With encodeOrder, 0x01 becomes 0x10 because
			// encodeOrder[4] is 0, and decodeOrder[0] is 4, which maps it back.
			if (((byte) (1 << order[i]) & b) != 0) {
				ret |= 1 << i;
			}
		}
		return ret;
	}
}
