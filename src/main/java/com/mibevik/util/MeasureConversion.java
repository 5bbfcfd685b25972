/*
 * Converts stream values between metric and imperial units for three kinds of diagnosis lists.
 * Each public method hands its list to a private loop, and the loop passes each value and unit to
 * convert. convert finds the unit in UNITS, applies the factor and offset, and rounds the result.
 * Items whose unit is unknown or whose value is not a number keep their old value, and the same
 * list object is returned.
 */
package com.mibevik.util;

import com.mibevik.entity.SptActiveTestStream;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptVwDataStreamIdItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 公英制单位转换
 * <p>
 * Each method converts the numeric values of the list in place, rounded to the given number of
 * decimals, and changes their units; other values and units stay as they are.
 */
public class MeasureConversion {
	/** Metric unit, imperial unit, factor (imperial = metric * factor + offset), offset. */
	private static final Object[][] UNITS = { { "km/h", "mph", 0.621371, 0.0 },
			{ "km", "mile", 0.621371, 0.0 }, { "°C", "°F", 1.8, 32.0 }, { "kPa", "psi", 0.145038, 0.0 },
			{ "L", "gal", 0.264172, 0.0 }, { "Nm", "lb-ft", 0.737562, 0.0 } };

	/** The value converted, or null when the unit has no counterpart or the value is no number. */
	private static String[] convert(String value, String unit, boolean toImperial, int decimals) {
		// Units are trimmed and compared case-sensitively: against the metric column when
		// converting to imperial, against the imperial column otherwise.
		for (Object[] u : UNITS) {
			if (unit.trim().equals(toImperial ? u[0] : u[1])) {
				try {
					double v = Double.parseDouble(value.trim());
					double factor = (Double) u[2];
					double offset = (Double) u[3];
					// To imperial, 100 km/h with 1 decimal gives 100 × 0.621371 = 62.1371, shown
					// as "62.1" mph. Back to metric, the offset is taken off first and then the
					// value is divided, so 50 °F with 1 decimal gives (50 − 32) / 1.8 = "10.0" °C.
					double result = toImperial ? v * factor + offset : (v - offset) / factor;
					// BigDecimal.valueOf starts from the double's shortest decimal text and
					// HALF_UP then rounds it, so 62.15 with 1 decimal gives 62.2. toPlainString
					// keeps exponents out of the text.
					return new String[] {
							BigDecimal.valueOf(result).setScale(decimals, RoundingMode.HALF_UP).toPlainString(),
							(String) (toImperial ? u[1] : u[0]) };
				} catch (NumberFormatException e) {
					// When the unit matches but the value is not a number, such as "---", the
					// result is null and the item is left untouched.
					return null;
				}
			}
		}
		return null;
	}

	public static ArrayList<SptExDataStreamIdItem> convertMetricToImperial(ArrayList<SptExDataStreamIdItem> list, int decimals) {
		return convertStream(list, true, decimals);
	}

	public static ArrayList<SptExDataStreamIdItem> convertImperialToMetric(ArrayList<SptExDataStreamIdItem> list, int decimals) {
		return convertStream(list, false, decimals);
	}

	private static ArrayList<SptExDataStreamIdItem> convertStream(ArrayList<SptExDataStreamIdItem> list, boolean toImperial, int decimals) {
		for (SptExDataStreamIdItem item : list) {
			// Standard streams keep their unit in streamState.
			String[] c = convert(item.getStreamStr(), item.getStreamState(), toImperial, decimals);
			if (c != null) {
				// Value and unit change together, so a converted item never shows a new number
				// next to its old unit.
				item.setStreamStr(c[0]);
				item.setStreamState(c[1]);
			}
		}
		return list;
	}

	public static ArrayList<SptVwDataStreamIdItem> convertMetricToImperialVW(ArrayList<SptVwDataStreamIdItem> list, int decimals) {
		return convertVW(list, true, decimals);
	}

	public static ArrayList<SptVwDataStreamIdItem> convertImperialToMetricVW(ArrayList<SptVwDataStreamIdItem> list, int decimals) {
		return convertVW(list, false, decimals);
	}

	private static ArrayList<SptVwDataStreamIdItem> convertVW(ArrayList<SptVwDataStreamIdItem> list, boolean toImperial, int decimals) {
		for (SptVwDataStreamIdItem item : list) {
			// VW streams keep the unit text in streamUnitIdContent.
			String[] c = convert(item.getStreamStr(), item.getStreamUnitIdContent(), toImperial, decimals);
			if (c != null) {
				item.setStreamStr(c[0]);
				item.setStreamUnitIdContent(c[1]);
			}
		}
		return list;
	}

	public static ArrayList<SptActiveTestStream> convertMetricToImperialActiveTest(ArrayList<SptActiveTestStream> list, int decimals) {
		return convertActiveTest(list, true, decimals);
	}

	public static ArrayList<SptActiveTestStream> convertImperialToMetricActiveTest(ArrayList<SptActiveTestStream> list, int decimals) {
		return convertActiveTest(list, false, decimals);
	}

	private static ArrayList<SptActiveTestStream> convertActiveTest(ArrayList<SptActiveTestStream> list, boolean toImperial, int decimals) {
		for (SptActiveTestStream stream : list) {
			// Active-test streams keep their value in dataStreamStr and their unit in unit.
			String[] c = convert(stream.getDataStreamStr(), stream.getUnit(), toImperial, decimals);
			if (c != null) {
				stream.setDataStreamStr(c[0]);
				stream.setUnit(c[1]);
			}
		}
		return list;
	}
}
