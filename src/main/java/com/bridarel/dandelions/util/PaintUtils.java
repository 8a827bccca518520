package com.bridarel.dandelions.util;

import android.graphics.Paint;

public class PaintUtils {
	/**
	 *获取一行文本的长度
	 */
	public static int getTheTextNeedWidth(Paint pt, String text)
	{
		float ret = 0;
		int length = text.length();
		float[] widths = new float[length];
		pt.getTextWidths(text, widths);
		
		for(int i=0;i<length;i++)
		{
			// The sum is kept as float and truncated to int once at the end: widths 2.6 and 2.6
			// give 5.
			ret += widths[i];
		}
		return (int) ret;
	}
}
